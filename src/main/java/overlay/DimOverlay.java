/*
 * Tints a white quad to black with alpha 0 at construction, then a 0.3 s action raises the alpha
 * to ALPHA, so the layer starts fading in as soon as it is on a stage that acts.
 */
package overlay;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.GameMain;

/**
 * The dark layer a full-screen popup (LeaderboardWinPopup, RaceWinPopup) puts behind its content
 * in place of the shared backdrop. It covers the given area, usually the screen and 20 more on
 * every side, and fades in when made; the popup fades it out when it hides and then clears it.
 */
public final class DimOverlay extends Image {

    /**
     * Alpha of the layer once faded in.
     */
    public static final float ALPHA = 0.7f;

    public DimOverlay(Rectangle area) {
        super(GameMain.findRegion("common", "white-quad"));
        setBounds(area.x, area.y, area.width, area.height);
        // White tinted black draws black, and the zero alpha makes the fade start from invisible.
        setColor(0f, 0f, 0f, 0f);
        addAction(Actions.alpha(ALPHA, 0.3f));
    }
}
