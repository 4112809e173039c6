/*
 * Loads the campfire area's skeleton asset from its atlas and JSON, scaled for a 2394-wide board,
 * and keeps one shared copy in the static `instance` slot that CampfireStage fills on demand.
 * CampfireCallbacks supplies the area data: a lazily built item table cached in static `items`,
 * fixed region and icon names, item flag bits read from preferences, and a board factory that
 * creates a CampfireStage. onPassed unloads the atlas and disposes the shared asset, and dispose
 * empties the slot, so the next board that is built loads a fresh asset.
 */
package campfire;

import app.context.SkeletonAsset;

import com.zentafen.three.game.GameMain;

import flags.BitFlags;

import area.AreaBoard;
import area.AreaRegistry.AreaData;
import area.AreaRegistry.AreaInfo;

import app.assets.Assets;

public final class CampfireBackground extends SkeletonAsset
{
	/**
	 * Shared slot filled by CampfireStage's constructor only when it is null; both dispose and
	 * onPassed leave it null.
	 */
	public static CampfireBackground instance = null;

	public CampfireBackground()
	{
		super(GameMain.loadAtlas("campfire_bg_atlas"), "campfire_bg.json", Assets.scale(2394));
	}

	@Override
	public final void dispose()
	{
		super.dispose();
		// Emptying the slot here makes a later CampfireStage build a new asset instead of reusing
		// this disposed one.
		instance = null;
	}

	/**
	 * Static, so every CampfireCallbacks object returns the same array once getSessions has built
	 * it.
	 */
	public static AreaInfo[][] items = null;

	public static final class CampfireCallbacks implements AreaData
	{
		@Override
		public AreaInfo[][] getSessions()
		{
			// Built once: four groups holding 3, 2, 2 and 3 entries, with first arguments 0–9 in
			// order. Each entry's third argument is passed the shared prefix and that same index.
			if (items == null)
			{
				final String prefix = "campfire_item_description_";

				items = new AreaInfo[][]
				{
					{
						new AreaInfo(0, 9, com.applovin.mediation.adapters.a_2.l(0, androidx.activity.a_2.d(prefix)), "campfire_van"),
						new AreaInfo(1, 7, com.applovin.mediation.adapters.a_2.l(1, androidx.activity.a_2.d(prefix)), "campfire_tent"),
						new AreaInfo(2, 6, com.applovin.mediation.adapters.a_2.l(2, androidx.activity.a_2.d(prefix)), "campfire_fire"),
					},
					{
						new AreaInfo(3, 5, com.applovin.mediation.adapters.a_2.l(3, androidx.activity.a_2.d(prefix)), "campfire_boat"),
						new AreaInfo(4, 5, com.applovin.mediation.adapters.a_2.l(4, androidx.activity.a_2.d(prefix)), "campfire_light"),
					},
					{
						new AreaInfo(5, 5, com.applovin.mediation.adapters.a_2.l(5, androidx.activity.a_2.d(prefix)), "campfire_chairs"),
						new AreaInfo(6, 3, com.applovin.mediation.adapters.a_2.l(6, androidx.activity.a_2.d(prefix)), "campfire_food and bottle"),
					},
					{
						new AreaInfo(7, 3, com.applovin.mediation.adapters.a_2.l(7, androidx.activity.a_2.d(prefix)), "campfire_stuff"),
						new AreaInfo(8, 2, com.applovin.mediation.adapters.a_2.l(8, androidx.activity.a_2.d(prefix)), "campfire_lamp"),
						new AreaInfo(9, 5, com.applovin.mediation.adapters.a_2.l(9, androidx.activity.a_2.d(prefix)), "campfire_guitar"),
					},
				};
			}

			return items;
		}

		@Override
		public String getName()
		{
			return GameMain.translate("gas_station_chest_name");
		}

		@Override
		public String getClosedRegion()
		{
			return "gas_station_locked";
		}

		@Override
		public String getOpenRegion()
		{
			return "gas_card";
		}

		@Override
		public String getChestRegionName()
		{
			return "gas_chest";
		}

		@Override
		public String getIconName()
		{
			return "gas_station_button";
		}

		@Override
		public AreaBoard createBoard()
		{
			return new CampfireStage();
		}

		@Override
		public BitFlags getItemFlags()
		{
			BitFlags flags = new BitFlags();
			// When the key is absent the bits default to 0, so no flag is set. A new BitFlags is
			// made on each call.
			flags.bits = GameMain.getPreferences().getInteger("CAMPFIRE_ITEMS_FLAGS_KEY", 0);
			return flags;
		}

		@Override
		public void onPassed()
		{
			if (instance != null)
			{
				GameMain.unloadAtlas("campfire_bg_atlas");
				instance.dispose();
			}

			instance = null;
		}
	}
}
