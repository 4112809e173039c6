/*
 * Supplies the fixed data for one area board: stage names, grouped atlas region names, sound ids
 * and a row grouping, all read through the AreaBoard overrides. The constructor hands the
 * superclass the one shared SawmillScene from sharedScene, which builds it on first use or again
 * after it was cleared. getMatchSteps and getResultSteps pair the `board` widget with the
 * animation and idle stage names, numbered 1 to 10. The other hooks have empty bodies.
 */
package sawmill;

import area.AreaBoard;
import area.Widget;

public final class SawmillLevel extends AreaBoard {

    /**
     * Eleven entries. Index 0 is the background stage and also serves as the area key. Indices 1
     * to 10 feed getResultSteps, one per step.
     */
    public static final String[] IDLE_STAGE_NAMES = {
        "00_stage_bg_idle",
        "01_stage_idle",
        "02_stage_idle",
        "03_stage_idle",
        "04_stage_idle",
        "05_stage_idle",
        "06_stage_idle",
        "07_stage_idle",
        "08_stage_idle",
        "09_stage_idle",
        "10_stage_idle"
    };

    /**
     * Ten entries, one per match step: index i is used for step i + 1.
     */
    public static final String[] ANIMATION_STAGE_NAMES = {
        "01_stage_animation",
        "02_stage_animation",
        "03_stage_animation",
        "04_stage_animation",
        "05_stage_animation",
        "06_stage_animation",
        "07_stage_animation",
        "08_stage_animation",
        "09_stage_animation",
        "10_stage_animation"
    };

    /**
     * Ten groups returned by getAnimNames. A region name can appear in more than one group, for
     * example "house_p13" in the first and second groups and "timber_ground_9" in the second and
     * eighth.
     */
    public static final String[][] ATLAS_REGION_NAMES = {
        {
            "house_p", "house_p2", "house_p3", "house_p4", "house_p5", "house_p6", "house_p7", "house_p8", "house_p9",
            "house_p10", "house_p11", "house_p12", "house_p13", "house_p14", "house_p15", "house_p16", "house_p17",
            "house_p18", "house_p19", "house_p20", "house_p21", "house_p22", "house_p23", "house_p24", "house_p25",
            "house_p26", "house_p27", "house_p28", "house_p29", "house_p30", "house_p31", "house_p32", "house_p33",
            "house_p34", "house_p35", "house_p36", "house_p37"
        },
        {
            "pwood2", "pwood3", "pwood4", "pwood5", "pwood6", "pwood7", "pwood8", "pwood9", "pwood10", "pwood11",
            "pwood12", "pwood13", "02_timber_top2", "house_p13", "01_timber_top2", "01_timber_top", "02_timber",
            "01_timber", "01_timber2", "timber_ground_1", "timber_ground_2", "timber_ground_3", "timber_ground_4",
            "timber_ground_7", "timber_ground_8", "timber_ground_9", "timber_ground_10"
        },
        {
            "tube", "p_tube2", "p_tube3", "p_tube4", "p_tube5", "p_tube6", "p_tube7", "p_tube8", "p_tube9", "key_h"
        },
        {
            "itemsp", "itemsp2", "itemsp3", "itemsp4", "itemsp5", "itemsp6", "01_blade", "02_axe", "house_p14", "03_saw"
        },
        {
            "03_mail", "mailp", "mailp2", "mailp3", "mailp4", "mailp5", "mailp6", "mailp7", "02_mail_f", "04_mail"
        },
        {
            "birdp", "birdp2", "birdp3", "birdp4", "birdp5", "birdp6", "birdp7", "birdp8", "birdp9"
        },
        {
            "lamp_main", "lamp_main2", "lamp_main3", "01_fire16", "01_fire25", "01_fire22", "01_fire17"
        },
        {
            "bushp", "bushp2", "bushp3", "bushp4", "bushp5", "bushp6", "bushp7", "bushp8", "bushp9", "03_bush",
            "02_bery", "05_bush", "timber_ground_9", "01_fire12", "01_bush", "01_fire13", "01_fire19", "06_bery",
            "03_hstick", "04_bush", "pwood8", "04_bery"
        },
        {
            "reedp", "reedp2", "reedp3", "reedp4", "reedp5", "reedp6", "reedp7", "reedp8", "reedp9", "reedp10",
            "reedp11", "reedp12", "reedp13", "reedp14", "reedp15", "reedp16", "reedp17", "reedp18", "reedp19",
            "reedp20", "reedp21", "reedp22", "reedp23", "02_wlily2", "01_wlily", "04_wlily2", "03_wlily", "04_wlily",
            "03_wlily2", "06_willy", "05_wlily", "01_reed2", "02_reed2", "03_reed", "01_reed", "02_reed3", "02_reed"
        },
        {
            "moshe_be_teiva", "moshe_be_teiva2", "02_lily2", "02_lily", "01_lily3", "01_lily", "02_lily4", "01_lily4",
            "02_lily3", "02_lily5", "01_lily5"
        }
    };

