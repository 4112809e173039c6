/*
 * A group sized exactly to one "play_btn" image, whose click runs DispatchTask action 0 and so
 * calls BaseScreen.showNext. reset delegates to refresh.
 */
package ui.panels;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import app.image.ClickableImage;
import app.scene.effects.BaseGroup;
import app.scene.effects.Refreshable;
import com.zentafen.three.game.GameMain;

public final class PlayButtonPanel extends BaseGroup implements Refreshable {

    public static final int ZERO_INDEX = 0;

    public PlayButtonPanel(UnifiedTextureAtlas atlas) {
        setTransform(false);
        ClickableImage button = new ClickableImage(atlas, "play_btn", new DispatchTask(this, 0));
        addActor(button);
        // Sizing the group to the button makes the group's bounds the same as the button's.
        setSize(button.getWidth(), button.getHeight());
    }

    @Override
    public final void refresh() {
        int level = GameMain.getProfile().currentLevel;
    }

    @Override
    public final void reset() {
        refresh();
    }
}
