/*
 * Describes the oriental stage to the AreaBoard base class. It passes the shared
 * JapanOrientalStageData asset in at construction and answers the base class's queries from static
 * name tables. Animation names come as ten groups of texture names, and two sequences of ten
 * AnimSteps are built on request from the frame tables. A row layout arranges the group indices,
 * most lifecycle hooks are left empty, and fixed strings give the area's key, name and background.
 */
package game.stage.japan;

import area.AreaBoard;
import area.Widget;

public final class JapanOrientalStage extends AreaBoard {

    /**
     * Eleven names: the first is returned alone by getAreaKey, and the other ten feed
     * getResultSteps in order. The array needs at least eleven entries for those methods to stay
     * in bounds.
     */
    public static final String[] idleFrames = {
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
            "10_stage_idle",
    };

    /**
     * Ten names, one per step in getMatchSteps, read at indices 0 to 9; with fewer entries that
     * method throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] animationFrames = {
            "01_stage_animation",
            "02_stage_animation",
            "03_stage_animation",
            "04_stage_animation",
            "05_stage_animation",
            "06_stage_animation",
            "07_stage_animation",
            "08_stage_animation",
            "09_stage_animation",
            "10_stage_animation",
    };

    /**
     * Ten groups of atlas names, returned as they are by getAnimNames. The group count matches the
     * item ids 0 to 9 listed in JapanOrientalStageData.getSessions and the indices used by
     * getRows. A name can sit in more than one group, such as 01_wall in the first and eighth
     * groups and pbridge24 in the third and seventh.
     */
    public static final String[][] layerTextures = {
            {
                "01_colmun",
                "02_colmun",
                "03_colmun",
                "04_colmun",
                "01_wall",
                "02_wall",
                "03_wall",
                "pagoda_under_roof",
                "pagoda_top",
                "ppagoda1",
                "ppagoda2",
                "ppagoda3",
                "ppagoda4",
                "ppagoda5",
                "ppagoda6",
                "ppagoda7",
                "ppagoda8",
                "ppagoda9",
                "ppagoda10",
                "ppagoda11",
                "ppagoda12",
                "ppagoda13",
                "ppagoda14",
                "ppagoda15",
                "ppagoda16",
                "ppagoda17",
                "ppagoda18",
                "ppagoda19",
                "ppagoda20",
                "ppagoda21",
                "ppagoda22",
                "ppagoda23",
                "ppagoda24",
                "ppagoda25",
                "ppagoda26",
                "ppagoda27",
                "ppagoda28",
                "ppagoda29",
                "ppagoda30",
                "ppagoda31",
                "ppagoda32",
                "ppagoda33",
                "ppagoda34",
                "ppagoda35",
                "ppagoda36",
                "ppagoda37",
                "ppagoda38",
                "ppagoda39",
                "ppagoda40",
                "ppagoda41",
                "ppagoda42",
                "ppagoda43",
                "ppagoda44",
                "ppagoda45",
                "ppagoda46",
                "ppagoda47",
                "ppagoda48",
                "ppagoda49",
                "ppagoda50",
            },
            {
                "05_sakuramain",
                "06_sakuramain",
                "02_sakuramain",
                "08_sakuramain",
                "05_flower",
                "05_flower4",
                "01_sakuramain2",
                "05_flower7",
                "05_flower6",
                "05_flower9",
                "07_sakuramain",
                "05_flower8",
                "01_grass3",
                "02_grass2",
                "06_sakuratree",
                "03_sakuratree",
                "01_sakuratree",
                "03_grass2",
                "02_flower4",
                "14_sakuramain",
                "02_flower3",
                "01_flower4",
                "01_flower",
                "02_flower",
                "07_flower2",
                "01_flower3",
                "01_flower2",
                "05_flower3",
                "06_flower",
                "10_sakuramain",
                "13_sakuramain",
                "05_flower2",
                "07_flower",
                "ptree1",
                "ptree2",
                "ptree3",
                "ptree4",
                "ptree5",
                "ptree6",
                "ptree7",
                "ptree8",
                "ptree9",
                "ptree10",
                "ptree11",
                "ptree12",
                "ptree13",
                "ptree14",
                "ptree15",
                "ptree16",
                "ptree17",
                "ptree18",
                "ptree19",
                "ptree20",
                "ptree21",
                "ptree22",
                "ptree23",
                "ptree24",
                "ptree25",
                "ptree26",
                "ptree27",
                "ptree28",
                "ptree29",
                "ptree36",
                "ptree37",
                "ptree38",
                "ptree39",
                "ptree40",
                "ptree41",
                "ptree42",
                "ptree43",
                "ptree44",
                "ptree45",
                "ptree46",
                "ptree47",
                "ptree48",
                "ptree49",
                "ptree50",
                "ptree51",
                "ptree52",
                "ptree53",
                "ptree54",
                "ptree55",
                "ptree56",
                "ptree57",
                "ptree58",
                "ptree59",
                "ptree60",
                "ptree61",
                "ptree62",
                "ptree63",
                "ptree64",
                "ptree65",
                "ptree66",
                "ptree67",
                "ptree68",
                "ptree69",
                "ptree70",
                "ptree71",
                "ptree72",
                "ptree73",
                "ptree74",
                "ptree75",
            },
            {
                "02_bottom_pier_support2",
                "02_bottom_pier_support3",
                "02_bottom_pier_support4",
                "02_bottom_pier_support",
                "02_bottom_pier_support5",
                "04_bottom_pier_support2",
                "04_bottom_pier_support",
                "04_bottom_pier_support3",
                "03_bottom_pier_support3",
                "01_bottom_pier_support",
                "lantern_bottom7",
                "lantern_bottom6",
                "lantern_bottom5",
                "lantern_bottom",
                "03_handrail",
                "lamp_on",
                "02_handrail",
                "01_handrail",
                "lamp_on6",
                "01_bridge_support",
                "03_bridge_support",
                "stick1",
                "stick2",
                "stick3",
                "stick4",
                "stick5",
                "stick6",
                "stick7",
                "stick8",
                "stick9",
                "stick10",
                "stick11",
                "stick12",
                "stick13",
                "stick14",
                "stick15",
                "pbridge1",
                "pbridge2",
                "pbridge3",
                "pbridge4",
                "pbridge5",
                "pbridge6",
                "pbridge7",
                "pbridge8",
                "pbridge9",
                "pbridge10",
                "pbridge11",
                "pbridge12",
                "pbridge13",
                "pbridge14",
                "pbridge15",
                "pbridge16",
                "pbridge17",
                "pbridge18",
                "pbridge19",
                "pbridge20",
                "pbridge21",
                "pbridge22",
                "pbridge23",
                "pbridge24",
                "pbridge25",
                "pbridge26",
                "pbridge27",
                "pbridge28",
                "pbridge29",
                "pbridge30",
                "pbridge31",
                "pbridge32",
                "pbridge33",
                "pbridge34",
                "pbridge35",
                "pbridge36",
                "pbridge37",
                "pbridge38",
                "pbridge39",
                "pbridge40",
                "pbridge41",
                "pbridge42",
                "pbridge43",
                "pbridge44",
                "pbridge45",
                "pbridge46",
                "pbridge47",
                "pbridge48",
                "pbridge49",
                "pbridge50",
                "pbridge51",
                "pbridge52",
                "pbridge53",
                "pbridge54",
                "pbridge55",
                "pbridge56",
                "pbridge57",
            },
            {
                "01_bamboo",
                "02_bamboo",
                "03_bamboo",
                "04_bamboo",
                "05_bamboo",
                "06_bamboo",
                "07_bamboo",
                "08_bamboo",
                "09_bamboo",
                "01_vase_stone",
                "pbambo1",
                "pbambo2",
                "pbambo3",
                "pbambo4",
                "pbambo5",
                "pbambo6",
                "pbambo7",
                "pbambo8",
                "pbambo9",
                "pbambo10",
                "pbambo11",
                "pbambo12",
                "pbambo13",
                "pbambo14",
                "pbambo15",
                "pbambo16",
                "pbambo17",
                "pbambo18",
                "pbambo19",
                "pbambo20",
                "pbambo21",
                "pbambo22",
                "pbambo23",
                "pbambo24",
                "pbambo25",
                "pbambo26",
            },
            {
                "plilie1",
                "plilie2",
                "plilie3",
                "plilie4",
                "plilie5",
                "plilie6",
                "plilie7",
                "plilie8",
                "plilie9",
                "plilie10",
                "plilie11",
                "plilie12",
            },
            {
                "pfish1",
                "pfish2",
                "pfish3",
                "pfish4",
                "pfish5",
                "pfish6",
                "pfish7",
                "pfish8",
                "pfish9",
                "pfish10",
                "pfish11",
                "pfish12",
            },
            {
                "pbridge24",
                "pbridge23",
                "tea_stone",
                "tea_tray",
                "01_teacup",
                "pbridge27",
                "pbridge13",
                "pbridge28",
                "03_bottom_pier_support2",
                "pbridge30",
                "03_bottom_pier_support",
                "pbridge32",
                "main_platform",
            },{
                "01_jewel",
                "02_jewel",
                "golden_pagoda",
                "golden_pagoda2",
                "golden_pagoda3",
                "02_stick",
                "01_stick",
                "cat",
                "ppagoda2",
                "ppagoda4",
                "ppagoda3",
                "ppagoda8",
                "ppagoda9",
                "cat_paw",
                "01_wall",
            },
            {
                "01_fontain_part",
                "03_fontain_part",
                "06_fontain_part",
                "05_fontain_part",
                "04_foam",
                "01_foam2",
                "03_water",
                "07_fontain_part",
                "pfounta1",
                "pfounta2",
                "pfounta3",
                "pfounta4",
                "pfounta5",
                "pfounta6",
                "pfounta7",
                "pfounta8",
                "pfounta9",
                "pfounta10",
                "pfounta11",
                "pfounta12",
                "pfounta13",
            },
            {
                "plight1",
                "plight2",
                "plight3",
                "plight4",
                "lantern_bottom7",
                "03_handrail",
                "lantern_top7",
                "lantern_bottom",
                "lamp_on",
                "lantern_top",
                "02_handrail3",
                "lamp_on5",
                "lantern_top5",
                "04_handrail2",
                "lamp_on6",
                "lantern_top6",
            }
    };

