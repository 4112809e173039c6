/*
 * Describes the campfire board to AreaBoard through fixed tables: ten rows of part names, fourteen
 * layer ids, eleven idle names and ten animation names. The constructor reuses
 * CampfireBackground.instance, or creates and stores one, before passing it to super, so boards
 * built while that asset lives share it. getMatchSteps pairs animation name k-1 with step number
 * k, and getResultSteps pairs idle name k with step k, skipping idleFrames[0], which serves as the
 * area key. getRows groups the ten part indices into three rows. The layout and cell hooks have
 * empty bodies.
 */
package campfire;

import area.AreaBoard;

public final class CampfireStage extends AreaBoard
{
	/* @{Setup animation layers} */
	public static final String[][] partNames = new String[][]
	{
		{ "1_p1", "1_p2", "1_p3", "1_p4", "1_p5", "1_p6", "1_p7", "1_p8", "1_p9", "1_p10", "1_p11", "1_p12", "1_p13", "1_p14", "1_p15", "1_p16", "1_p17", "1_p18", "1_p19", "1_p20", "1_p21", "1_p22", "1_p23", "1_p24", "1_p25", "1_p26", "1_p27", "1_p28", "1_p29", "1_p30", "1_p31", "1_p32", "1_p33", "1_p34", "1_p35", "1_p36", "1_p37", "1_p38", "1_p39", "1_p40", "1_p41", "1_p42", "1_p43", "1_p44", "1_p45", "1_p46", "1_p47", "1_p48", "1_p49", "1_p50", "1_p51", "1_p52", "1_p53", "1_p54", "1_p55", "1_p56", "1_p57", "1_p58", "1_p59", "1_p60", "1_p61", "1_p62", "1_p63", "1_p64", "1_p65", "1_p66", "1_p67", "1_p68", "1_p69", "1_p70", "1_p71", "1_p72", "1_p73", "1_p74", "1_p75", "1_p76", "1_p77", "1_p78" },
		{ "2_p1", "2_p2", "2_p3", "2_p4", "2_p5", "2_p6", "2_p7", "2_p8", "2_p9", "2_p10", "2_p11", "2_p12", "2_p13", "2_p14", "2_p15", "2_p16", "2_p17", "2_p18", "2_p19", "2_p20", "2_p21", "2_p22", "2_p23", "2_p24", "2_p25", "2_p26", "2_p27", "2_p28", "2_p29", "2_p30", "2_p31", "2_p32", "2_p33", "2_p34", "2_p35", "2_p36", "2_p37", "2_p38", "2_p39", "2_p40", "2_p41", "2_p42", "2_p43", "2_p44", "2_p45", "2_p46" },
		{ "3_p1", "3_p2", "3_p3", "3_p4", "3_p5", "3_p6", "3_p7", "3_p8", "3_p9", "3_p10", "3_p11", "3_p12", "3_p13", "3_p14", "3_p15", "3_p16", "3_p17", "3_p18", "3_p19" },
		{ "1_p78", "1_p74", "1_p72", "1_p70", "1_p67", "1_p68", "1_p68", "1_p69", "1_p63", "4_p1", "4_p2", "4_p3", "4_p4", "4_p5", "4_p6", "4_p7", "4_p8", "4_p9", "4_p10", "4_p11", "4_p12", "4_p13", "4_p14", "4_p15", "4_p16" },
		{ "light_bulb_ad15", "light_bulb_ad16", "light_bulb_ad2", "light_bulb_ad17", "light_bulb_ad18", "light_bulb_ad20", "light_bulb_ad19", "light_bulb_ad21", "light_bulb_ad22", "light_bulb_ad23", "light_bulb_ad24", "light_bulb_ad25", "light_bulb_ad26", "light_bulb_ad12", "light_bulb_ad13", "light_bulb_ad3", "light_bulb_ad11", "light_bulb_ad10", "light_bulb_ad1", "light_bulb_ad9", "light_bulb_ad7", "light_bulb_ad8", "light_bulb_ad5", "light_bulb_ad6", "light_bulb_ad27", "light_bulb_ad14", "light_bulb_ad4" },
		{ "6_p1", "6_p2", "6_p3", "6_p4", "6_p5", "6_p6", "6_p7", "6_p8", "6_p9", "6_p10", "6_p11", "6_p12", "6_p13", "6_p14", "6_p15", "6_p16", "6_p17", "6_p18", "6_p19", "6_p20", "6_p21", "6_p22", "6_p23", "6_p24", "6_p25", "6_p26", "6_p27", "6_p28", "6_p29", "6_p30", "6_p31", "6_p32", "6_p33", "6_p34", "6_p35", "6_p36", "6_p37" },
		{ "7_p1", "7_p2", "7_p3", "7_p4", "7_p5", "7_p6", "7_p7", "7_p8", "7_p9", "7_p10", "7_p11", "7_p12", "7_p13", "7_p14", "7_p15", "7_p16", "7_p17", "7_p18", "7_p19", "7_p20", "7_p21", "7_p22", "7_p23", "7_p24", "7_p25", "7_p26", "7_p27", "7_p28", "7_p29", "7_p30", "7_p31", "7_p32", "7_p33", "7_p34", "7_p35", "7_p36", "7_p37", "7_p38", "7_p39", "7_p40" },
		{ "8_p1", "8_p2", "8_p3", "8_p4", "8_p5", "8_p6", "8_p7", "8_p8", "tent3", "tent", "7_p13", "2_p6", "2_p7", "2_p13", "2_p12", "2_p9", "2_p3", "small_wood_e", "small_wood_f", "axe" },
		{ "lantern_b", "lantern_b2", "lantern_a", "lantern_a2" },
		{ "10_p1", "10_p2", "10_p3", "10_p4", "10_p5", "10_p6", "10_p7", "10_p8", "10_p9", "10_p10", "10_p11", "10_p12", "10_p13", "10_p14", "10_p15", "10_p16", "10_p17", "10_p18", "10_p19", "10_p20", "10_p21", "10_p22" },
	};

