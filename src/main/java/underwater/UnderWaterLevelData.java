/*
 * Holds the loaded skeleton assets for the underwater area and the configuration the area registry
 * asks for. A single instance lives in INSTANCE; disposing it clears that field, and the nested
 * config's onPassed unloads the atlas and disposes the instance, so a later level rebuilds both.
 * The config also reads the saved item flag bits, builds the item grid once and keeps it in a
 * static field, and names the regions and icons used for the chest.
 */
package underwater;

import area.AreaBoard;
import area.AreaRegistry;
import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import app.context.SkeletonAsset;
import flags.BitFlags;

public final class UnderWaterLevelData extends SkeletonAsset {


    @Override
    public void dispose() {
        // The parent releases its resources first; clearing INSTANCE afterwards makes the next
        // UnderWaterLevel construct fresh data instead of reusing a disposed object.
        super.dispose();
        INSTANCE = null;
    }

    /**
     * Built on the first getSessions call and kept after disposal, since neither dispose nor
     * onPassed clears it.
     */
    public static AreaRegistry.AreaInfo[][] ITEM_GRID;

    public static UnderWaterLevelData INSTANCE;

    public UnderWaterLevelData() {
        // Loads the under_water_atlas atlas and scales by 2394, the same width UnderWaterLevel
        // reports from getBoardWidth.
        super(GameMain.loadAtlas("under_water_atlas"),
                "jr_underwater_bg.json",
                Assets.scale(2394.0F));
    }


    public static final class UnderWaterLevelConfig implements AreaRegistry.AreaData {


        @Override
        public final void onPassed() {
            // With no instance, the atlas is left loaded and only the field is cleared.
            if (INSTANCE != null) {
                GameMain.unloadAtlas("under_water_atlas");
                INSTANCE.dispose();
            }
            INSTANCE = null;
        }

        @Override
        public final BitFlags getItemFlags() {
            BitFlags it = new BitFlags();
            // A missing key yields 0, meaning no item bits are set.
            it.bits = GameMain.getPreferences().getInteger("UNDER_WATER_ITEMS_FLAGS_KEY", 0);
            return it;
        }

        @Override
        public final AreaBoard createBoard() {
            return new UnderWaterLevel();
        }

        @Override
        public final AreaRegistry.AreaInfo[][] getSessions() {
            if (ITEM_GRID == null) {
                // Four rows of two, two, three and three entries. The first arguments cover 0 to 9
                // once each but out of order, while the description index runs 0 to 9 in plain
                // sequence, so an entry's first argument and description index can differ, as with
                // 3 and 2 in the second row.
                ITEM_GRID = new AreaRegistry.AreaInfo[][]{
                        {new AreaRegistry.AreaInfo(0, 4, com.applovin.mediation.adapters.a_2.l(0,
                                androidx.activity.a_2.d("under_water_item_description_")), "underwater_seaweeds_icon"),
                                new AreaRegistry.AreaInfo(1, 2, com.applovin.mediation.adapters.a_2.l(1,
                                        androidx.activity.a_2.d("under_water_item_description_")), "underwater_boat_icon")},
                        {new AreaRegistry.AreaInfo(3, 6, com.applovin.mediation.adapters.a_2.l(2,
                                androidx.activity.a_2.d("under_water_item_description_")), "underwater_anchor_icon"),
                                new AreaRegistry.AreaInfo(4, 3, com.applovin.mediation.adapters.a_2.l(3,
                                        androidx.activity.a_2.d("under_water_item_description_")), "underwater_seaweeds_icon")},
                        {new AreaRegistry.AreaInfo(2, 6, com.applovin.mediation.adapters.a_2.l(4,
                                androidx.activity.a_2.d("under_water_item_description_")), "underwater_boat_decoration_icon"),
                                new AreaRegistry.AreaInfo(5, 4, com.applovin.mediation.adapters.a_2.l(5,
                                        androidx.activity.a_2.d("under_water_item_description_")), "underwater_coral_icon"),
                                new AreaRegistry.AreaInfo(6, 5, com.applovin.mediation.adapters.a_2.l(6,
                                        androidx.activity.a_2.d("under_water_item_description_")), "underwater_shell_icon")},
                        {new AreaRegistry.AreaInfo(7, 1, com.applovin.mediation.adapters.a_2.l(7,
                                androidx.activity.a_2.d("under_water_item_description_")), "underwater_chest_icon"),
                                new AreaRegistry.AreaInfo(8, 4, com.applovin.mediation.adapters.a_2.l(8,
                                        androidx.activity.a_2.d("under_water_item_description_")), "underwater_gold_icon"),
                                new AreaRegistry.AreaInfo(9, 5, com.applovin.mediation.adapters.a_2.l(9,
                                        androidx.activity.a_2.d("under_water_item_description_")), "underwater_fish_icon")}
                };
            }
            return ITEM_GRID;
        }

        @Override
        public final String getChestRegionName() {
            return "underwater_chest";
        }

        @Override
        public final String getIconName() {
            return "underwater_button";
        }

        @Override
        public final String getName() {
            return GameMain.translate("under_water_chest_name");
        }

        @Override
        public final String getOpenRegion() {
            return "underwater_card";
        }

        @Override
        public final String getClosedRegion() {
            return "underwater_locked";
        }
    }
}
