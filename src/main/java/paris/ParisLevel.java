/*
 * Describes the Paris board: fixed tables of stage animation and part names, a row layout of item
 * indices, and the lists of steps that play each stage. The constructor attaches the board to the
 * shared ParisBackground. Each getter hands the AreaBoard base a table defined here. The step
 * getters pair stage n with stageIdleNames[n] for result steps and with stageAnimationNames[n-1]
 * for match steps. The hooks with empty bodies do nothing for this board.
 */
package paris;

import area.AreaBoard;

public final class ParisLevel extends AreaBoard {
    /**
     * Eleven names: index 0 is the key returned by getAreaKey, and indices 1 to 10 feed
     * getResultSteps, one for each stage.
     */
    public static final String[] stageIdleNames = {"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle", "04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle", "08_stage_idle", "09_stage_idle", "10_stage_idle"};
    /**
     * Ten names with no entry for stage 0, so stage n reads index n-1; for example, stage 1 uses
     * index 0, "01_stage_animation".
     */
    public static final String[] stageAnimationNames = {"01_stage_animation", "02_stage_animation", "03_stage_animation", "04_stage_animation", "05_stage_animation", "06_stage_animation", "07_stage_animation", "08_stage_animation", "09_stage_animation", "10_stage_animation"};
    /**
     * Ten rows of different lengths, returned whole by getAnimNames; some rows repeat names that
     * appear in other rows, such as row 6 holding "1_p7" and row 8 holding "5_p28".
     */
    public static final String[][] partNames = {
            {"1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27"},
            {"2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "2_p15", "2_p16", "2_p17", "2_p18", "2_p19", "2_p20", "2_p21", "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28", "2_p29", "2_p30", "2_p31", "2_p32", "2_p33", "2_p34", "2_p35", "2_p36"},
            {"3_p1", "3_p2", "3_p3", "3_p4", "3_p5", "3_p6", "3_p7", "3_p8", "3_p9", "3_p10", "3_p11", "3_p12", "3_p13", "3_p14", "3_p15", "3_p16", "3_p17", "3_p18", "3_p19", "3_p20", "3_p21", "3_p22", "3_p23"},
            {"4_p1", "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9", "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16", "4_p17", "4_p18", "4_p19", "4_p20", "4_p21", "4_p22", "4_p23", "4_p24", "4_p25", "4_p26", "4_p27", "4_p28", "4_p29", "4_p30", "4_p31", "4_p32", "4_p33", "4_p34", "4_p35", "4_p36", "4_p37", "4_p38", "4_p39", "4_p40", "4_p41", "4_p42", "4_p43", "4_p44", "4_p45", "4_p46", "4_p47", "4_p48", "4_p49", "4_p50", "4_p51"},
            {"5_p1", "5_p2", "5_p3", "5_p4", "5_p5", "5_p6", "5_p7", "5_p8", "5_p9", "5_p10", "5_p11", "5_p12", "5_p13", "5_p14", "5_p15", "5_p16", "5_p17", "5_p18", "5_p19", "5_p20", "5_p21", "5_p22", "5_p23", "5_p24", "5_p25", "5_p26", "5_p27", "5_p28", "5_p29", "5_p30", "5_p31", "5_p32", "5_p33", "5_p34", "5_p35", "5_p36", "5_p37", "5_p38", "5_p39", "5_p40", "5_p41", "5_p42", "5_p43", "5_p44", "5_p45", "5_p46", "5_p47", "5_p48", "5_p49", "5_p50", "5_p51", "5_p52", "5_p53", "5_p54", "5_p55", "5_p56", "5_p57", "5_p58", "5_p59", "5_p60", "5_p61", "5_p62", "5_p63", "5_p64", "5_p65", "5_p66", "5_p67", "5_p68", "5_p69"},
            {"6_p1", "6_p2", "6_p3", "6_p4", "6_p5", "6_p6", "6_p7", "6_p8", "6_p9", "6_p10", "6_p11", "6_p12", "6_p13", "6_p14", "6_p15", "6_p16", "6_p17", "6_p18", "6_p19", "6_p20", "6_p21", "6_p22"},
            {"7_p1", "7_p2", "7_p3", "7_p4", "7_p5", "7_p6", "7_p7", "7_p8", "7_p9", "7_p10", "7_p11", "7_p12", "7_p13", "7_p14", "7_p15", "7_p16", "7_p17", "7_p18", "7_p19", "7_p20", "7_p21", "7_p22", "7_p23", "7_p24", "7_p25", "07_right_build", "07_left_build", "1_p7", "1_p8", "1_p9", "1_p68", "1_p69", "1_p70", "1_p72", "1_p73"},
            {"8_p1", "8_p2", "8_p3", "8_p4", "8_p5", "8_p6", "8_p7", "8_p8", "8_p9", "8_p10", "8_p11", "8_p12", "8_p13", "8_p14", "8_p15", "8_p16", "8_p17", "8_p18", "8_p19", "8_p20", "8_p21", "8_p22", "8_p23", "8_p24", "8_p25", "8_p26", "8_p27", "8_p28", "8_p29", "8_p30", "8_p31", "8_p32", "8_p33", "8_p34", "8_p35", "8_p36", "8_p37", "8_p38", "8_p39", "8_p40", "8_p41", "8_p42", "8_p43", "8_p44", "8_p45", "8_p46", "8_p47", "8_p48", "8_p49", "8_p50", "8_p51", "8_p52", "8_p53", "8_p54", "8_p55", "8_p56", "8_p57", "8_p58", "8_p59", "8_p60", "8_p61", "8_p62", "8_p63", "8_p64", "8_p65", "8_p66", "8_p67", "8_p68", "8_p69", "8_p70", "8_p71", "8_p72", "8_p73", "8_p74", "8_p75", "8_p76", "8_p77", "8_p78", "8_p79", "8_p80", "8_p81", "8_p82", "8_p83", "8_p84", "8_p85", "8_p86", "8_p87", "8_p88", "8_p89", "8_p90", "8_p91", "8_p92", "8_p93", "8_p94", "8_p95", "8_p96", "8_p97", "8_p98", "8_p99", "8_p100", "8_p101", "8_p102", "8_p103", "8_p104", "8_p105", "8_p106", "8_p107", "8_p108", "8_p109", "8_p110", "8_p111", "8_p112", "8_p113", "8_p114", "8_p115", "8_p116", "8_p117", "8_118", "8_119", "8_120", "8_p121", "8_p122", "8_p123", "8_p124", "8_p125", "8_p126", "8_p127", "8_p128", "8_129", "8_130", "8_131", "8_p132", "8_p133", "8_p134", "8_p135", "8_136", "8_137", "8_138", "8_139", "8_p140", "8_p141", "8_p142", "8_p143", "8_p144", "8_p145", "8_p146", "8_p147", "8_148", "8_149", "8_150", "8_p151", "8_p152", "8_p153", "8_p154", "8_155", "8_156", "8_157", "8_158", "8_p159", "8_p160", "8_p161", "8_p162", "8_p163", "8_p164"},
            {"9_p1", "9_p2", "9_p3", "9_p4", "9_p5", "9_p6", "5_p28", "glass_b", "glass_b_wine", "glass_a", "glass_a_wine", "5_p30", "cup_b", "cup_a", "macaroon_a", "macaroon_b"},
            {"10_p1", "10_p2", "10_p3", "10_p4", "lantern_right_off", "lantern_left_off"}};
    /**
     * Thirteen values, returned unchanged by getSoundIds.
     */
    public static final int[] levelCosts = {130, 157, 129, 140, 141, 125, 139, 128, 137, 143, 147, 158, 151};

    /**
     * If onPassed or dispose has cleared the shared instance, this builds a new ParisBackground,
     * and that loads the atlas again.
     */
    public ParisLevel() {
        // Reuses the shared background, creating it on first use
        super(ParisBackground.instance != null ? ParisBackground.instance : (ParisBackground.instance = new ParisBackground()));
    }

    @Override public final String getAreaName() {
        return "PARIS";
    }

    /**
     * Must match the width passed to Assets.scale in the ParisBackground constructor.
     */
    @Override public final float getBoardWidth() {
        return 2394.0f;
    }

    /**
     * Empty body, so calling it changes nothing on this board.
     */
    @Override public final void countRows() {
    }

    @Override public final String getBackgroundName() {
        return "00_empty_bg";
    }

    @Override public final String getAreaKey() {
        // Returns the entry at index 0, "00_stage_bg_idle", which getResultSteps never uses.
        return stageIdleNames[0];
    }

    @Override public final int[][] getRows() {
        // Lists each index 0 to 9 exactly once across three rows of 4, 3 and 3 entries; index 7
        // comes before 6 in the second row. A new array is made on each call.
        return new int[][]{{0, 1, 2, 3}, {4, 5, 7}, {6, 8, 9}};
    }

    @Override public final String[][] getAnimNames() {
        // Returns the static array itself, so a caller that writes into it changes what every
        // later call and every other ParisLevel sees.
        return partNames;
    }

    @Override public final int[] getSoundIds() {
        // Returns the same shared static array on every call, so a caller's writes into it persist
        // across calls and boards.
        return levelCosts;
    }

    @Override public final AnimStep[] getResultSteps() {
        // Ten steps for stages 1 to 10, each using the idle name at the same index and true as its
        // last argument; a new array is built from this.board on each call.
        return new AnimStep[]{new AnimStep(this.board, stageIdleNames[1], 1, true), new AnimStep(this.board, stageIdleNames[2], 2, true), new AnimStep(this.board, stageIdleNames[3], 3, true), new AnimStep(this.board, stageIdleNames[4], 4, true), new AnimStep(this.board, stageIdleNames[5], 5, true), new AnimStep(this.board, stageIdleNames[6], 6, true), new AnimStep(this.board, stageIdleNames[7], 7, true), new AnimStep(this.board, stageIdleNames[8], 8, true), new AnimStep(this.board, stageIdleNames[9], 9, true), new AnimStep(this.board, stageIdleNames[10], 10, true)};
    }

    @Override public final AnimStep[] getMatchSteps() {
        // Ten steps for stages 1 to 10 with false as the last argument; the name index trails the
        // stage by one, so stage 10 uses stageAnimationNames[9], "10_stage_animation".
        return new AnimStep[]{new AnimStep(this.board, stageAnimationNames[0], 1, false), new AnimStep(this.board, stageAnimationNames[1], 2, false), new AnimStep(this.board, stageAnimationNames[2], 3, false), new AnimStep(this.board, stageAnimationNames[3], 4, false), new AnimStep(this.board, stageAnimationNames[4], 5, false), new AnimStep(this.board, stageAnimationNames[5], 6, false), new AnimStep(this.board, stageAnimationNames[6], 7, false), new AnimStep(this.board, stageAnimationNames[7], 8, false), new AnimStep(this.board, stageAnimationNames[8], 9, false), new AnimStep(this.board, stageAnimationNames[9], 10, false)};
    }

    /**
     * This hook and the four after it have empty bodies, so calling them leaves the board
     * unchanged.
     */
    @Override public final void initCells() {
    }

    @Override public final void clearCells() {
    }

    @Override public final void setupLayout() {
    }

    @Override public final void addExtras() {
    }

    @Override public final void updateCells() {
    }
}
