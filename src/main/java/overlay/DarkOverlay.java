/*
 * Draws a black-tinted square across the screen and animates its alpha with scene2d actions.
 * fadeIn and fadeOut each clear running actions first, so a fade started mid-fade carries on from
 * the current alpha instead of competing with the earlier one.
 */
package overlay;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Dims everything drawn before it: a dark region stretched over the whole screen at up to
 * maxAlpha. While it shows, the board holds still (BoardGroup.isHintVisible).
 */
public final class DarkOverlay extends Actor {
    /**
     * Covers the largest stage, whatever the board's position in it.
     */
    private static final float EXTENT = 4000f;

    public final float maxAlpha;
    public TextureRegion darkRegion;

    public DarkOverlay(float maxAlpha) {
        this.maxAlpha = maxAlpha;
        setVisible(false);
        // Alpha starts at 0, so the first fadeIn ramps up from fully clear.
        getColor().a = 0f;
    }

    public void setDarkRegion(TextureRegion region) {
        this.darkRegion = region;
    }

    /**
     * Shows the overlay and darkens it to maxAlpha over duration seconds.
     */
    public void fadeIn(float duration) {
        clearActions();
        setVisible(true);
        addAction(Actions.alpha(maxAlpha, duration));
    }

    /**
     * Lightens the overlay away over duration seconds and hides it.
     */
    public void fadeOut(float duration) {
        clearActions();
        addAction(Actions.sequence(Actions.alpha(0f, duration), Actions.visible(false)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (darkRegion == null) {
            return;
        }
        // The batch colour is saved and restored around the draw so that later actors are not
        // tinted black. Tinting by black keeps only the region's alpha.
        float packed = batch.getPackedColor();
        batch.setColor(0f, 0f, 0f, getColor().a * parentAlpha);
        // The square spans -2000 to 2000 on both axes and ignores the actor's own x and y.
        batch.draw(darkRegion, -EXTENT / 2f, -EXTENT / 2f, EXTENT, EXTENT);
        batch.setPackedColor(packed);
    }
}
