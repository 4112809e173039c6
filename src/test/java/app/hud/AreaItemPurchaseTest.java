/*
 * Checks buying area items with gold tickets on the home screen. Each test starts a new player's
 * game, accepts the terms, taps Play and waits for home, then reads the current area board and its
 * rows of items (sessions). The ticket balance and the current row index are written straight to
 * preferences. A buy runs the same ActionRunnable 9 as the tasks popup's buy button. Results are
 * read from the board's item flags, the saved bit mask and the number of buttons a new popup
 * offers.
 */
package app.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.popup.PopupManager;
import area.AreaBoard;
import area.AreaMapController;
import area.AreaRegistry;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import org.junit.Before;
import org.junit.Test;
import popup.BackgroundTasksPopup;
import popup.HowToGetTicketsPopup;

/**
 * Area items are bought with gold tickets from the tasks popup (its buy button runs
 * ActionRunnable 9), on the home screen's current area board.
 */
public class AreaItemPurchaseTest extends host.GameHost {
  private AreaBoard board;
  private AreaRegistry.AreaInfo[][] sessions;

  @Before
  public void openTheHomeScreen() {
    start(AndroidLauncher.class);
    frames(30);
    tap("entrance_accept"); // the terms, a new player's first step
    frames(30);
    // Screen coordinates of the entrance's Play button.
    tap(360, 474); // Play
    frames(60);
    board = AreaMapController.currentArea();
    sessions = AreaMapController.currentAreaData().getSessions();
  }

  private static void tickets(int count) {
    GameMain.getPreferences().putInteger("GOLD_TICKETS_ID", count).flush();
  }

  private static int tickets() {
    return GameMain.getPreferences().getInteger("GOLD_TICKETS_ID", 0);
  }

  private static void session(int index) {
    GameMain.getPreferences().putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", index).flush();
  }

  private static void buy(AreaRegistry.AreaInfo item) {
    new ActionRunnable(9, new BackgroundTasksPopup(), item).run();
  }

  private static int offered() {
    // A new popup with its UI built; each non-null reward button is an item still offered.
    BackgroundTasksPopup popup = new BackgroundTasksPopup();
    popup.buildUi(popup.content);
    int count = 0;
    for (Object button : popup.rewardButtons) if (button != null) count++;
    return count;
  }

  @Test
  public void anItemCostsItsTicketsOnceAndIsNotOfferedAgain() {
    int last = sessions.length - 1;
    session(last);
    AreaRegistry.AreaInfo item = sessions[last][0];
    int offeredBefore = offered();
    // A row offers at most three items at a time, fewer if it has fewer.
    assertEquals(Math.min(3, sessions[last].length), offeredBefore);

    // One ticket short of the price.
    tickets(item.requiredTickets - 1);
    buy(item);
    assertEquals("too few tickets: nothing is spent", item.requiredTickets - 1, tickets());
    assertFalse(board.itemFlags.isSet(item.itemIndex));
    assertTrue(PopupManager.getInstance().getCurrent() instanceof HowToGetTicketsPopup);

    tickets(item.requiredTickets); // an exact balance is enough
    buy(item);
    assertEquals(0, tickets());
    assertTrue(board.itemFlags.isSet(item.itemIndex));
    // Item flags are saved as one int per area; item index i is bit 1 << i, so index 2 is 4.
    int saved = GameMain.getPreferences().getInteger(board.getAreaName() + "_ITEMS_FLAGS_KEY", 0);
    assertTrue((saved & (1 << item.itemIndex)) != 0);
    assertEquals(offeredBefore - 1, offered());
    // One item bought out of several leaves the current row index unchanged.
    assertEquals("the row is not complete yet", last, AreaMapController.currentSessionIndex());
  }

  @Test
  public void buyingTheLastItemOfARowOpensTheNextRow() {
    session(0);
    tickets(100);
    // With 100 tickets every item of row 0 is bought in turn; completing the row moves the stored
    // index from 0 to 1.
    for (AreaRegistry.AreaInfo item : sessions[0]) buy(item);
    assertEquals(1, GameMain.getPreferences().getInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 0));
  }
}
