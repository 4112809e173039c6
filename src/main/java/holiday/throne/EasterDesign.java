/*
 * Gives the Easter path design of a throne race: its scene asset, the atlas loaded by name, a
 * fixed offset of 217 and the string names of its button, timer, notification, race and bones.
 */
package holiday.throne;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.assets.EasterPathAssets;
import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class EasterDesign implements HolidayRace.ThroneDesign {
    @Override
    public final SkeletonAsset getScene() {
        // Created lazily and kept in a static field, so all Easter design instances share one
        // scene object.
        if (EasterPathAssets.instance == null)
            EasterPathAssets.instance = new EasterPathAssets();

        return EasterPathAssets.instance;
    }

    @Override
    public final UnifiedTextureAtlas getAtlas() {
        return GameMain.loadAtlas("throne_easter_path_atlas");
    }

    @Override
    public final String getButtonName() {
        return "02_btn_throne_race_easter";
    }

    @Override
    public final String getTimerName() {
        return "02_timer_easter";
    }

    @Override
    public final String getNotificationName() {
        return "02_throne_race_notification_easter";
    }

    @Override
    public final float getOffset() {
        return 217.0F;
    }

    @Override
    public final String getBoneName() {
        return "02_tr_bone_easter";
    }

    @Override
    public final String getRaceName() {
        return "02_throne_race_easter";
    }

    @Override
    public final String getBlockerBoneName() {
        return "02_bl_bone_easter";
    }
}
