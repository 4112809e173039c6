/*
 * Area board for the Christmas tale, where most overrides only return fixed name and number
 * tables. Its assets come from the shared ChristmasTaleAssets instance, which the constructor
 * fetches or creates before the base constructor runs. Ten scene parts line up across the tables:
 * ten animation names, ten idle names after the area key, ten layer groups, and rows that hold the
 * ids 0 to 9. The match and result step methods build new AnimStep arrays on each call, each bound
 * to the base class's board field.
 */
package app.christmas;

import area.AreaBoard;

/** Christmas narrative area driven by layer groups and animated sequences. */
public final class ChristmasTaleStage extends AreaBoard {

	// Idle shot names; the first one is the area key.
	public static final String[] idleFrameNames = {
			"00_stage_bg_idle", "01_stage_idle", "02_stage_idle", "03_stage_idle",
			"04_stage_idle", "05_stage_idle", "06_stage_idle", "07_stage_idle",
			"08_stage_idle", "09_stage_idle", "10_stage_idle"
	};

	/**
	 * Ten names, one per step that getMatchSteps builds; entry k goes with number k+1.
	 */
	public static final String[] animationFrameNames = {
			"01_stage_animation", "02_stage_animation", "03_stage_animation",
			"04_stage_animation", "05_stage_animation", "06_stage_animation",
			"07_stage_animation", "08_stage_animation", "09_stage_animation",
			"10_stage_animation"
	};

	// Ordered stack of visual layers that compose the winter scene.
	public static final String[][] layerNames = {
			{
					"p_light_right", "p_light1", "p_light2", "p_light3",
					"p_light4", "p_light5", "p_light6", "p_light7",
					"p_light8", "p_light9", "p_light10", "p_light11",
					"p_light12", "p_light13", "p_light14", "p_light15",
					"p_light16", "p_light17", "p_light18", "p_light19",
					"p_light20", "p_light21", "p_light22", "p_light23",
					"p_light24", "02_lightbulb24"
			},
			{
					"01_stumpsnow", "01_snowtop", "02_stumpsnow", "02_snowtop",
					"03_stumpsnow", "04_stumpsnow", "05_stumpsnow", "06_stumpsnow",
					"07_stumpsnow"
			},
			{
					"p_chimnsey1", "p_chimnsey2", "p_chimnsey3"
			},
			{
					"01_snowroof", "13_snowroof", "12_snowroof", "03_snowroof",
					"04_snowroof", "01_hsnowb", "02_hsnowb", "03_hsnowb", "04_hsnowb",
					"05_hsnowb", "p_snow1", "p_snow2", "p_snow3", "p_snow4", "p_snow5",
					"p_snow6", "p_snow7", "p_snow8", "p_snow9", "p_snow10", "p_snow11",
					"p_snow12", "p_snow13", "p_snow14", "p_snow15", "p_snow16",
					"p_snow17", "p_snow18", "p_snow19", "p_snow20", "p_snow21",
					"p_snow22", "p_snow23", "p_snow24", "p_snow25", "p_snow26",
					"p_snow27", "p_snow28", "p_snow29", "p_snow30", "p_snow31",
					"p_snow32", "p_snow33", "p_snow34", "p_snow35", "psnow_roof1",
					"psnow_roof2"
			},
			{
					"p_lighten1", "p_lighten2", "p_lighten3", "p_lighten4",
					"p_lighten5", "p_lighten6", "p_lighten7", "p_lighten8",
					"p_lighten9", "p_lighten10", "p_lighten11", "p_lighten12",
					"p_lighten13", "p_lighten14", "p_lighten15", "p_lighten16"
			},
			{
					"01_foliage", "02_foliage", "02_foliage2", "02_foliage3",
					"02_foliage4"
			},
			{
					"p_circle1", "p_circle2", "p_circle3", "p_circle4",
					"p_circle5", "p_circle6", "p_circle7", "p_circle8",
					"p_circle9", "p_circle10", "p_circle11", "p_circle12",
					"p_circle13", "p_circle14", "p_circle15"
			},
			{
					"star", "bell_down", "hook", "01_foliage"
			},
			{
					"snowman_shadow", "button 4", "02_snowball", "02_hand",
					"button 5", "03_snowball", "carrot", "snowmanhat",
					"p_snowman1", "p_snowman2", "p_snowman3", "p_snowman4",
					"p_snowman5", "p_snowman6"
			},
			{
					"01_sledge", "mask_ledge", "left_foot", "left_foot2",
					"right_foot2", "right_foot", "left_foot3", "right_foot3",
					"left_foot4", "right_foot4", "right_foot5", "left_foot5",
					"p_ledge1", "p_ledge2", "p_ledge3", "p_ledge4", "p_ledge5",
					"p_ledge6", "p_ledge7", "p_ledge8", "p_ledge9", "p_ledge10",
					"p_ledge11", "p_ledge12", "p_ledge13", "p_ledge14",
					"p_ledge15", "p_ledge16", "p_ledge17", "p_ledge18",
					"p_ledge19", "p_ledge20", "p_ledge21", "p_ledge22"
			}
	};