	/**
	 * Returned unchanged by getSoundIds. Its length of 14 does not follow the ten rows of
	 * partNames, and nothing shown indexes it by row.
	 */
	public static final int[] layerIds = new int[]
	{
		130,
		129,
		83,
		84,
		152,
		138,
		139,
		128,
		137,
		147,
		158,
		151,
		125,
		159,
	};

	/* @{Setup animation states} */
	public static final String[] idleFrames = new String[]
	{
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
	 * Entry k goes with idleFrames[k + 1], because idleFrames has one extra leading background
	 * entry.
	 */
	public static final String[] animationFrames = new String[]
	{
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
	 * The ternary assigns the static field before super runs, so the asset is created at most once
	 * while the slot stays set.
	 */
	public CampfireStage()
	{
		super(CampfireBackground.instance != null ? CampfireBackground.instance : (CampfireBackground.instance = new CampfireBackground()));
	}

	@Override public final void setupLayout() {}
	@Override public final void addExtras() {}
	/**
	 * Uses the background idle name, idleFrames[0], which the result steps never play.
	 */
	@Override public final String getAreaKey() { return idleFrames[0]; }
	@Override public final String getAreaName() { return "CAMPFIRE"; }
	/**
	 * Must match the Assets.scale(2394) passed when CampfireBackground is constructed, or the
	 * skeleton and board sizes disagree.
	 */
	@Override public final float getBoardWidth() { return 2394; }
	/**
	 * Ten rows, with row r read as part group r. Some rows reuse names from other rows, for
	 * example row 3 starts with 1_p names and row 7 contains 7_p13 and several 2_p names.
	 */
	@Override public final String[][] getAnimNames() { return partNames; }
	@Override public final int[] getSoundIds() { return layerIds; }
	@Override public final void initCells() {}
	@Override public final void updateCells() {}
	@Override public final String getBackgroundName() { return "00_empty_bg"; }
	@Override public final void clearCells() {}
	@Override public final void countRows() {}

	@Override
	public final int[][] getRows()
	{
		// Covers each index 0–9 exactly once: 0,1,2,5 / 3,4,7 / 6,8,9. A new array is built on
		// each call, so a caller that changes it does not affect later calls.
		return new int[][]
		{
			{0, 1, 2, 5},
			{3, 4, 7},
			{6, 8, 9},
		};
	}

	@Override
	public final AnimStep[] getMatchSteps()
	{
		// Step k (1–10) plays animationFrames[k-1] with a false flag on the board's `board` field.
		// For example, step 3 plays "03_stage_animation".
		return new AnimStep[]
		{
			new AnimStep(board, animationFrames[0], 1, false),
			new AnimStep(board, animationFrames[1], 2, false),
			new AnimStep(board, animationFrames[2], 3, false),
			new AnimStep(board, animationFrames[3], 4, false),
			new AnimStep(board, animationFrames[4], 5, false),
			new AnimStep(board, animationFrames[5], 6, false),
			new AnimStep(board, animationFrames[6], 7, false),
			new AnimStep(board, animationFrames[7], 8, false),
			new AnimStep(board, animationFrames[8], 9, false),
			new AnimStep(board, animationFrames[9], 10, false),
		};
	}

	@Override
	public final AnimStep[] getResultSteps()
	{
		// Mirrors the match steps with a true flag and the idle names. For example, step 3 plays
		// "03_stage_idle", which is idleFrames[3].
		return new AnimStep[]
		{
			new AnimStep(board, idleFrames[1], 1, true),
			new AnimStep(board, idleFrames[2], 2, true),
			new AnimStep(board, idleFrames[3], 3, true),
			new AnimStep(board, idleFrames[4], 4, true),
			new AnimStep(board, idleFrames[5], 5, true),
			new AnimStep(board, idleFrames[6], 6, true),
			new AnimStep(board, idleFrames[7], 7, true),
			new AnimStep(board, idleFrames[8], 8, true),
			new AnimStep(board, idleFrames[9], 9, true),
			new AnimStep(board, idleFrames[10], 10, true),
		};
	}
}