    /**
     * Fifteen ids returned unchanged by getSoundIds.
     */
    public static final int[] SOUND_IDS = {
        128, 137, 155, 151, 140, 141, 130, 149, 156, 144, 145, 157, 129, 147, 158
    };

    public SawmillLevel() {
        // sharedScene is static, so it can run before the superclass constructor and pass the
        // scene in.
        super(sharedScene());
    }

    /**
     * Builds a new scene when INSTANCE is null, which is the case on the first call or after
     * SawmillScene.dispose or SawmillDescriptor.onPassed has cleared it. Otherwise returns the
     * existing scene, so every SawmillLevel created in between shares one scene.
     */
    public static SawmillScene sharedScene() {
        if (SawmillScene.INSTANCE == null) {
            SawmillScene.INSTANCE = new SawmillScene();
        }
        return SawmillScene.INSTANCE;
    }

    @Override
    public final void addExtras() {
    }

    @Override
    public final void clearCells() {
    }

    @Override
    public final void countRows() {
    }

    @Override
    public final String getAreaKey() {
        // The key is the background stage name "00_stage_bg_idle", not one of the numbered stages.
        return IDLE_STAGE_NAMES[0];
    }

    @Override
    public final String getAreaName() {
        return "SAWMILL";
    }

    @Override
    public final float getBoardWidth() {
        // Must stay equal to the width passed to Assets.scale in SawmillScene; change both
        // together.
        return 2394.0f;
    }

    @Override
    public final String getBackgroundName() {
        return "00_empty_bg";
    }

    @Override
    public final String[][] getAnimNames() {
        return ATLAS_REGION_NAMES;
    }

    @Override
    public final int[] getSoundIds() {
        return SOUND_IDS;
    }

    @Override
    public final AreaBoard.AnimStep[] getMatchSteps() {
        // Reads the inherited `board` field at call time, so each step refers to whatever widget
        // is set when this method runs.
        Widget skeleton = board;
        String[] names = ANIMATION_STAGE_NAMES;
        // Step n uses names[n - 1] with the number n and false. For example, step 3 pairs
        // "03_stage_animation" with 3.
        return new AreaBoard.AnimStep[]{
            new AreaBoard.AnimStep(skeleton, names[0], 1, false),
            new AreaBoard.AnimStep(skeleton, names[1], 2, false),
            new AreaBoard.AnimStep(skeleton, names[2], 3, false),
            new AreaBoard.AnimStep(skeleton, names[3], 4, false),
            new AreaBoard.AnimStep(skeleton, names[4], 5, false),
            new AreaBoard.AnimStep(skeleton, names[5], 6, false),
            new AreaBoard.AnimStep(skeleton, names[6], 7, false),
            new AreaBoard.AnimStep(skeleton, names[7], 8, false),
            new AreaBoard.AnimStep(skeleton, names[8], 9, false),
            new AreaBoard.AnimStep(skeleton, names[9], 10, false)
        };
    }

    @Override
    public final AreaBoard.AnimStep[] getResultSteps() {
        Widget skeleton = board;
        String[] names = IDLE_STAGE_NAMES;
        // The index starts at 1 to skip the background entry at index 0. Step n uses names[n] with
        // n and true, so step 1 is "01_stage_idle" and step 10 is "10_stage_idle".
        return new AreaBoard.AnimStep[]{
            new AreaBoard.AnimStep(skeleton, names[1], 1, true),
            new AreaBoard.AnimStep(skeleton, names[2], 2, true),
            new AreaBoard.AnimStep(skeleton, names[3], 3, true),
            new AreaBoard.AnimStep(skeleton, names[4], 4, true),
            new AreaBoard.AnimStep(skeleton, names[5], 5, true),
            new AreaBoard.AnimStep(skeleton, names[6], 6, true),
            new AreaBoard.AnimStep(skeleton, names[7], 7, true),
            new AreaBoard.AnimStep(skeleton, names[8], 8, true),
            new AreaBoard.AnimStep(skeleton, names[9], 9, true),
            new AreaBoard.AnimStep(skeleton, names[10], 10, true)
        };
    }

    @Override
    public final int[][] getRows() {
        // Three rows of 1, 5 and 4 values. Together they contain each of 0 to 9 exactly once, the
        // same range as the indices of the ten groups in ATLAS_REGION_NAMES.
        return new int[][]{{0}, {5, 2, 3, 6, 1}, {4, 7, 8, 9}};
    }

    @Override
    public final void initCells() {
    }

    @Override
    public final void setupLayout() {
    }

    @Override
    public final void updateCells() {
    }
}
