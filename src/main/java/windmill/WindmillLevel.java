/*
 * Supplies the fixed board for the windmill area: static tables of idle names, animation names and
 * part names, plus the sound ids, are handed to the AreaBoard base through its overridden getters.
 * The constructor gets a lazily created WindmillResources instance and passes it to the base, so
 * the atlas-backed resources exist before the board is built. Match steps pair each animation name
 * with stages 1 to 10. Result steps pair each idle name after the background with the same stages.
 * The row layout puts the ten indices into two rows of five, and the cell and layout hooks are
 * left empty.
 */
package windmill;

import area.AreaBoard;

public final class WindmillLevel extends AreaBoard
{
    // idle stage names: entry 0 is the background, entries 1-10 are the stages
    public static final String[] IDLE_STAGE_NAMES = {
            "00_stage_bg_idle", "01_stage_idle", "02_stage_idle",
            "03_stage_idle", "04_stage_idle", "05_stage_idle",
            "06_stage_idle", "07_stage_idle", "08_stage_idle",
            "09_stage_idle", "10_stage_idle"
    };
    /**
     * Ten animation names with no background slot, so the name for stage i sits at index i - 1. In
     * IDLE_STAGE_NAMES, stage i sits at index i.
     */
    public static final String[] ANIMATION_STAGE_NAMES = {
            "01_stage_animation", "02_stage_animation", "03_stage_animation",
            "04_stage_animation", "05_stage_animation", "06_stage_animation",
            "07_stage_animation", "08_stage_animation", "09_stage_animation",
            "10_stage_animation"
    };

