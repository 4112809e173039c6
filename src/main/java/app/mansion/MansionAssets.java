/*
 * Supplies the mansion area's skeleton asset and, through the nested MansionHooks, that area's
 * data and lifecycle hooks. The static instance field holds one shared MansionAssets, which
 * MansionLevel creates when the field is null. onPassed unloads the background atlas and then
 * disposes and clears that instance, so the next board builds a fresh one. The item grid is built
 * lazily and cached in a static field, while item flags are read from saved preferences on each
 * request.
 */
package app.mansion;

import app.context.SkeletonAsset;

import area.AreaBoard;
import area.AreaRegistry;
import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import flags.BitFlags;

public final class MansionAssets extends SkeletonAsset {

    private static final String SAVE_FLAGS_KEY = "MANSION_ITEMS_FLAGS_KEY";

    public static MansionAssets instance;
    public static AreaRegistry.AreaInfo[][] itemGrid;

    public MansionAssets() {
        super(GameMain.loadAtlas("mansion_bg_atlas"), "mansion_bg.json", Assets.scale(2394.0f));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the static field makes MansionLevel's constructor create a new asset instead of
        // reusing a disposed one.
        instance = null;
    }

    public static final class MansionHooks implements AreaRegistry.AreaData {
        @Override
        public void onPassed() {
            GameMain.unloadAtlas("mansion_bg_atlas");
            // Copied to a local first, because dispose sets the static field to null.
            MansionAssets mansionAssets = instance;
            if (mansionAssets != null) {
                mansionAssets.dispose();
            }
            // Also clears the field when no instance existed, so it is null after this call either
            // way.
            instance = null;
        }

        @Override
        public String getChestRegionName() {
            return "gas_chest";
        }

        @Override
        public String getOpenRegion() {
            return "gas_card";
        }

        @Override
        public AreaRegistry.AreaInfo[][] getSessions() {
            // built on first request
            if (itemGrid == null) {
                // Ten entries with ids 0 to 9, spread over five rows of one, one, two, three and
                // three; the grid stays cached after onPassed, which clears only instance.
                itemGrid = new AreaRegistry.AreaInfo[][]{
                        {new AreaRegistry.AreaInfo(0, 1, "mansion_item_description_" + 0, "mansion_icon_mansion")},
                        {new AreaRegistry.AreaInfo(1, 1, "mansion_item_description_" + 1, "mansion_icon_frontyard")},
                        {new AreaRegistry.AreaInfo(2, 1, "mansion_item_description_" + 2, "mansion_icon_garden"), new AreaRegistry.AreaInfo(3, 1, "mansion_item_description_" + 3, "mansion_icon_foliage")},
                        {new AreaRegistry.AreaInfo(4, 1, "mansion_item_description_" + 4, "mansion_icon_pond"), new AreaRegistry.AreaInfo(6, 1, "mansion_item_description_" + 6, "mansion_icon_upgrade"), new AreaRegistry.AreaInfo(7, 1, "mansion_item_description_" + 7, "mansion_icon_flower")},
                        {new AreaRegistry.AreaInfo(5, 2, "mansion_item_description_" + 5, "mansion_icon_fontain"), new AreaRegistry.AreaInfo(8, 1, "mansion_item_description_" + 8, "mansion_icon_statues"), new AreaRegistry.AreaInfo(9, 1, "mansion_item_description_" + 9, "mansion_icon_trees")}
                };
            }
            return itemGrid;
        }

        @Override
        public AreaBoard createBoard() {
            return new MansionLevel();
        }

        @Override
        public String getIconName() {
            return "gas_station_button";
        }

        @Override
        public BitFlags getItemFlags() {
            BitFlags bitFlags = new BitFlags();
            // A missing key yields 0, so no flag bits are set; each call returns a new BitFlags,
            // and this method writes nothing back.
            bitFlags.bits = GameMain.getPreferences().getInteger(SAVE_FLAGS_KEY, 0);
            return bitFlags;
        }

        @Override
        public String getName() {
            return GameMain.translate("gas_station_chest_name");
        }

        @Override
        public String getClosedRegion() {
            return "gas_station_locked";
        }
    }
}
