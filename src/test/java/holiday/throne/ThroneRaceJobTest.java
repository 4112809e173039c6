/*
 * Plays the throne race end to end in RunHost's launched game. home sets up a level-20 player at
 * home with no race. go opens the race's start popup, taps its go button, swaps in a prepared
 * board and makes one swap. Each test then follows what the game does with that board's result.
 * Race progress lives in static and saved state (HolidayRace's level index, preferences,
 * HolidayRaceManager.currentRace); home clears it so every test starts alike. The goals passed to
 * go decide whether the single swap wins or loses.
 */
package holiday.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.effects4.HolidayRaceManager;
import app.input.ButtonListeners;
import app.popup.ButtonAction;
import app.popup.PopupManager;
import app.popup2.NewYearRaceButton;
import app.popup2.RaceOverPopup;
import app.popup2.StartLevelPopup;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.screens.LevelScreen;
import app.screens.Renderable;
import app.screens.TimedActionBar;
import board.BoardGroup;
import board.RunHost;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.GameMain;
import config.BoardConfig;
import org.junit.Test;
import popup.LoseScreen;

/**
 * The throne race's boards: the go button of its start popup plays the race's current board
 * (maps_new_year, "World 1") behind the splash; a won board moves the race on and plays the next
 * one, a lost one goes home, as the pause menu's menu button does.
 */
