/*
 * Built once in the constructor from the promo's level. The track is a dark nine-patch at full
 * width, and the fill is a second copy placed on it and resized every frame. act advances the
 * promo's elapsed time and turns it into a fraction, and showProgress maps that fraction onto the
 * world's share of the bar. onDismiss clears the promo's banner reference only when it still
 * points to this popup.
 */
package popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import bonus.PromoManager;

/**
 * The progress popup of the finish-bonus promo (bonus.PromoManager), queued after the level: the
 * world of the promo's level as title, "n / size" for the level's place in that world, and a bar
 * that waits the promo's delay and then fills from the level before to this one over its
 * duration, timed by the promo's elapsed.
 */
public final class ProgressView extends BasePopup {

    public static final float BAR_WIDTH = 300f;
    public static final float BAR_HEIGHT = 40f;

    public final PromoManager promo;
    public final WorldInfo world;
    /**
     * The level's number inside its world, from 1.
     */
    public final int levelInWorld;
    public final NinePatchGroup track;
    public final NinePatchGroup fill;
    public final float minFillWidth;

    public ProgressView(PromoManager promo) {
        super(1);
        this.promo = promo;
        this.world = PlayerProfile.worldForLevel(promo.level);
        this.levelInWorld = PlayerProfile.levelInWorld(promo.level);
        title = world.name;
        clearContent();

        float width = content.getWidth();
        float height = content.getHeight();
        NinePatch patch = getPopupAtlas(atlasKey).createPatch("action_button");
        track = new NinePatchGroup(patch, BAR_WIDTH, BAR_HEIGHT);
        track.setColor(Color.DARK_GRAY);
        track.setPosition(width / 2f, height / 2f, Align.center);
        content.addActor(track);
        fill = new NinePatchGroup(patch, BAR_WIDTH, BAR_HEIGHT);
        // Same origin as the track, so a wider fill grows from the left edge.
        fill.setPosition(track.getX(), track.getY());
        content.addActor(fill);
        // A nine-patch narrower than its two side parts would be drawn squashed.
        minFillWidth = (patch.getLeftWidth() + patch.getRightWidth()) / 1.5f;

        Label count = LabelFactory.createLabel(levelInWorld + " / " + world.levels.size, GameMain.getText("button_standard_font"));
        count.setAlignment(Align.center);
        count.setPosition(width / 2f, track.getY() - 10f, Align.top);
        content.addActor(count);
        // Starts at the level before, so the bar is correct before the first act call.
        showProgress(0f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // elapsed is stored on the promo, not here, so it is shared with anything else holding the
        // same promo.
        promo.elapsed += delta;
        float duration = promo.duration;
        // With delay 0.5 and duration 1, elapsed 1.0 gives 0.5. Before the delay the value clamps
        // to 0, and a zero or negative duration jumps straight to 1.
        showProgress(duration > 0 ? MathUtils.clamp((promo.elapsed - promo.delay) / duration, 0f, 1f) : 1f);
    }

    /**
     * Sets the bar between the level before (0) and this level (1).
     */
    public void showProgress(float t) {
        // Keeps a world with no levels from dividing by zero.
        int size = Math.max(1, world.levels.size);
        // For level 3 of a 10-level world at t = 0.5, lerp gives 2.5 and share 0.25, a fill 75
        // wide on the 300 bar.
        float share = MathUtils.lerp(levelInWorld - 1, levelInWorld, t) / size;
        float fillWidth = BAR_WIDTH * MathUtils.clamp(share, 0f, 1f);
        // A fill narrower than minFillWidth is hidden, and its size never drops below that width,
        // so it appears only from that width upward.
        fill.setVisible(fillWidth >= minFillWidth);
        fill.setSize(Math.max(fillWidth, minFillWidth), BAR_HEIGHT);
    }

    @Override
    public void onDismiss() {
        // The check leaves a banner that points to another popup untouched.
        if (promo.banner == this) {
            promo.banner = null;
        }
    }
}
