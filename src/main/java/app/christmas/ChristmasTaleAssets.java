/*
 * Skeleton asset for the Christmas tale area, built from its own atlas and background JSON. A
 * single static instance is shared with ChristmasTaleStage and cleared on dispose.
 * ChristmasTaleHooks supplies the area data: it reads the item flag bits from preferences and
 * builds the item table lazily, then caches it. It also names the chest, button and card regions
 * and creates the stage. onPassed frees the atlas and the instance, so the next stage built loads
 * them again.
 */
package app.christmas;

import app.assets.Assets;
import app.context.SkeletonAsset;
import flags.BitFlags;

import area.AreaBoard;
import area.AreaRegistry.AreaData;
import area.AreaRegistry.AreaInfo;

import com.zentafen.three.game.GameMain;

/**
 * Loads textures for the Christmas narrative area and exposes its unlockable
 * item metadata.
 */
public final class ChristmasTaleAssets extends SkeletonAsset {

  /**
   * Set by ChristmasTaleStage on first use, and reset to null by dispose and onPassed.
   */
  public static ChristmasTaleAssets instance;
  /**
   * Built once by getSessions and never cleared in this class, so it outlives dispose.
   */
  public static AreaInfo itemSlots[][];
  
  public ChristmasTaleAssets() {
    // The width passed to Assets.scale, 2697, matches ChristmasTaleStage.getBoardWidth.
    super(GameMain.loadAtlas("christmas_tale_atlas"), "jr_christmass_tale_bg.json", Assets.scale(2697.0f));
  }
  
  @Override
  public void dispose() {
    super.dispose();
    // Clears the shared reference so the stage's lookup creates a fresh asset next time.
    instance = null;
  }

  public static final class ChristmasTaleHooks implements AreaData {
    @Override
    public void onPassed() {
      if (ChristmasTaleAssets.instance != null) {
        // The atlas is unloaded before the asset is disposed. When no instance exists, neither
        // step runs and only the null assignment happens.
        GameMain.unloadAtlas("christmas_tale_atlas");
        ChristmasTaleAssets.instance.dispose();
      }
      ChristmasTaleAssets.instance = null;
    }

    @Override
    public BitFlags getItemFlags() {
      // Returns a new BitFlags on each call, holding the saved integer. It is 0, meaning no bits
      // set, when the key was never stored.
      final BitFlags flags = new BitFlags();
      flags.bits = GameMain.getPreferences().getInteger("CHRISTMAS_TALE_ITEMS_FLAGS_KEY", 0);
      return flags;
    }

    @Override
    public String getName() {
      return GameMain.translate("christmas_tale_chest_name");
    }

    @Override
    public AreaInfo[][] getSessions() {
      if (itemSlots == null) {
        // Four groups of 2, 2, 3 and 3 items. The first constructor arguments cover 0 to 9 once
        // each, and the second ones rise from 1 to 4. The index given to l runs 0 to 9 in
        // declaration order, so it can differ from the first argument. For example, the chimney
        // entry has first argument 2 but index 4.
        itemSlots = new AreaInfo[][] {
          {
            new AreaInfo(0, 1, com.applovin.mediation.adapters.a_2.l(0,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_lights_icon"),
            new AreaInfo(1, 2, com.applovin.mediation.adapters.a_2.l(1,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_stumps_icon")
          },
          {
            new AreaInfo(3, 2, com.applovin.mediation.adapters.a_2.l(2,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_snow_icon"),
            new AreaInfo(4, 3, com.applovin.mediation.adapters.a_2.l(3,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_lantern_icon")
          },
          {
            new AreaInfo(2, 3, com.applovin.mediation.adapters.a_2.l(4,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_chimney_icon"),
            new AreaInfo(5, 3, com.applovin.mediation.adapters.a_2.l(5,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_mistletoe_icon"),
            new AreaInfo(6, 4, com.applovin.mediation.adapters.a_2.l(6,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_toys_icon")
          },
          {
            new AreaInfo(7, 4, com.applovin.mediation.adapters.a_2.l(7,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_star_icon"),
            new AreaInfo(8, 4, com.applovin.mediation.adapters.a_2.l(8,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_snowman_icon"),
            new AreaInfo(9, 4, com.applovin.mediation.adapters.a_2.l(9,
                androidx.activity.a_2.d("christmas_tale_item_description_")), "christmas_sleidge_icon")
          }
        };
      }
      return itemSlots;
    }

    @Override
    public AreaBoard createBoard() {
      return new ChristmasTaleStage();
    }

    @Override
    public String getChestRegionName() {
      return "christmas_chest";
    }

    @Override
    public String getIconName() {
      return "christmas_button";
    }

    @Override
    public String getOpenRegion() {
      return "christmas_card";
    }

    @Override
    public String getClosedRegion() {
      return "christmas_locked";
    }
  }
}