    /**
     * Thirteen ids, returned unchanged by getSoundIds.
     */
    public static final int[] layerIds = {
            130, 157, 129, 140, 141, 138, 139, 128, 137, 144, 145, 146, 154
    };

    /**
     * Every instance passes the same shared data object to AreaBoard. Stages built one after
     * another therefore reuse one loaded asset until it is disposed and the static reference is
     * cleared.
     */
    public JapanOrientalStage() {
        super(sharedData());
    }

    // Creates the shared atlas data on first use before it is handed to the base stage.
    private static JapanOrientalStageData sharedData() {
        // The lazy creation sits in a static helper because Java allows no statements before the
        // super call in the constructor. After dispose or onPassed sets the instance to null, the
        // next call builds a new one, which loads the atlas again.
        if (JapanOrientalStageData.instance == null) {
            JapanOrientalStageData.instance = new JapanOrientalStageData();
        }
        return JapanOrientalStageData.instance;
    }

    /**
     * Returns the static table itself, not a copy, so a caller that writes into it changes it for
     * every stage instance.
     */
    @Override
    public final String[][] getAnimNames() {
        return layerTextures;
    }

    /**
     * Like getAnimNames, this hands out the shared static array itself.
     */
    @Override
    public final int[] getSoundIds() {
        return layerIds;
    }

