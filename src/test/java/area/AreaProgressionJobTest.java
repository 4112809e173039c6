/*
 * Exercises the home screen's area. fresh starts a new process and player and writes the gold
 * ticket count into preferences; home shows the home screen; buyFirstItem opens the area button's
 * tasks popup and taps its first buy button. The board and the area button are read from the
 * current GameScreen2. assertShown waits for an item's Spine track to rest on its shown animation.
 * The tickets, flags and preferences set before home decide the outcome: the buy plays an item,
 * completes the area, leads to the help popup, or starts the gold ticket tutorial.
 */
package area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.effects4.TaskScheduler;
import app.gamecore.Wallet;
import app.hud.ActionRunnable;
import app.hud.AreaButton;
import app.hud.AreaCompletedPanel;
import app.hud.ChestAnimation;
import app.hud.GoldTicketTutorial;
import app.popup.ButtonAction;
import app.popup.PopupManager;
import app.screens.GameScreen2;
import com.esotericsoftware.spine.AnimationState;
import com.zentafen.three.game.GameMain;
import org.junit.Test;
import popup.BackgroundTasksPopup;
import popup.BasePopup;
import popup.HowToGetTicketsPopup;
import popup.StartLevelPopup;

/**
 * The home screen's area: the area button's tasks popup, an item
 * bought with gold tickets and played on the board, the completed area's chest and the next area,
 * the help popup without tickets and the gold ticket tutorial.
 */
public class AreaProgressionJobTest extends app.screens.HomeHost {

  /** A new process and player, whose first area is the mansion, holding the tickets. */
  private void fresh(int tickets) {
    entrance();
    // Written after entrance and before home, so the home screen starts with this ticket count.
    GameMain.getPreferences().putInteger("GOLD_TICKETS_ID", tickets).flush();
  }

  private static BasePopup current() {
    return PopupManager.getInstance().getCurrent();
  }

  private AreaBoard board() {
    // The area board is content2 of the pager's game page. The cast holds only while the screen is
    // a GameScreen2.
    return (AreaBoard) ((GameScreen2) screen()).pager.getGamePage().content2;
  }

  private AreaButton areaButton() {
    return ((GameScreen2) screen()).getStatusBar().areaButton;
  }

  /** The area button's tasks popup; its first buy button tapped. */
  private BackgroundTasksPopup buyFirstItem() {
    tap(areaButton());
    frames(30);
    BackgroundTasksPopup tasks = (BackgroundTasksPopup) current();
    // The buy button is the one carrying an ActionRunnable of type 9. With no tickets, the same
    // tap opens the help popup, as the third test shows.
    tap(button(tasks, a -> a instanceof ActionRunnable && ((ActionRunnable) a).type == 9));
    return tasks;
  }

  /** The item's animation ran on the board and its track rests on the item's shown (idle) state. */
  private void assertShown(int item) {
    AreaBoard board = board();
    // resultSteps gives, for each item index, the track index and the animation name that show the
    // item as bought.
    AreaBoard.AnimStep shown = board.resultSteps[item];
    until(() -> {
      AnimationState.TrackEntry entry = board.board.animation.getCurrent(shown.index);
      // The item counts as shown once the board has stopped running and the step's track plays the
      // step's animation. A null entry means nothing is playing on that track yet.
      return !board.running && entry != null && entry.getAnimation().getName().equals(shown.animName);
    }, 300);
  }

  @Test
  public void anItemBoughtFromTheAreaButtonIsPlayedOnTheBoard() {
    fresh(1);
    home();
    // The first item of the first session, which the first buy button buys.
    AreaRegistry.AreaInfo item = AreaMapController.currentAreaData().getSessions()[0][0];
    BackgroundTasksPopup tasks = buyFirstItem();
    assertEquals(0, Wallet.getItemCount("GOLD_TICKETS_ID"));
    // The item's flag is set as soon as the tap is made, before the popup closes and the animation
    // runs.
    assertTrue(board().itemFlags.isSet(item.itemIndex));
    until(() -> tasks.closed && current() == null, 120); // the popup closes for the animation
    until(() -> board().running, 120);
    assertShown(item.itemIndex);
    until(TaskScheduler.activeTasks::isEmpty, 120); // the area task ends with the button's reset
    // After one buy, the button's label must equal the game's own area_btn_progress text for 1 of
    // 10.
    assertEquals(GameMain.formatText("area_btn_progress", 1, 10), areaButton().progressLabel.getText().toString());
  }

