package area;

import com.zentafen.three.game.GameMain;

import app.contest.EndOfContentContest;
import app.gamecore.Wallet;
import app.experiment.ExperimentHandler;
import flags.BitFlags;
import app.offers.OfferItem;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.effects4.Task2;
import popup.BackgroundTasksPopup;
import popup.TaskPopup;

import app.hud.AudioController;
import app.hud.GoldTicketTutorial;
import app.hud.PositionedActor;

/**
 * Offer item managing the areas of the game.
 *
 * <h3>Data model</h3>
 * <ul>
 *   <li>{@link AreaRegistry.AreaData} – a single area.</li>
 *   <li>{@link AreaRegistry.AreaInfo} – a single item within an area.</li>
 *   <li>{@link AreaRegistry#areas} – all areas of the game.</li>
 * </ul>
 *
 * <h3>Persistence keys</h3>
 * <ul>
 *   <li>{@code CURRENT_AREA_INDEX_KEY} – index of the current active area.</li>
 *   <li>{@code CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY} – index of the active session.</li>
 * </ul>
 *
 * @see AreaBoard
 * @see AreaRegistry.AreaData
 * @see AreaRegistry.AreaInfo
 * @see AreaTask
 * @see AreaCompletePopup
 */
public final class AreaMapController extends OfferItem {

  public static AreaMapController instance;

  public static int currentAreaIndex() {
    // The stored index is capped at the last area. A stored 15 with 11 areas gives 10.
    return Math.min(GameMain.getPreferences().getInteger("CURRENT_AREA_INDEX_KEY", 0), AreaRegistry.getInstance().areas.length - 1);
  }

  /**
   * Returns the currently active {@link AreaBoard} from the game screen, or null if unavailable.
   */
  public static AreaBoard currentArea() {
    // Assumes the current screen is a GameScreen2. Returns null when there is no screen or no
    // board.
    if (BaseScreen.current != null) {
      AreaBoard area = (AreaBoard) ((GameScreen2) BaseScreen.current).pager.getGamePage().content2;
      if (area != null) {
        return area;
      }
      return null;
    }
    return null;
  }

  public static AreaRegistry.AreaData currentAreaData() {
    return AreaRegistry.getInstance().areas[currentAreaIndex()];
  }

  /**
   * Frees the current area's atlas and skeleton before a level takes the memory, as a passed
   * area frees them. The home page loads them again when it builds the area next time.
   */
  public final void release() {
    currentAreaData().onPassed();
  }