    /**
     * Builds a new array on every call. For n from 1 to 10, step n pairs the board widget with
     * animationFrames[n - 1], the number n and the flag false; the fourth step, for example, uses
     * animationFrames[3] and 4.
     */
    @Override
    public final AreaBoard.AnimStep[] getMatchSteps() {
        // The board field is read once, and the same widget goes into all ten steps.
        Widget widget = this.board;
        return new AreaBoard.AnimStep[]{
                new AreaBoard.AnimStep(widget, animationFrames[0], 1, false),
                new AreaBoard.AnimStep(widget, animationFrames[1], 2, false),
                new AreaBoard.AnimStep(widget, animationFrames[2], 3, false),
                new AreaBoard.AnimStep(widget, animationFrames[3], 4, false),
                new AreaBoard.AnimStep(widget, animationFrames[4], 5, false),
                new AreaBoard.AnimStep(widget, animationFrames[5], 6, false),
                new AreaBoard.AnimStep(widget, animationFrames[6], 7, false),
                new AreaBoard.AnimStep(widget, animationFrames[7], 8, false),
                new AreaBoard.AnimStep(widget, animationFrames[8], 9, false),
                new AreaBoard.AnimStep(widget, animationFrames[9], 10, false)
        };
    }

    /**
     * getResultSteps starts at index 1, so this first idle name is used only as the area key.
     */
    @Override
    public final String getAreaKey() {
        return idleFrames[0];
    }

