/*
 * Holds the game's areas in order in a lazily built singleton; an area's position in areas is the
 * area index that AreaMapController reads from preferences and clamps to the last entry.
 */
package area;

import com.zentafen.three.game.GameMain;

import flags.BitFlags;

public final class AreaRegistry {
  public static AreaRegistry instance;
  public AreaData[] areas;

  public AreaRegistry() {
    this.areas = new AreaData[] {
            new sawmill.SawmillScene.SawmillDescriptor(),
            new game.stage.japan.JapanOrientalStageData.JapanOrientalChestInfo(),
            new gasstation.GasStationWorld.GasStationCallbacks(),
            new app.venice.VeniceStageConfig.VeniceArea(),
            new app.christmas.ChristmasTaleAssets.ChristmasTaleHooks(),
            new underwater.UnderWaterLevelData.UnderWaterLevelConfig(),
            new windmill.WindmillResources.WindmillHooks(),
            new paris.ParisBackground.ParisConfig(),
            new campfire.CampfireBackground.CampfireCallbacks(),
    };
    // With this preference set, the mansion area goes first and every other area moves up one
    // index; nine areas become ten, and the sawmill goes from 0 to 1.
    if (GameMain.getPreferences().getBoolean("AreasMap_IS_FIRST_BG_IS_MANSION", false)) {
      AreaData[] old = this.areas;
      this.areas = new AreaData[old.length + 1];
      this.areas[0] = new app.mansion.MansionAssets.MansionHooks();
      for (int i = 0; i < old.length; i++) {
        this.areas[i + 1] = old[i];
      }
    }
  }

  public static AreaRegistry getInstance() {
    if (instance == null) {
      instance = new AreaRegistry();
    }
    return instance;
  }

  public interface AreaData {
    AreaBoard createBoard();

    String getName();

    String getOpenRegion();

    void onPassed();

    String getIconName();

    /**
     * @return items of the area, grouped by session
     */
    AreaInfo[][] getSessions();

    String getClosedRegion();

    BitFlags getItemFlags();

    String getChestRegionName();
  }

  public static final class AreaInfo {
    /**
     * An item counts in countAffordableItems only while this bit of the area's item flags is clear
     * and requiredTickets is at most the ticket count.
     */
    public final int itemIndex;
    public final int requiredTickets;
    public final String title;
    public final String iconName;

    public AreaInfo(int itemIndex, int requiredTickets, String title, String subtitle) {
      this.itemIndex = itemIndex;
      this.requiredTickets = requiredTickets;
      this.title = title;
      this.iconName = subtitle;
    }
  }
}
