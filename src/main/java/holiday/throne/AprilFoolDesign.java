/*
 * Supplies the April Fool look of a throne race: a scene asset, a texture atlas, a fixed offset,
 * and the names of the button, timer, notification, race and bones that the race screens look up
 * by string.
 */
package holiday.throne;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.assets.AprilsFoolAssets;
import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class AprilFoolDesign implements HolidayRace.ThroneDesign {
    @Override
    public final SkeletonAsset getScene() {
        // The scene lives in a static field of the asset class, so the first call creates it and
        // every later call, from any design instance, returns that same object.
        if (AprilsFoolAssets.instance == null)
            AprilsFoolAssets.instance = new AprilsFoolAssets();

        return AprilsFoolAssets.instance;
    }

    @Override
    public final UnifiedTextureAtlas getAtlas() {
        return GameMain.loadAtlas("aprils_fool_atlas");
    }

    @Override
    public final String getButtonName() {
        return "02_btn_throne_race_aprils_fool";
    }

    @Override
    public final String getTimerName() {
        return "02_timer_aprils_fool";
    }

    @Override
    public final String getNotificationName() {
        return "02_throne_race_notification_aprils_fool";
    }

    @Override
    public final float getOffset() {
        return 199.0F;
    }

    @Override
    public final String getBoneName() {
        return "02_tr_bone_aprils_fool";
    }

    @Override
    public final String getRaceName() {
        return "02_throne_race_aprils_fool";
    }

    @Override
    public final String getBlockerBoneName() {
        return "02_bl_bone_aprils_fool";
    }
}
