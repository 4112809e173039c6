/*
 * Supplies the Paris area's data to the area registry and owns the one background skeleton that
 * all Paris boards share. ParisConfig answers registry queries with fixed resource names, builds
 * the item-group table on first use and caches it, and reads item flags from preferences. Its
 * createBoard returns a ParisLevel, whose constructor creates ParisBackground.instance if that
 * field is null. Both onPassed and dispose clear that field, so the next board built after either
 * call loads the atlas and a new background again.
 */
package paris;

import area.AreaBoard;
import area.AreaRegistry;

import app.assets.Assets;

import com.zentafen.three.game.GameMain;

import app.context.SkeletonAsset;

import flags.BitFlags;

public final class ParisBackground extends SkeletonAsset {
    /**
     * Shared by every ParisLevel board; null until the first board is built, and null again after
     * dispose or onPassed.
     */
    public static ParisBackground instance;
    /**
     * Filled on the first getSessions call and then kept; neither onPassed nor dispose resets it.
     */
    public static AreaRegistry.AreaInfo[][] itemGroups;

    public static final class ParisConfig implements AreaRegistry.AreaData {
        @Override public final String getIconName() {
            return "gas_station_button";
        }

        @Override public final String getChestRegionName() {
            return "gas_chest";
        }

        @Override public final String getName() {
            return GameMain.translate("gas_station_chest_name");
        }

        @Override public final String getClosedRegion() {
            return "gas_station_locked";
        }

        @Override public final String getOpenRegion() {
            return "gas_card";
        }

        @Override public final AreaRegistry.AreaInfo[][] getSessions() {
            // Builds the table only once: five groups holding 1, 2, 2, 2 and 3 entries, so ten
            // items whose first arguments run 0 through 9 in order.
            if (ParisBackground.itemGroups == null) {
                ParisBackground.itemGroups = new AreaRegistry.AreaInfo[][]{{new AreaRegistry.AreaInfo(0, 13, com.applovin.mediation.adapters.a_2.l(0, androidx.activity.a_2.d("paris_item_description_")), "paris_tower_icon")}, {new AreaRegistry.AreaInfo(1, 3, com.applovin.mediation.adapters.a_2.l(1, androidx.activity.a_2.d("paris_item_description_")), "paris_canopies_icon"), new AreaRegistry.AreaInfo(2, 2, com.applovin.mediation.adapters.a_2.l(2, androidx.activity.a_2.d("paris_item_description_")), "paris_boxes_icon")}, {new AreaRegistry.AreaInfo(3, 6, com.applovin.mediation.adapters.a_2.l(3, androidx.activity.a_2.d("paris_item_description_")), "paris_park_icon"), new AreaRegistry.AreaInfo(4, 4, com.applovin.mediation.adapters.a_2.l(4, androidx.activity.a_2.d("paris_item_description_")), "paris_teracce_icon")}, {new AreaRegistry.AreaInfo(5, 5, com.applovin.mediation.adapters.a_2.l(5, androidx.activity.a_2.d("paris_item_description_")), "paris_fleur_icon"), new AreaRegistry.AreaInfo(6, 4, com.applovin.mediation.adapters.a_2.l(6, androidx.activity.a_2.d("paris_item_description_")), "paris_bakery_icon")}, {new AreaRegistry.AreaInfo(7, 7, com.applovin.mediation.adapters.a_2.l(7, androidx.activity.a_2.d("paris_item_description_")), "paris_foliages_icon"), new AreaRegistry.AreaInfo(8, 2, com.applovin.mediation.adapters.a_2.l(8, androidx.activity.a_2.d("paris_item_description_")), "paris_drink_icon"), new AreaRegistry.AreaInfo(9, 4, com.applovin.mediation.adapters.a_2.l(9, androidx.activity.a_2.d("paris_item_description_")), "paris_lanterns_icon")}};
            }
            return ParisBackground.itemGroups;
        }

        @Override public final BitFlags getItemFlags() {
            // A new BitFlags is made on each call, so changing its bits does not write back to
            // preferences; a missing key gives 0, so no bits are set.
            BitFlags stateState = new BitFlags();
            stateState.bits = GameMain.getPreferences().getInteger("PARIS_ITEMS_FLAGS_KEY", 0);
            return stateState;
        }

        @Override public final AreaBoard createBoard() {
            return new ParisLevel();
        }

        @Override public final void onPassed() {
            // The atlas is unloaded only when a background exists; the null assignment below runs
            // either way, so a second call does nothing more.
            if (ParisBackground.instance != null) {
                GameMain.unloadAtlas("paris_bg_atlas");
                ParisBackground.instance.dispose();
            }
            ParisBackground.instance = null;
        }
    }

    public ParisBackground() {
        // Each construction loads the atlas again; the width passed to Assets.scale is the same
        // 2394 that ParisLevel.getBoardWidth returns.
        super(GameMain.loadAtlas("paris_bg_atlas"), "paris_bg.json", Assets.scale(2394.0f));
    }

    @Override public final void dispose() {
        super.dispose();
        // Clearing the static field makes the next ParisLevel constructor build a new background
        // rather than reuse this disposed one.
        instance = null;
    }
}