    /**
     * Mirrors getMatchSteps with the idle names and the flag true. For n from 1 to 10, step n
     * takes idleFrames[n] and the number n, so idleFrames[10] is the last name read.
     */
    @Override
    public final AreaBoard.AnimStep[] getResultSteps() {
        Widget widget = this.board;
        return new AreaBoard.AnimStep[]{
                new AreaBoard.AnimStep(widget, idleFrames[1], 1, true),
                new AreaBoard.AnimStep(widget, idleFrames[2], 2, true),
                new AreaBoard.AnimStep(widget, idleFrames[3], 3, true),
                new AreaBoard.AnimStep(widget, idleFrames[4], 4, true),
                new AreaBoard.AnimStep(widget, idleFrames[5], 5, true),
                new AreaBoard.AnimStep(widget, idleFrames[6], 6, true),
                new AreaBoard.AnimStep(widget, idleFrames[7], 7, true),
                new AreaBoard.AnimStep(widget, idleFrames[8], 8, true),
                new AreaBoard.AnimStep(widget, idleFrames[9], 9, true),
                new AreaBoard.AnimStep(widget, idleFrames[10], 10, true)
        };
    }

    /**
     * Three rows of group indices, with two, five and three entries. Each index from 0 to 9
     * appears exactly once, and 8 comes before 7 in the middle row. A new array is returned on
     * each call.
     */
    @Override
    public final int[][] getRows() {
        return new int[][]{{0, 1}, {2, 3, 4, 8, 7}, {5, 6, 9}};
    }

    // This stage needs no extra work in the following hooks.
    @Override
    public final void initCells() {}

    @Override
    public final void clearCells() {}

    /**
     * The same text begins the preferences key read in JapanOrientalChestInfo.getItemFlags. The
     * two strings are written separately, and changing one does not update the other.
     */
    @Override
    public final String getAreaName() {
        return "JAPAN_ORIENTAL";
    }

    @Override
    public final float getBoardWidth() {
        // The same 2394 is passed through Assets.scale in JapanOrientalStageData; the two
        // values are kept equal.
        return 2394.0F;
    }

    @Override
    public final void updateCells() {}

    @Override
    public final void countRows() {}

    /**
     * Unlike getAreaKey, this name is not taken from idleFrames.
     */
    @Override
    public final String getBackgroundName() {
        return "00_empty_bg";
    }

    @Override
    public final void setupLayout() {}

    @Override
    public final void addExtras() {}
}
