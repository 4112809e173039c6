/*
 * Holds the oriental stage's Spine skeleton asset, built from a loaded atlas, a JSON file and a
 * scaled width, in a static instance that JapanOrientalStage creates on first use. The nested
 * JapanOrientalChestInfo describes the area to the registry: it creates the board, reads saved
 * item flags from preferences, names its UI regions and builds a cached grid of item entries. On
 * onPassed it unloads the atlas and disposes the instance. Both dispose and onPassed clear the
 * static instance, so the next JapanOrientalStage builds a fresh one.
 */
package game.stage.japan;

import app.context.SkeletonAsset;
import area.AreaBoard;
import area.AreaRegistry;
import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import flags.BitFlags;

public final class JapanOrientalStageData extends SkeletonAsset {
    
    /**
     * Set by JapanOrientalStage on first use and set to null on dispose or onPassed.
     */
    public static JapanOrientalStageData instance;
    /**
     * Built on the first getSessions call and kept after that; dispose does not clear it.
     */
    public static AreaRegistry.AreaInfo[][] itemGrid;
    
    public JapanOrientalStageData() {
        super(
                GameMain.loadAtlas("japan_oriental_atlas"),
                "jr_oriental_bg.json",
                Assets.scale(2394.0F)
        );
    }

    @Override
    public final void dispose() {
        super.dispose();
        
        // Clearing the reference after disposal makes the stage's sharedData build a new asset
        // instead of handing out a disposed one.
        instance = null;
    }

    public static final class JapanOrientalChestInfo implements AreaRegistry.AreaData {
        @Override
        public final void onPassed() {
            // The null check stops a repeated onPassed from unloading the atlas or disposing a
            // second time; the reference is cleared in either case.
            if (JapanOrientalStageData.instance != null) {
                GameMain.unloadAtlas("japan_oriental_atlas");
                JapanOrientalStageData.instance.dispose();
            }
            JapanOrientalStageData.instance = null;
        }

        @Override
        public final AreaBoard createBoard() {
            return new JapanOrientalStage();
        }

        @Override
        public final BitFlags getItemFlags() {
            BitFlags flags = new BitFlags();
            // The item flags are stored as one int, and the bits are 0 when nothing has been
            // saved. Each call returns a new BitFlags.
            flags.bits = GameMain.getPreferences().getInteger("JAPAN_ORIENTAL_ITEMS_FLAGS_KEY", 0);
            return flags;
        }

        @Override
        public final String getIconName() {
            return "japan_button";
        }

        @Override
        public final String getOpenRegion() {
            return "japan_card";
        }

        @Override
        public final String getChestRegionName() {
            return "japan_chest";
        }

        @Override
        public final String getName() {
            return GameMain.translate("japan_oriental_chest_name");
        }

        @Override
        public final String getClosedRegion() {
            return "japan_locked";
        }

        @Override
        public final AreaRegistry.AreaInfo[][] getSessions() {
            if (itemGrid == null) {
                final String descPrefix = "japan_oriental_item_description_";
                // Five rows of two entries. Each entry takes an item id, a number from 1 to 3, a
                // value made from the id and the description prefix, and an icon name. The ids
                // cover 0 to 9 once each but out of order; the third row, for example, holds 9 and
                // then 5.
                itemGrid = new AreaRegistry.AreaInfo[][]{
                        {
                            new AreaRegistry.AreaInfo(0, 1, com.applovin.mediation.adapters.a_2.l(0, androidx.activity.a_2.d(descPrefix)),"Oriental_pagoda_icon"),
                            new AreaRegistry.AreaInfo(1, 1, com.applovin.mediation.adapters.a_2.l(1, androidx.activity.a_2.d(descPrefix)),"Oriental_sakuras_icon"),
                     },
                        {
                            new AreaRegistry.AreaInfo(2, 1, com.applovin.mediation.adapters.a_2.l(2, androidx.activity.a_2.d(descPrefix)),"Oriental_pier_icon"),
                            new AreaRegistry.AreaInfo(3, 2, com.applovin.mediation.adapters.a_2.l(3, androidx.activity.a_2.d(descPrefix)),"Oriental_bamboo_icon"),
                        },
                        {
                            new AreaRegistry.AreaInfo(9, 2, com.applovin.mediation.adapters.a_2.l(9, androidx.activity.a_2.d(descPrefix)),"Oriental_flashlights_icon"),
                            new AreaRegistry.AreaInfo(5, 3, com.applovin.mediation.adapters.a_2.l(5, androidx.activity.a_2.d(descPrefix)),"Oriental_fish_icon"),
                        },
                        {
                            new AreaRegistry.AreaInfo(6, 2, com.applovin.mediation.adapters.a_2.l(6, androidx.activity.a_2.d(descPrefix)),"Oriental_tea_ceremony_icon"),
                            new AreaRegistry.AreaInfo(4, 2, com.applovin.mediation.adapters.a_2.l(4, androidx.activity.a_2.d(descPrefix)),"Oriental_lilies_icon"),
                        },
                        {
                            new AreaRegistry.AreaInfo(7, 3, com.applovin.mediation.adapters.a_2.l(7, androidx.activity.a_2.d(descPrefix)),"Oriental_accessories_icon"),
                            new AreaRegistry.AreaInfo(8, 3, com.applovin.mediation.adapters.a_2.l(8, androidx.activity.a_2.d(descPrefix)),"Oriental_fountain_icon")
                        }
                };
            }
            // Later calls return the same cached grid without rebuilding it.
            return itemGrid;
        }
    }
}