    // part names, one row per stage (10 rows)
    public static final String[][] PART_NAMES = {
            {"1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p42", "1_p43", "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p55", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64", "1_p65", "1_p66", "1_p67", "1_p68", "1_p69", "1_p70", "1_p71", "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p77", "1_p78", "1_p79", "1_p80", "1_p81", "1_p82", "1_p83", "1_p84", "1_p85", "1_p86", "1_p87", "1_p88", "1_p89", "1_p90", "1_p91", "1_p92", "1_p93", "1_p94", "1_p95", "1_p96", "1_p97", "1_p98", "1_p99", "1_p100", "1_p101"},
            {"2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "1_p22", "1_p30", "1_p38", "1_p29", "1_p37", "27_house_part", "3_water5", "02_mill", "06_mill", "1_p62", "14_house_part", "1_p84", "1_p83", "1_p72", "1_p71", "1_p87", "1_p32", "1_p33", "28_house_part", "1_p65", "1_p67", "29_house_part", "1_p76"},
            {"3_p1", "3_p2", "3_p3", "3_p4", "3_p5", "3_p6", "3_p7", "3_p8", "3_p9", "3_p10", "3_p11", "3_p12", "3_p13", "3_p14", "3_p15", "3_p16", "3_p17", "3_p18", "3_p19", "3_p20", "3_p21", "3_p22", "3_p23", "3_p24", "3_p25", "3_p26", "3_p27", "3_p28", "3_p29", "3_p30", "3_p31", "3_p32", "3_p33", "3_p34", "3_p35", "3_p36", "3_p37", "3_p38", "3_p39", "3_p40", "3_p41", "3_p42", "3_p43", "3_p44", "3_p45", "3_p46", "3_p47", "3_p48", "3_p49", "3_p50", "3_p51", "3_p52", "3_p53", "3_p54", "3_p55", "3_p56", "3_p57", "3_p58", "3_p59", "3_p60", "3_p61", "3_p62", "3_p63", "3_p64", "3_p65", "3_p66", "3_p67", "3_p68", "3_p69", "3_p70", "3_p71", "3_p72", "3_p73", "3_p74", "3_p75", "3_p76", "3_p77", "3_p78", "3_p79", "3_p80", "3_p81", "3_p82", "3_p83", "3_p84"},
            {"4_p1", "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9", "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16", "4_p17", "4_p18", "4_p19", "4_p20", "4_p21", "4_p22", "4_p23", "4_p24", "4_p25", "4_p26", "4_p27", "4_p28", "4_p29", "4_p30", "4_p31", "4_p32", "4_p33", "4_p34", "4_p35", "4_p36", "4_p37", "4_p38", "4_p39", "4_p40", "4_p41", "4_p42", "4_p43", "4_p44", "4_p45", "4_p46", "4_p47", "4_p48", "4_p49", "4_p50", "4_p51", "4_p52", "4_p53", "4_p54", "4_p55", "4_p56", "4_p57", "4_p58", "4_p59", "4_p60", "4_p61", "4_p62", "4_p63", "4_p64", "4_p65", "4_p66", "4_p67", "4_p68", "4_p69", "4_p70", "4_p71", "4_p72", "4_p73", "4_p74", "4_p75", "4_p76", "4_p77", "4_p78", "4_p79", "4_p80", "4_p81", "4_p82", "4_p83", "4_p84", "4_p85", "4_p86", "4_p87", "4_p88"},
            {"02_part_wheelbarrow", "04_part_wheelbarrow", "wheel_barrow_flower", "wheelbarrow2", "wheelbarrow3", "wheelbarrow4", "5_p1", "5_p2", "5_p3", "5_p4", "5_p5", "5_p6", "5_p7", "5_p8", "5_p9", "5_p10", "5_p11", "5_p12", "5_p13", "5_p14", "5_p15", "5_p16", "5_p17", "5_p18", "5_p19", "5_p20", "5_p21", "5_p22", "5_p23", "5_p24", "5_p25", "5_p26", "5_p27", "5_p28", "5_p29", "5_p30", "5_p31", "5_p32", "5_p33", "5_p34", "5_p35", "5_p36", "5_p37", "5_p38", "5_p39", "5_p40", "5_p41", "5_p42", "5_p43", "5_p44", "5_p45", "5_p46", "5_p47", "5_p48", "5_p49"},
            {"6_p1", "6_p2", "6_p3", "6_p4", "6_p5", "6_p6", "6_p7", "6_p8", "6_p9", "6_p10", "6_p11", "6_p12", "6_p13", "6_p14", "6_p15", "6_p16", "6_p17", "01_water_well", "02_water_well", "05_water_well", "01_bucket_part", "03_bucket_part"},
            {"7_p1", "7_p2", "7_p3", "7_p4", "7_p5", "7_p6", "7_p7", "7_p8", "7_p9", "7_p10", "7_p11", "7_p12", "7_p13", "7_p14", "7_p15", "7_p16", "7_p17", "7_p18", "7_p19", "7_p20", "7_p21", "01_outbuilding", "02_outbuilding", "1_p10", "03_outbuilding", "1_p13", "1_p12", "04_outbuilding", "apple_39", "4_p32", "1_p26", "1_p25", "1_p24", "1_p23", "1_p1", "1_p5", "c_balcony_flowers", "1_p3", "1_p14", "d_balcony_flowers", "05_balcony", "4_p34", "1_water3", "15_house_part", "07_p1", "1_p58"},
            {"secateurs", "brench_b", "green_part_bench", "bred_leave_4", "3_p72", "brench_d", "3_p69", "red_tulip_bench", "bench_shad", "brench_a", "brench_c", "bred_leave_6", "3_p69", "brench_a2", "brench_a3", "brench_a4"},
            {"9_p1", "9_p2", "9_p3", "9_p4", "9_p5", "9_p6", "9_p7", "9_p8", "9_p9", "9_p10", "9_p11", "9_p12", "9_p13", "9_p14", "9_p15"},
            {"10_p1", "10_p2", "10_p3", "10_p4", "10_p5", "10_p6", "10_p7", "10_p8", "10_p9", "10_p10", "10_p11", "10_p12", "10_p13", "10_p14", "10_p15", "10_p16", "10_p17", "10_p18", "10_p19", "10_p20"}
    };

    /**
     * Thirteen ids. getSoundIds returns this static array itself, so a caller that writes into it
     * changes it for every board.
     */
    public static final int[] ITEM_IDS = {130, 157, 129, 140, 141, 138, 143, 128, 137, 144, 158, 151, 152};
    // creates the shared resources on first use
    private static WindmillResources resources()
    {
        // Lazy creation: the first board builds the resources and later boards reuse them. Once
        // dispose or onPassed sets INSTANCE back to null, the next board loads them again.
        if (WindmillResources.INSTANCE == null) {
            WindmillResources.INSTANCE = new WindmillResources();
        }
        return WindmillResources.INSTANCE;
    }
    public WindmillLevel()
    {
        // The resources are fetched inside the super call because Java allows no statement before
        // it. The name tables are static, so they are already set at that point.
        super(resources());
    }
    @Override
    public final String[][] getAnimNames() {
        // Returns the static table itself, not a copy, so any write by a caller affects every
        // board. Some rows reuse names first listed in another row; for example, row 1 lists 1_p22
        // and 1_p30 from row 0.
        return PART_NAMES;
    }
    @Override
    public final int[] getSoundIds() {
        return ITEM_IDS;
    }
    @Override
    public final AnimStep[] getMatchSteps() {
        // Builds a new array on each call. Step k uses names[k - 1] with stage number k, because
        // this table has no background entry, so 01_stage_animation pairs with stage 1 and
        // 10_stage_animation with stage 10. Every step here passes false.
        String[] names = ANIMATION_STAGE_NAMES;
        return new AnimStep[]
        {
                new AnimStep(board, names[0], 1, false),
                new AnimStep(board, names[1], 2, false),
                new AnimStep(board, names[2], 3, false),
                new AnimStep(board, names[3], 4, false),
                new AnimStep(board, names[4], 5, false),
                new AnimStep(board, names[5], 6, false),
                new AnimStep(board, names[6], 7, false),
                new AnimStep(board, names[7], 8, false),
                new AnimStep(board, names[8], 9, false),
                new AnimStep(board, names[9], 10, false)
        };
    }
    @Override
    public final String getAreaKey() {
        // The key is the background idle name at index 0, the one entry that getResultSteps skips.
        return IDLE_STAGE_NAMES[0];
    }
    @Override
    public final AnimStep[] getResultSteps() {
        // Step k uses names[k] with stage number k, since index 0 holds the background: names[1],
        // 01_stage_idle, pairs with stage 1 and names[10] with stage 10. Every step passes true,
        // where getMatchSteps passes false.
        String[] names = IDLE_STAGE_NAMES;
        return new AnimStep[]
        {
                new AnimStep(board, names[1], 1, true),
                new AnimStep(board, names[2], 2, true),
                new AnimStep(board, names[3], 3, true),
                new AnimStep(board, names[4], 4, true),
                new AnimStep(board, names[5], 5, true),
                new AnimStep(board, names[6], 6, true),
                new AnimStep(board, names[7], 7, true),
                new AnimStep(board, names[8], 8, true),
                new AnimStep(board, names[9], 9, true),
                new AnimStep(board, names[10], 10, true)
        };
    }
    @Override
    public final int[][] getRows() {
        // A new array on each call, with two rows of five. Each of the indices 0 to 9 appears
        // exactly once: for example, 0 leads row 0 and 1 leads row 1.
        return new int[][]{{0, 2, 3, 5, 7}, {1, 6, 4, 9, 8}};
    }
    /**
     * This board builds no cells, so this hook and updateCells, clearCells and countRows have
     * empty bodies.
     */
    @Override
    public final void initCells() {}
    /**
     * No layout work is done here; the board width comes only from getBoardWidth.
     */
    @Override
    public final void setupLayout() {}
    @Override
    public final String getAreaName() {
        return "WINDMILL";
    }
    @Override
    public final float getBoardWidth() {
        // Must match the Assets.scale(2394f) value that WindmillResources passes when it loads
        // the background.
        return 2394.0f;
    }
    @Override
    public final void updateCells() {}
    @Override
    public final void clearCells() {}
    @Override
    public final String getBackgroundName() {
        // This is a different name from getAreaKey: 00_empty_bg here, against the 00_stage_bg_idle
        // entry there.
        return "00_empty_bg";
    }
    @Override
    public final void countRows() {}
    /**
     * No extra elements are added for this area.
     */
    @Override
    public final void addExtras() {}
}
