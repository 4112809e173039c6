/*
 * Loads the Venice atlas and background animation skeleton once, into a static instance that
 * VeniceStage creates on demand. dispose and the area's onPassed both clear that instance. The
 * nested VeniceArea supplies the area's registry data: item flags from preferences, the localised
 * chest name and a cached table of ten item infos in four sessions. It also supplies the board
 * factory and the chest, button, card and locked region names.
 */
package app.venice;

import area.AreaBoard;
import area.AreaRegistry;

import app.assets.Assets;

import app.context.SkeletonAsset;

import flags.BitFlags;

import com.zentafen.three.game.GameMain;

public final class VeniceStageConfig extends SkeletonAsset {
	public static VeniceStageConfig instance;
	public static AreaRegistry.AreaInfo[][] items;

	public VeniceStageConfig() {
		super(GameMain.loadAtlas("venice_atlas"), "jr_venice_bg_anim.json", Assets.scale(2394.0F));
	}

	@Override
	public final void dispose() {
		// instance is nulled after the base dispose, so the next VeniceStage builds a fresh
		// config.
		super.dispose();
		instance = null;
	}

	public static final class VeniceArea implements AreaRegistry.AreaData {
		@Override
		public final void onPassed() {
			// The atlas is unloaded and the config disposed only when one exists. instance ends up
			// null either way.
			if (VeniceStageConfig.instance != null) {
				GameMain.unloadAtlas("venice_atlas");
				VeniceStageConfig.instance.dispose();
			}
			VeniceStageConfig.instance = null;
		}

		@Override
		public final BitFlags getItemFlags() {
			BitFlags flags = new BitFlags();
			// Read from an integer preference that defaults to 0, so a fresh profile starts with
			// no bits set.
			flags.bits = GameMain.getPreferences().getInteger("VENICE_ITEMS_FLAGS_KEY", 0);
			return flags;
		}

		@Override
		public final String getName() {
			return GameMain.getText("venice_chest_name");
		}

		@Override
		public final AreaRegistry.AreaInfo[][] getSessions() {
			// Built once and shared through the static field. The sessions hold 2, 2, 3 and 3
			// items with ids 0 to 9. The second value is 1 for the first item, 2 for the next
			// three and 3 for the rest.
			if (VeniceStageConfig.items == null) {
				VeniceStageConfig.items = new AreaRegistry.AreaInfo[][]{{new AreaRegistry.AreaInfo(0, 1,
						com.applovin.mediation.adapters.a_2.l(0, androidx.activity.a_2.d("venice_item_description_")),
						"venice_coth_icon"),
						new AreaRegistry.AreaInfo(1, 2,
						com.applovin.mediation.adapters.a_2.l(1, androidx.activity.a_2.d("venice_item_description_")),
						"venice_foliage2_icon")},
						{new AreaRegistry.AreaInfo(2, 2,
						com.applovin.mediation.adapters.a_2.l(2, androidx.activity.a_2.d("venice_item_description_")),
						"venice_beacon_icon"),
						new AreaRegistry.AreaInfo(3, 2,
						com.applovin.mediation.adapters.a_2.l(3, androidx.activity.a_2.d("venice_item_description_")),
						"venice_window_icon")},
						{new AreaRegistry.AreaInfo(4, 3,
						com.applovin.mediation.adapters.a_2.l(4, androidx.activity.a_2.d("venice_item_description_")),
						"venice_flag_icon"),
						new AreaRegistry.AreaInfo(5, 3,
						com.applovin.mediation.adapters.a_2.l(5, androidx.activity.a_2.d("venice_item_description_")),
						"venice_fish_icon"),
						new AreaRegistry.AreaInfo(6, 3,
						com.applovin.mediation.adapters.a_2.l(6, androidx.activity.a_2.d("venice_item_description_")),
						"venice_gondola_icon")},
						{new AreaRegistry.AreaInfo(7, 3,
						com.applovin.mediation.adapters.a_2.l(7, androidx.activity.a_2.d("venice_item_description_")),
						"venice_foliage2_icon"),
						new AreaRegistry.AreaInfo(8, 3,
						com.applovin.mediation.adapters.a_2.l(8, androidx.activity.a_2.d("venice_item_description_")),
						"venice_clock_icon"),
						new AreaRegistry.AreaInfo(9, 3,
						com.applovin.mediation.adapters.a_2.l(9, androidx.activity.a_2.d("venice_item_description_")),
						"venice_sofa_icon")}};
			}
			return VeniceStageConfig.items;
		}

		@Override
		public final AreaBoard createBoard() {
			// Each call makes a new board, which reuses the shared config while one exists.
			return new VeniceStage();
		}

		@Override
		public final String getChestRegionName() {
			return "venice_chest";
		}

		@Override
		public final String getIconName() {
			return "venice_button";
		}

		@Override
		public final String getOpenRegion() {
			return "venice_card";
		}

		@Override
		public final String getClosedRegion() {
			return "venice_locked";
		}
	}
}
