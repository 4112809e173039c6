/*
 * Holds the gas station's loaded skeleton asset as a static singleton. Through the nested
 * callbacks class, it also supplies the area's region names, translated name, item sessions, saved
 * item flags and board factory. The constructor loads the gas station atlas and background JSON.
 * dispose and onPassed clear the static instance, so the next GasStationLevel builds a new world.
 * The sessions table is cached in a static field that disposal leaves in place.
 */
package gasstation;

import app.context.SkeletonAsset;
import area.AreaBoard;
import area.AreaRegistry.AreaData;
import area.AreaRegistry.AreaInfo;
import com.zentafen.three.game.GameMain;
import flags.BitFlags;
import app.assets.Assets;

public final class GasStationWorld extends SkeletonAsset {
    /**
     * Shared by every GasStationLevel; set by GasStationLevel.obtainWorld and cleared to null by
     * dispose and onPassed.
     */
    public static GasStationWorld instance;

    /**
     * Lazy cache for getSessions, built on the first call and kept across world disposal.
     */
    public static AreaInfo[][] items;

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing this after super.dispose makes the next GasStationLevel construct a fresh world
        // instead of reusing a disposed one.
        instance = null;
    }

    public GasStationWorld() {
        // Loads the atlas on each construction; onPassed unloads it by the same name.
        super(GameMain.loadAtlas("gas_station_atlas"), "jr_gas_station_bg.json", Assets.scale(2394.0f));
    }

    public static final class GasStationCallbacks implements AreaData {
        @Override
        public final String getOpenRegion() {
            return "gas_card";
        }

        @Override
        public final String getChestRegionName() {
            return "gas_chest";
        }

        @Override
        public final String getIconName() {
            return "gas_station_button";
        }

        @Override
        public final String getClosedRegion() {
            return "gas_station_locked";
        }

        @Override
        public final String getName() {
            return GameMain.translate("gas_station_chest_name");
        }

        @Override
        public final AreaInfo[][] getSessions() {
            // Five sessions of 1, 2, 2, 2 and 3 items, covering indexes 0 to 9 once each. Each
            // item's description comes from helpers given its index and the shared description key
            // prefix. The second constructor argument rises by session: 1, 1, 2, 2, 3.
            if (GasStationWorld.items == null) {
                GasStationWorld.items = new AreaInfo[][]{new AreaInfo[]{new AreaInfo(0, 1, com.applovin.mediation.adapters.a_2.l(0, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_road_icon")}, new AreaInfo[]{new AreaInfo(7, 1, com.applovin.mediation.adapters.a_2.l(7, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_cactuses_icon"), new AreaInfo(1, 1, com.applovin.mediation.adapters.a_2.l(1, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_store_icon")}, new AreaInfo[]{new AreaInfo(8, 2, com.applovin.mediation.adapters.a_2.l(8, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_conduct_electricity_icon"), new AreaInfo(3, 2, com.applovin.mediation.adapters.a_2.l(3, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_2nd_floor_icon")}, new AreaInfo[]{new AreaInfo(6, 2, com.applovin.mediation.adapters.a_2.l(6, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_pump_icon"), new AreaInfo(2, 2, com.applovin.mediation.adapters.a_2.l(2, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_tire_service_icon")}, new AreaInfo[]{new AreaInfo(9, 3, com.applovin.mediation.adapters.a_2.l(9, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_take_drink_icon"), new AreaInfo(4, 3, com.applovin.mediation.adapters.a_2.l(4, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_light_decor_icon"), new AreaInfo(5, 3, com.applovin.mediation.adapters.a_2.l(5, androidx.activity.a_2.d("gas_station_item_description_")), "gas_st_sign_icon")}};
            }
            return GasStationWorld.items;
        }

        @Override
        public final BitFlags getItemFlags() {
            BitFlags result = new BitFlags();
            // An absent key yields 0, so all bits start clear. A new BitFlags is made on each
            // call, and this method never writes changes back to preferences.
            result.bits = GameMain.getPreferences().getInteger("GAS_STATION_ITEMS_FLAGS_KEY", 0);
            return result;
        }

        @Override
        public final AreaBoard createBoard() {
            // A new level is built on each call; it reuses the current world if one is set.
            return new GasStationLevel();
        }

        @Override
        public final void onPassed() {
            // The atlas is unloaded before the world is disposed. dispose already nulls the
            // instance, so the assignment after the if matters only when no world existed.
            if (GasStationWorld.instance != null) {
                GameMain.unloadAtlas("gas_station_atlas");
                GasStationWorld.instance.dispose();
            }
            GasStationWorld.instance = null;
        }
    }
}