public class ThroneRaceJobTest extends RunHost {
  // A swap of (2,1) and (3,1) lines up three gems of colour 5 in row 1.
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "552534", "012340"};

  /** A player at level 20 taps go on the start popup of a new race; returns the race board's screen. */
  private LevelScreen go(String extra) {
    home();
    // For a race just created, getStage is the start popup, as
    // aNewRaceAtLevel20OffersItsStartPopup checks.
    StartLevelPopup popup = (StartLevelPopup) HolidayRaceManager.getOrCreateRace().getStage();
    PopupManager.getInstance().show(popup);
    frames(60);
    // Nulled so the next check proves it was the go tap that read the race's board (15 moves).
    BoardConfig.level = null;
    tapOn(goButton(popup));
    assertEquals("the race's first board is read", 15, BoardConfig.level.moves);
    // The test board and goals are loaded while the splash still shows, so the level screen is
    // built from them rather than from the race's file.
    load(levelJson(extra, BOARD)); // the board played instead, before the splash ends
    until(() -> screen() instanceof LevelScreen, 300);
    LevelScreen level = (LevelScreen) screen();
    board = BoardGroup.getInstance();
    // A race board's screen carries a TimedActionBar as its first listener.
    assertTrue(level.listeners.getFirst() instanceof TimedActionBar);
    skipIntro(level);
    swap(2, 1, 3, 1);
    return level;
  }

  /** A player at level 20 with no race yet, at home with no popup open. */
  private void home() {
    launch();
    // Also cleared first, so a race left by an earlier test cannot change what home shows.
    HolidayRace.clearRaceData();
    GameMain.getPreferences().remove("NewYearHolidayRace_IS_ENDED_KEY");
    GameMain.getProfile().maxLevel = 20;
    HolidayRaceManager.currentRace = null;
    tap(360, 474); // the entrance's play button
    // Waits up to 300 frames for the tutorial, and back dismisses it if it appeared.
    for (int i = 0; i < 300 && !tutorialShown(); i++) frames(1);
    if (tutorialShown()) back(); // the first-play tutorial
    until(() -> !tutorialShown(), 120);
    frames(30);
    while (!PopupManager.getInstance().popups.isEmpty()) PopupManager.getInstance().popups.pop().remove();
    HolidayRace.clearRaceData(); // the race that home's offer of its start popup began
    // With currentRace null, getOrCreateRace makes a fresh race.
    HolidayRaceManager.currentRace = null;
  }

  private boolean tutorialShown() {
    return screen() instanceof GameScreen2 && ((GameScreen2) screen()).tutorialOverlay.fingers.size > 0;
  }

  /**
   * Depth-first search for the first actor with a ButtonClick whose action is a ButtonAction of
   * caseId 11, the start popup's go button; it returns null if none is found.
   */
  private static Actor goButton(Actor actor) {
    for (EventListener l : actor.getListeners()) {
      if (l instanceof ButtonListeners.ButtonClick && ((ButtonListeners.ButtonClick) l).action instanceof ButtonAction
          && ((ButtonAction) ((ButtonListeners.ButtonClick) l).action).caseId == 11) return actor;
    }
    if (actor instanceof Group) {
      for (Actor child : ((Group) actor).getChildren()) {
        Actor found = goButton(child);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void aNewRaceAtLevel20OffersItsStartPopup() {
    home();
    GameMain.getPreferences().remove("SpecialHolidayRace_IS_HAVE_NOTIFICATION");
    // Once the notification flag is removed, the provider offers a race to a level-20 player.
    assertTrue(new HolidayRaceManager.HolidayRaceProvider().isAvailable());
    assertTrue(HolidayRaceManager.getOrCreateRace().getStage() instanceof StartLevelPopup);
  }

  @Test
  public void aWonBoardMovesTheRaceOnAndPlaysTheNextBoard() {
    // A goal of three colour-5 gems: the single swap meets it, so the board is won.
    LevelScreen first = go("\"gemCounts\":{\"5\":3}");
    // Waits up to 1500 frames for a different LevelScreen, the race's next board.
    until(() -> screen() instanceof LevelScreen && screen() != first, 1500);
    assertEquals(2, HolidayRace.getLevelIndex());
    assertTrue(((LevelScreen) screen()).listeners.getFirst() instanceof TimedActionBar);
  }

  @Test
  public void aLostBoardGoesHomeAndTheRaceStaysWhereItWas() {
    // A goal of four with one move: the swap spends the only move without meeting it.
    go("\"gemCounts\":{\"5\":4},\"moves\":1");
    until(() -> PopupManager.getInstance().getCurrent() instanceof LoseScreen
        || PopupManager.getInstance().getCurrent() instanceof popup.ShopPopup, 600);
    // The moves offer may come first; declining it with back brings the lose screen.
    if (!(PopupManager.getInstance().getCurrent() instanceof LoseScreen)) back(); // the moves offer declined
    until(() -> PopupManager.getInstance().getCurrent() instanceof LoseScreen, 300);
    frames(60);
    back();
    until(() -> screen() instanceof GameScreen2, 600);
    assertFalse(Renderable.instance.pending);
    // A loss leaves the level index at 1.
    assertEquals(1, HolidayRace.getLevelIndex());
  }

  @Test
  public void thePauseMenuOfARaceBoardGoesHomeAndTheRaceStaysWhereItWas() {
    go("\"gemCounts\":{\"5\":4}");
    frames(60);
    back();
    until(() -> PopupManager.getInstance().getCurrent() instanceof popup.PausePopup, 120);
    frames(30);
    // caseId 20 is the pause menu's menu button.
    tapOn(button(PopupManager.getInstance().getCurrent(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 20));
    until(() -> screen() instanceof GameScreen2, 600);
    assertEquals(1, HolidayRace.getLevelIndex());
  }

  @Test
  public void theButtonOfARaceWhoseWeekIsOverSaysSoAndClosingThatEndsTheRace() {
    home();
    new NewYearRace().resetRace();
    // A start eight days back puts the seven-day timer past its end.
    long eightDaysAgo = System.currentTimeMillis() - 8 * 24 * 3_600_000L;
    GameMain.getPreferences().putString("SpecialHolidayRace_RACE_TIMER_KEY",
        "FutureNonTickableSignatureTimer:604800000," + eightDaysAgo).flush();
    HolidayRaceManager.currentRace = null;
    // The race is built anew from the saved timer, so its button shows the race as over.
    BaseScreen.current.resetLevel(); // the HUD built anew, with the race's button
    frames(30);
    tapOn(find(NewYearRaceButton.class));
    frames(60);
    RaceOverPopup over = (RaceOverPopup) PopupManager.getInstance().getCurrent();
    tapOn(over.closeButton);
    until(() -> !over.hasParent(), 300);
    // Closing the race-over popup deletes the saved timer and marks the NewYear race as ended.
    assertFalse(HolidayRace.hasRaceTimer());
    assertTrue(GameMain.getPreferences().getBoolean("NewYearHolidayRace_IS_ENDED_KEY", false));
    assertTrue("the next race is a generic one", HolidayRaceManager.getOrCreateRace() instanceof GenericRace);
    HolidayRaceManager.HolidayRaceProvider offer = new HolidayRaceManager.HolidayRaceProvider();
    // Fails only if a race is offered while its popup comes back null.
    assertFalse("home's refill gets no race without a popup", offer.isAvailable() && offer.createPopup() == null);
  }
}