  public static int currentSessionIndex() {
    int sessionIndex = GameMain.getPreferences().getInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 0);
    // A stored session index past the end is recomputed as the first session that still has an
    // uncollected item, and the result is saved. The last session is never scanned; it is the
    // fallback. An in-range index is returned without any check.
    if (sessionIndex >= AreaRegistry.getInstance().areas[currentAreaIndex()].getSessions().length) {
      AreaRegistry.AreaInfo[][] infos = AreaRegistry.getInstance().areas[currentAreaIndex()].getSessions();
      BitFlags flags = AreaRegistry.getInstance().areas[currentAreaIndex()].getItemFlags();
      int newIndex = 0;
      outer:
      for (;;) {
        if (newIndex < infos.length - 1) {
          int innerIndex = 0;
          for (;;) {
            AreaRegistry.AreaInfo[] sessionInfos = infos[newIndex];
            if (innerIndex >= sessionInfos.length) {
              newIndex++;
              continue outer;
            }
            if (!flags.isSet(sessionInfos[innerIndex].itemIndex)) break;
            innerIndex++;
          }
        } else {
          // All earlier sessions are complete, so the last session is used.
          newIndex = infos.length - 1;
        }
        break;
      }
      sessionIndex = newIndex;
      GameMain.getPreferences().putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", newIndex).flush();
    }
    return sessionIndex;
  }

  public static synchronized AreaMapController getInstance() {
    if (instance == null) {
      instance = new AreaMapController();
    }
    return instance;
  }

  @Override
  public final boolean shouldShow(int levelIndex, boolean showOnExitPopup) {
    return isAvailable();
  }

  @Override
  public final boolean isEnabled() {
    return false;
  }

  @Override
  public final PositionedActor createButton(AudioController par1) {
    return null;
  }

  @Override
  public final void prepare() {
    int currentAreaIndex = currentAreaIndex();
    AreaRegistry.AreaData[] areas = AreaRegistry.getInstance().areas;
    for (int i = 0; i < currentAreaIndex; i++) {
      areas[i].onPassed();
    }
  }

  @Override
  public final Task2 createTask() {
    return new AreaCompletePopup();
  }

  @Override
  public final TaskPopup createPopup() {
    TaskPopup popup = new BackgroundTasksPopup();
    popup.listener = new com.applovin.exoplayer2.e.b.c(this, 19);
    return popup;
  }

  @Override
  public final int getPriority() {
    return 10;
  }

  @Override
  public final int getDisplayPriority() {
    return 102;
  }

  @Override
  public final boolean hasTask() {
    // Completed only with no contest running, all 10 rows unlocked and no chest key pending.
    return (EndOfContentContest.isActive() || getRowCount() != countUnlockedRows() || hasChestKey()) ? false : true;
  }

  @Override
  public final boolean isAvailable() {
    // Shown only in the first area, with no contest, when the gold ticket cannot be used yet, when
    // at least one item is affordable, and when it has been shown fewer than 2 times.
    return (EndOfContentContest.isActive() || currentAreaIndex() != 0 || GoldTicketTutorial.canUseGoldTicket() || countAffordableItems(Wallet.getItemCount("GOLD_TICKETS_ID")) <= 0 || GameMain.getPreferences().getInteger("NUM_OF_SHOWS_TASK_POPUP", 0) >= 2) ? false : true;
  }

  /**
   * Counts the uncollected items of the current session that cost at most
   * {@code ticketCount} tickets, up to three.
   *
   * <p>Returns 0 if all rows of the current area are unlocked or if no area is active.
   */
  public static int countAffordableItems(int ticketCount) {
    if (getRowCount() != countUnlockedRows()) {
      AreaRegistry.AreaData data = AreaRegistry.getInstance().areas[currentAreaIndex()];
      AreaRegistry.AreaInfo[] areaInfos = data.getSessions()[currentSessionIndex()];
      int collectableCount = 0;
      BitFlags flags = data.getItemFlags();
      // Counting stops at 3, so the result is never above 3.
      for (int i = 0; i < areaInfos.length && collectableCount < 3; i++) {
        if (!flags.isSet(areaInfos[i].itemIndex) && areaInfos[i].requiredTickets <= ticketCount) {
          collectableCount++;
        }
      }
      return collectableCount;
    }
    return 0;
  }

  /**
   * Returns 10 whenever a board is present, and 0 otherwise.
   */
  public static int getRowCount() {
    AreaBoard area = currentArea();
    if (area == null) {
      return 0;
    }
    area.countRows();
    return 10;
  }

  public static int countUnlockedRows() {
    AreaBoard area = currentArea();
    if (area == null) {
      return 0;
    }
    int unlockedCount = 0;
    BitFlags flags = currentArea().itemFlags;
    // Counts the set bits among items 0 to 9. For example, flags with bits 0, 1 and 4 set give 3.
    for (int i = 0; i < getRowCount(); i++) {
      if (flags.isSet(i)) {
        unlockedCount++;
      }
    }
    return unlockedCount;
  }

  public static boolean isChestActive() {
    // Off unless the "IS_CHEST_ACTIVE" experiment overrides the default false.
    return (Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "IS_CHEST_ACTIVE");
  }

  public static boolean hasChestKey() {
    // The key is stored separately for each area index, such as CHEST_GIVE_KEY_2.
    return GameMain.getPreferences().getBoolean("CHEST_GIVE_KEY_" + currentAreaIndex(), false);
  }
}