	/**
	 * Thirteen ints, returned as-is by getSoundIds.
	 */
	public static final int[] layerIndices = {128, 137, 138, 102, 140, 21, 130, 149, 147, 152, 83, 157, 84};

	public ChristmasTaleStage() {
		// ResolveAssets is static because it runs as a constructor argument, before super, when no
		// instance method may be called yet.
		super(ResolveAssets());
	}

	// Creates the shared assets on first use.
	private static ChristmasTaleAssets ResolveAssets() {
		ChristmasTaleAssets assets = ChristmasTaleAssets.instance;
		// Reuses the live instance. Once onPassed or dispose has nulled it, a new asset is built,
		// and that loads the atlas again.
		return assets != null ? assets : (ChristmasTaleAssets.instance = new ChristmasTaleAssets());
	}

	@Override
	public String[][] getAnimNames() {
		// Returns the shared static array itself, not a copy, so a caller that changes it changes
		// it for every stage.
		return layerNames;
	}

	@Override
	public int[] getSoundIds() {
		return layerIndices;
	}

	@Override
	public void setupLayout() {
	}

	@Override
	public void addExtras() {
	}

	@Override
	public void clearCells() {
	}

	@Override
	public void initCells() {
	}

	@Override
	public void updateCells() {
	}

	@Override
	public AnimStep[] getMatchSteps() {
		// Pairs animationFrameNames[k] with number k+1 for k from 0 to 9, so 01_stage_animation
		// gets 1 and 10_stage_animation gets 10. Every step passes false.
		return new AnimStep[] {
				new AnimStep(this.board, animationFrameNames[0], 1, false),
				new AnimStep(this.board, animationFrameNames[1], 2, false),
				new AnimStep(this.board, animationFrameNames[2], 3, false),
				new AnimStep(this.board, animationFrameNames[3], 4, false),
				new AnimStep(this.board, animationFrameNames[4], 5, false),
				new AnimStep(this.board, animationFrameNames[5], 6, false),
				new AnimStep(this.board, animationFrameNames[6], 7, false),
				new AnimStep(this.board, animationFrameNames[7], 8, false),
				new AnimStep(this.board, animationFrameNames[8], 9, false),
				new AnimStep(this.board, animationFrameNames[9], 10, false)
		};
	}

	@Override
	public AnimStep[] getResultSteps() {
		// Pairs idleFrameNames[k] with number k for k from 1 to 10, so 01_stage_idle gets 1. It
		// skips index 0, the area key. Every step passes true, where the match steps pass false.
		return new AnimStep[] {
				new AnimStep(this.board, idleFrameNames[1], 1, true),
				new AnimStep(this.board, idleFrameNames[2], 2, true),
				new AnimStep(this.board, idleFrameNames[3], 3, true),
				new AnimStep(this.board, idleFrameNames[4], 4, true),
				new AnimStep(this.board, idleFrameNames[5], 5, true),
				new AnimStep(this.board, idleFrameNames[6], 6, true),
				new AnimStep(this.board, idleFrameNames[7], 7, true),
				new AnimStep(this.board, idleFrameNames[8], 8, true),
				new AnimStep(this.board, idleFrameNames[9], 9, true),
				new AnimStep(this.board, idleFrameNames[10], 10, true)
		};
	}

	@Override
	public int[][] getRows() {
		// Three rows of 4, 3 and 3 values that together hold each of 0 to 9 exactly once. The
		// values are not in order: the first row is 1, 0, 6, 3.
		return new int[][] {
				{ 1, 0, 6, 3 },
				{ 4, 2, 5 },
				{ 9, 7, 8 }
		};
	}

	@Override
	public String getAreaName() {
		return "CHRISTMAS_TALE";
	}

	@Override
	public String getAreaKey() {
		return idleFrameNames[0];
	}

	@Override
	public void countRows() {
	}

	@Override
	public float getBoardWidth() {
		// Same unscaled width that ChristmasTaleAssets passes to Assets.scale.
		return 2697.0f;
	}

	@Override
	public String getBackgroundName() {
		// Not the area key: that is 00_stage_bg_idle, while this returns a separate background
		// name.
		return "00_empty_bg";
	}
}
