/*
 * Describes the night throne design: a scene asset created on demand, the night atlas loaded by
 * name, an offset of 207, and the fixed names of the button, timer, notification, race and bones
 * used by the race screens.
 */
package holiday.throne;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.assets.NightThroneAssets;
import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class NightDesign implements HolidayRace.ThroneDesign {
    @Override
    public final SkeletonAsset getScene() {
        // The scene object sits in a static field, so the first call builds it and every later
        // call returns that same instance.
        if (NightThroneAssets.instance == null)
            NightThroneAssets.instance = new NightThroneAssets();

        return NightThroneAssets.instance;
    }

    @Override
    public final UnifiedTextureAtlas getAtlas() {
        return GameMain.loadAtlas("night_throne_atlas");
    }

    @Override
    public final String getButtonName() {
        return "02_btn_throne_race_night";
    }

    @Override
    public final String getTimerName() {
        return "02_timer_night";
    }

    @Override
    public final String getNotificationName() {
        return "02_throne_race_notification_night";
    }

    @Override
    public final float getOffset() {
        return 207.0F;
    }

    @Override
    public final String getBoneName() {
        return "02_tr_bone_night";
    }

    @Override
    public final String getRaceName() {
        return "02_throne_race_night";
    }

    @Override
    public final String getBlockerBoneName() {
        return "02_bl_bone_night";
    }
}
