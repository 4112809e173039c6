/*
 * Holds the single sawmill scene, built from the "sawmill_atlas" atlas and an animation JSON at a
 * scale derived from width 2394. The scene lives in the static INSTANCE that
 * SawmillLevel.sharedScene fills. SawmillDescriptor supplies the area's metadata: item flags from
 * preferences, a lazily built item grid, a new SawmillLevel per board, and region names. onPassed
 * unloads the atlas and disposes the scene, so the next sharedScene call builds a fresh one.
 */
package sawmill;

import app.context.SkeletonAsset;
import app.assets.Assets;
import area.AreaBoard;
import area.AreaRegistry;
import area.AreaRegistry.AreaInfo;
import com.zentafen.three.game.GameMain;
import flags.BitFlags;

public final class SawmillScene extends SkeletonAsset {

    /**
     * Filled by SawmillLevel.sharedScene and set back to null by dispose and onPassed.
     */
    public static SawmillScene INSTANCE = null;
    /**
     * Built once by getSessions and then reused. dispose does not clear it.
     */
    public static AreaRegistry.AreaInfo[][] ITEM_GRID = null;

    public SawmillScene() {
        // The 2394 width must match SawmillLevel.getBoardWidth.
        super(GameMain.loadAtlas("sawmill_atlas"), "jr_samwill_bg_anim.json", Assets.scale(2394.0f));
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing INSTANCE after disposal means sharedScene creates a new scene instead of
        // returning a disposed one.
        INSTANCE = null;
    }

    public static final class SawmillDescriptor implements AreaRegistry.AreaData {

        @Override
        public final void onPassed() {
            // The atlas is unloaded and the scene disposed only when a scene exists. INSTANCE ends
            // up null either way.
            if (SawmillScene.INSTANCE != null) {
                GameMain.unloadAtlas("sawmill_atlas");
                SawmillScene.INSTANCE.dispose();
            }
            SawmillScene.INSTANCE = null;
        }

        @Override
        public final BitFlags getItemFlags() {
            BitFlags saveData = new BitFlags();
            // All item flags are stored as one int. When the key is absent the default 0 is used,
            // so no bits are set.
            saveData.bits = GameMain.getPreferences().getInteger("SAWMILL_ITEMS_FLAGS_KEY", 0);
            return saveData;
        }

        @Override
        public final String getName() {
            return GameMain.translate("sawmill_chest_name");
        }

        @Override
        public final AreaRegistry.AreaInfo[][] getSessions() {
            // Built on the first call and returned unchanged afterwards.
            if (SawmillScene.ITEM_GRID == null) {
                // Ten rows with one entry each, for indices 0 to 9. The second argument is 1 for
                // every entry except the last, which has 2. The third argument is computed from
                // the row's index and the prefix "sawmill_item_description_".
                SawmillScene.ITEM_GRID = new AreaRegistry.AreaInfo[][]{
                    {new AreaInfo(0, 1, com.applovin.mediation.adapters.a_2.l(0, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_house_icon")},
                    {new AreaInfo(1, 1, com.applovin.mediation.adapters.a_2.l(1, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_timber_icon")},
                    {new AreaInfo(2, 1, com.applovin.mediation.adapters.a_2.l(2, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_key")},
                    {new AreaInfo(3, 1, com.applovin.mediation.adapters.a_2.l(3, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_tools_icon")},
                    {new AreaInfo(4, 1, com.applovin.mediation.adapters.a_2.l(4, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_mailbox_icon")},
                    {new AreaInfo(5, 1, com.applovin.mediation.adapters.a_2.l(5, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_birdhouse_icon")},
                    {new AreaInfo(6, 1, com.applovin.mediation.adapters.a_2.l(6, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_light_icon")},
                    {new AreaInfo(7, 1, com.applovin.mediation.adapters.a_2.l(7, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_bushes_icon")},
                    {new AreaInfo(8, 1, com.applovin.mediation.adapters.a_2.l(8, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_waterplants_icon")},
                    {new AreaInfo(9, 2, com.applovin.mediation.adapters.a_2.l(9, androidx.activity.a_2.d("sawmill_item_description_")), "sawmill_lilies_icon")}
                };
            }
            return SawmillScene.ITEM_GRID;
        }

        @Override
        public final AreaBoard createBoard() {
            // Each call makes a new board, but every board takes the same scene from sharedScene.
            return new SawmillLevel();
        }

        @Override
        public final String getChestRegionName() {
            return "sawmill_chest";
        }

        @Override
        public final String getIconName() {
            return "sawmill_button";
        }

        @Override
        public final String getOpenRegion() {
            return "sawmill_card";
        }

        @Override
        public final String getClosedRegion() {
            return "sawmill_locked";
        }
    }
}