  @Test
  public void theLastItemCompletesTheAreaAndItsButtonOpensTheNextArea() {
    fresh(1);
    // every item of the mansion but its last (item 9, in the last row) is bought
    GameMain.getPreferences().putInteger("MANSION_ITEMS_FLAGS_KEY", 0x1FF)
        .putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 4).flush();
    // 0x1FF sets bits 0 to 8, nine of the mansion's ten items, and session index 4 is the last
    // row. The one buy left is therefore item 9.
    home();
    assertEquals("MANSION", board().getAreaName());
    buyFirstItem();
    until(() -> find(AreaCompletedPanel.class) != null, 300);
    until(() -> find(ChestAnimation.class) != null, 600);
    until(() -> areaButton().currentState == 1, 900); // the chest's items flew to the play button
    assertTrue(TaskScheduler.activeTasks.isEmpty());
    assertTrue(AreaMapController.hasChestKey());
    // The chest key is held, and the area map has no task left, so the completion is not queued a
    // second time.
    assertFalse("the completion is not offered again", AreaMapController.getInstance().hasTask());

    tap(areaButton());
    // The area index moves from 0 to 1 as soon as the tap is made, before the board slides to the
    // next area.
    assertEquals(1, GameMain.getPreferences().getInteger("CURRENT_AREA_INDEX_KEY", 0));
    until(() -> board().getAreaName().equals("SAWMILL") && areaButton().currentState == 0, 300); // slid in
    tap(areaButton());
    frames(30);
    assertTrue("the next area's tasks", current() instanceof BackgroundTasksPopup);
    // The next area begins with no item flags set.
    assertEquals(0, board().itemFlags.bits);
  }

  @Test
  public void withoutTicketsTheHelpPopupsButtonOpensTheStartLevelPopupInItsPlace() {
    fresh(0);
    GameMain.getLevelData().saveLevel((byte) 3, 0, 3); // levels 1 and 2 won: level 3 is next
    GameMain.getLevelData().saveLevel((byte) 3, 1, 3);
    home();
    GameMain.getProfile().setCurrentLevel(2); // the level last played
    buyFirstItem();
    frames(30);
    HowToGetTicketsPopup help = (HowToGetTicketsPopup) current();
    assertEquals(0, board().itemFlags.bits);
    // The help popup's button is the one carrying a ButtonAction with caseId 16.
    tap(button(help, a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 16));
    frames(30);
    assertTrue(current() instanceof StartLevelPopup);
    assertFalse("in its place", PopupManager.getInstance().popups.contains(help));
    // currentLevel moves from 2, the level last played, to getMaxLevel, the next level.
    assertEquals("the next level", GameMain.getProfile().getMaxLevel(), GameMain.getProfile().currentLevel);
  }

  @Test
  public void theGoldTicketTutorialLeadsThroughTheFirstBuy() {
    fresh(1);
    GameMain.getProfile().setFlag("flag.first.advance", true); // the first-play tutorial is over
    TaskScheduler.showTickets = true; // a level's first win brought the ticket
    tap(360, 474); // the entrance's play button
    until(() -> screen() instanceof GameScreen2, 120);
    GameScreen2 home = (GameScreen2) screen();
    until(() -> home.tutorialOverlay.isLayerVisible(), 300);
    assertTrue(TaskScheduler.activeTasks.stream().anyMatch(t -> t instanceof GoldTicketTutorial));
    // The tutorial lifts the area button onto its overlay, so a tap on the button reaches it
    // through the dim.
    assertTrue(areaButton().isDescendantOf(home.tutorialOverlay));
    tap(areaButton()); // lifted onto the tutorial's layer
    until(() -> current() instanceof BackgroundTasksPopup, 60);
    BackgroundTasksPopup tasks = (BackgroundTasksPopup) current();
    // Waits until the tutorial shows again with the first reward button on its layer before that
    // button is tapped.
    until(() -> home.tutorialOverlay.isLayerVisible() && tasks.rewardButtons[0].isDescendantOf(home.tutorialOverlay), 120);
    AreaRegistry.AreaInfo item = AreaMapController.currentAreaData().getSessions()[0][0];
    tap(tasks.rewardButtons[0]);
    assertTrue(board().itemFlags.isSet(item.itemIndex));
    until(() -> !home.tutorialOverlay.isLayerVisible() && TaskScheduler.activeTasks.isEmpty(), 600);
    assertShown(item.itemIndex);
    // The tutorial ends with flag.gold.ticket.use.tutorial set in the profile.
    assertTrue(GameMain.getProfile().getFlag("flag.gold.ticket.use.tutorial"));
  }

  @Test
  public void theGoldTicketTutorialClosedOnItsDimLeavesTheAreaButtonOpeningTheTasks() {
    fresh(1);
    GameMain.getProfile().setFlag("flag.first.advance", true);
    TaskScheduler.showTickets = true;
    tap(360, 474); // the entrance's play button
    until(() -> screen() instanceof GameScreen2, 120);
    GameScreen2 home = (GameScreen2) screen();
    until(() -> home.tutorialOverlay.isLayerVisible(), 300);
    tap(360, 400); // the dim, away from the area button
    // Closing on the dim must end the tutorial task as well, leaving TaskScheduler empty. The area
    // button then opens the tasks popup as usual.
    until(() -> !home.tutorialOverlay.isLayerVisible() && TaskScheduler.activeTasks.isEmpty(), 300);
    tap(areaButton());
    frames(30);
    assertTrue(current() instanceof BackgroundTasksPopup);
  }
}
