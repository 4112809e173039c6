/*
 * Holds the windmill background skeleton asset as one shared instance, along with the hooks that
 * describe the windmill area to AreaRegistry. The constructor loads the atlas and skeleton file at
 * the scaled board width. WindmillLevel creates the instance on first use, and dispose or
 * WindmillHooks.onPassed clears the shared field so that a later board loads it again. The hooks
 * read saved item progress from preferences and build the item grid once, caching it in a static
 * field.
 */
package windmill;

import area.AreaBoard;
import area.AreaRegistry;

import com.zentafen.three.game.GameMain;

import flags.BitFlags;

import app.context.SkeletonAsset;

import app.assets.Assets;

public final class WindmillResources extends SkeletonAsset
{
    // shared instance used by WindmillLevel
    public static WindmillResources INSTANCE;

    // item grid, built on first access
    public static AreaRegistry.AreaInfo[][] ITEM_GRID;

    public WindmillResources() {
        // The value given to Assets.scale must stay equal to the width that
        // WindmillLevel.getBoardWidth returns.
        super(GameMain.loadAtlas("windmill_bg_atlas"), "windmill_bg.json", Assets.scale(2394f));
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // Clearing the field after the base dispose makes WindmillLevel create a fresh instance
        // next time instead of handing out a disposed one.
        INSTANCE = null;
    }
    public static final class WindmillHooks implements AreaRegistry.AreaData
    {
        @Override
        public String getName() {
            return GameMain.translate("gas_station_chest_name");
        }
        @Override
        public BitFlags getItemFlags() {
            BitFlags progress = new BitFlags();
            // Reads the saved bits on each call and uses 0 when the key is absent. The returned
            // object is new, so changes to it are not written back by this method.
            progress.bits = GameMain.getPreferences().getInteger("WINDMILL_ITEMS_FLAGS_KEY", 0);
            return progress;
        }
        @Override
        public String getChestRegionName() {
            return "gas_chest";
        }
        @Override
        public AreaRegistry.AreaInfo[][] getSessions() {
            if (WindmillResources.ITEM_GRID == null) {
                // Built once, then cached. It has four rows of 3, 2, 2 and 3 entries whose first
                // arguments cover 0 to 9 once each. Each description argument comes from the same
                // prefix and that entry's first index.
                WindmillResources.ITEM_GRID = new AreaRegistry.AreaInfo[][]{{new AreaRegistry.AreaInfo(0, 9, com.applovin.mediation.adapters.a_2.l(0, androidx.activity.a_2.d("windmill_item_description_")), "windmill_house"), new AreaRegistry.AreaInfo(3, 3, com.applovin.mediation.adapters.a_2.l(3, androidx.activity.a_2.d("windmill_item_description_")), "windmill_grow"), new AreaRegistry.AreaInfo(5, 4, com.applovin.mediation.adapters.a_2.l(5, androidx.activity.a_2.d("windmill_item_description_")), "windmill_well")}, {new AreaRegistry.AreaInfo(1, 7, com.applovin.mediation.adapters.a_2.l(1, androidx.activity.a_2.d("windmill_item_description_")), "windmill_mill"), new AreaRegistry.AreaInfo(2, 8, com.applovin.mediation.adapters.a_2.l(2, androidx.activity.a_2.d("windmill_item_description_")), "windmill_bridge")}, {new AreaRegistry.AreaInfo(6, 3, com.applovin.mediation.adapters.a_2.l(6, androidx.activity.a_2.d("windmill_item_description_")), "windmill_tulips"), new AreaRegistry.AreaInfo(4, 3, com.applovin.mediation.adapters.a_2.l(4, androidx.activity.a_2.d("windmill_item_description_")), "windmill_tulips_in_cart")}, {new AreaRegistry.AreaInfo(7, 5, com.applovin.mediation.adapters.a_2.l(7, androidx.activity.a_2.d("windmill_item_description_")), "windmill_brake"), new AreaRegistry.AreaInfo(8, 4, com.applovin.mediation.adapters.a_2.l(8, androidx.activity.a_2.d("windmill_item_description_")), "windmill_instruments"), new AreaRegistry.AreaInfo(9, 4, com.applovin.mediation.adapters.a_2.l(9, androidx.activity.a_2.d("windmill_item_description_")), "windmill_flour")}};
            }
            return WindmillResources.ITEM_GRID;
        }
        @Override
        public String getIconName() {
            return "gas_station_button";
        }
        @Override
        public AreaBoard createBoard() {
            return new WindmillLevel();
        }
        @Override
        public String getOpenRegion() {
            return "gas_card";
        }
        @Override
        public void onPassed() {
            if (WindmillResources.INSTANCE != null)
            {
                // The atlas is unloaded before dispose runs on the instance.
                GameMain.unloadAtlas("windmill_bg_atlas");
                WindmillResources.INSTANCE.dispose();
            }
            WindmillResources.INSTANCE = null;
        }
        @Override
        public String getClosedRegion() {
            return "gas_station_locked";
        }
    }
}
