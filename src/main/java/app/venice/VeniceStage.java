/*
 * Describes the Venice area for the AreaBoard base through overrides: frame names, part-name
 * groups, sound ids, row grouping, width and background. Constructing a stage fetches one shared
 * VeniceStageConfig, creating it on first use, and passes it to the base. getMatchSteps and
 * getResultSteps each build ten fresh steps on the board widget, pairing frames 01 to 10 with step
 * numbers 1 to 10. The per-cell hooks do nothing.
 */
package app.venice;

import area.AreaBoard;
import area.Widget;

public final class VeniceStage extends AreaBoard {
	/**
	 * Eleven idle frames. Index 0 also serves as the area key, and getResultSteps uses indexes 1
	 * to 10.
	 */
	public static final String[] idleFrames = {"00_stage_idle_venice", "01_stage_idle_venice", "02_stage_idle_venice", "03_stage_idle_venice", "04_stage_idle_venice", "05_stage_idle_venice", "06_stage_idle_venice", "07_stage_idle_venice", "08_stage_idle_venice", "09_stage_idle_venice", "10_stage_idle_venice"};
	/**
	 * Ten animation frames, used in order by getMatchSteps, so frame 01 pairs with step 1.
	 */
	public static final String[] animFrames = {"01_stage_anim_venice", "02_stage_anim_venice", "03_stage_anim_venice", "04_stage_anim_venice", "05_stage_anim_venice", "06_stage_anim_venice", "07_stage_anim_venice", "08_stage_anim_venice", "09_stage_anim_venice", "10_stage_anim_venice"};
	/**
	 * Ten groups of part names returned by getAnimNames. The groups hold 6 to 17 names each.
	 */
	public static final String[][] partNames = {new String[]{"cloth_2", "cloth_3", "cloth_5", "cloth_8", "cloth_11", "cloth_1", "cloth_4", "cloth_7", "cloth_9", "cloth_12", "cloth_6", "cloth_10", "cloth_13", "cloth_14", "cloth_15", "cloth_16", "cloth_17"}, new String[]{"01_net", "02_net", "ppot1", "ppot2", "ppot3", "ppot4"}, new String[]{"pbc1", "pbc2", "pbc3", "pbc4", "pbc5", "pbc6"}, new String[]{"top_candle_ray", "flag_r_2", "flag_r_1", "flag_g_2", "flag_g_1", "flag_r_f_2", "flag_r_d", "flag_r_l", "flag_r_t", "flag_r_r", "flag_2"}, new String[]{"pflag1", "pflag2", "pflag3", "03_f", "2_f_f", "01_f", "01_fb", "02_fb", "03_fb", "04_f", "05_f"}, new String[]{"fish_pipe", "pipe1", "pipe2", "pipe3", "pipe4", "pipe5", "pipe6", "pipe7", "pipe8", "pipe9", "pipe10"}, new String[]{"gp1", "gp2", "gp3", "gp4", "gp5", "gp6", "gp7", "gp8", "gp9", "gp10", "gp11", "gp12", "gp13", "gp14", "gp15", "gp16", "gp17"}, new String[]{"pot_01", "pot_02", "pot_03", "pot_f_01", "pot_f_02", "pot_f_03"}, new String[]{"lantern_back_light", "sign", "clcokp", "pbell", "sign2", "clcokp2"}, new String[]{"lantern_boat_fire", "flag1", "flag2", "flag3", "flag4", "01_p", "02_p", "hat", "plaid", "pad1", "pad2", "pad3", "pad4", "sofa"}};
	/**
	 * Fourteen ids, returned unchanged by getSoundIds.
	 */
	public static final int[] layerIds = {128, 137, 138, 139, 140, 141, 130, 142, 125, 144, 145, 143, 146, 147};

	public VeniceStage() {
		super(sharedConfig());
	}

	// Creates the shared stage config on first use.
	private static VeniceStageConfig sharedConfig() {
		if (VeniceStageConfig.instance == null) {
			VeniceStageConfig.instance = new VeniceStageConfig();
		}
		return VeniceStageConfig.instance;
	}

	@Override
	public final String[][] getAnimNames() {
		return partNames;
	}

	@Override
	public final int[] getSoundIds() {
		return layerIds;
	}

	@Override
	public final AreaBoard.AnimStep[] getMatchSteps() {
		// A new array is built on each call, bound to the board widget that is set at that time.
		// Match steps pass false, where result steps pass true.
		Widget widget = this.board;
		String[] frames = animFrames;
		return new AreaBoard.AnimStep[]{new AreaBoard.AnimStep(widget, frames[0], 1, false), new AreaBoard.AnimStep(widget, frames[1], 2, false),
				new AreaBoard.AnimStep(widget, frames[2], 3, false), new AreaBoard.AnimStep(widget, frames[3], 4, false), new AreaBoard.AnimStep(widget, frames[4], 5, false),
				new AreaBoard.AnimStep(widget, frames[5], 6, false), new AreaBoard.AnimStep(widget, frames[6], 7, false), new AreaBoard.AnimStep(widget, frames[7], 8, false),
				new AreaBoard.AnimStep(widget, frames[8], 9, false), new AreaBoard.AnimStep(widget, frames[9], 10, false)};
	}

	@Override
	public final String getAreaKey() {
		return idleFrames[0];
	}

	@Override
	public final AreaBoard.AnimStep[] getResultSteps() {
		Widget widget = this.board;
		String[] frames = idleFrames;
		return new AreaBoard.AnimStep[]{new AreaBoard.AnimStep(widget, frames[1], 1, true), new AreaBoard.AnimStep(widget, frames[2], 2, true),
				new AreaBoard.AnimStep(widget, frames[3], 3, true), new AreaBoard.AnimStep(widget, frames[4], 4, true), new AreaBoard.AnimStep(widget, frames[5], 5, true),
				new AreaBoard.AnimStep(widget, frames[6], 6, true), new AreaBoard.AnimStep(widget, frames[7], 7, true), new AreaBoard.AnimStep(widget, frames[8], 8, true),
				new AreaBoard.AnimStep(widget, frames[9], 9, true), new AreaBoard.AnimStep(widget, frames[10], 10, true)};
	}

	@Override
	public final int[][] getRows() {
		// Three rows that cover the indexes 0 to 9 once each, matching the ten steps. The middle
		// row lists 6 before 4 and 5, so order within a row is not sorted.
		return new int[][]{{0, 1, 2}, {3, 6, 4, 5}, {7, 8, 9}};
	}

	@Override
	public final void initCells() {}

	@Override
	public final void clearCells() {}

	@Override
	public final String getAreaName() {
		return "VENICE";
	}

	@Override
	public final float getBoardWidth() {
		// Matches the width that VeniceStageConfig scales for its skeleton asset.
		return 2394.0F;
	}

	@Override
	public final void updateCells() {}

	@Override
	public final void countRows() {}

	@Override
	public final String getBackgroundName() {
		return "00_stage_clean_venice";
	}

	@Override
	public final void setupLayout() {}

	@Override
	public final void addExtras() {}
}
