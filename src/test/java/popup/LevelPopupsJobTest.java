/*
 * Drives the popups around a level being played, through RunHost. paused plays a level from the
 * game's own files and pauses it with back. noMovesLeft plays a one-move level and spends the
 * move, so the lose screen or the moves offer appears. Tests find buttons by predicates over their
 * action objects, tap them, and check PopupManager's popup stack, the level's state and the
 * wallet. level keeps the screen last played, so a test can check that the same screen plays on or
 * restarts.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.image.ScreenActionTask;
import app.popup.PopupManager;
import app.screens.GameScreen2;
import app.screens.LevelScreen;
import app.state.GameState;
import board.RunHost;
import com.zentafen.three.game.GameMain;
import config.BoardConfig;
import java.util.function.Predicate;
import org.junit.Test;

/** The popups of a level being played: pause (back), replay, restart offer, lose, and the moves offer's video. */
public class LevelPopupsJobTest extends RunHost {
  /**
   * Rows run top to bottom; swapping (2,1) and (3,1) turns row 1 "552534" into 5 5 5, a run of
   * three colour-5 gems.
   */
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "552534", "012340"};
  /**
   * The play button of the replay popups: a ResultCallback whose action is 4.
   */
  private static final Predicate<Runnable> PLAY = r -> r instanceof ResultCallback && ((ResultCallback) r).action == 4;
  private LevelScreen level;

  private static BasePopup current() { return PopupManager.getInstance().getCurrent(); }

  /**
   * In these tests kind 1 is the pause menu's restart and kind 0 is its resume.
   */
  private static Predicate<Runnable> restart(int kind) { return r -> r instanceof RestartRunnable && ((RestartRunnable) r).kind == kind; }

  /** Dynamites in stock and unlocked, so the booster rows offer them. */
  private static void dynamites() {
    GameMain.getPreferences().putBoolean("DYNAMITE_ID_UNLOCK", true).flush();
    // Two dynamites, so one can be checked, spent and counted.
    Wallet.addItem(2, "DYNAMITE_ID");
  }

  /** The game's own level n (a restart reads its file again), played, then paused by back. */
  private PausePopup paused(int n) {
    // A file-backed level, so a restart has a real file to read again.
    level = play(() -> { GameMain.getProfile().setCurrentLevel(n); BoardConfig.loadLevel(); });
    skipIntro(level);
    back();
    frames(60);
    return (PausePopup) current();
  }

  /** A level of four gems of colour 5 with one move, played as level n: the swap (a line of three) spends it. */
  private void noMovesLeft(int n, Class<?> popup) {
    level = play("\"gemCounts\":{\"5\":4},\"moves\":1", BOARD);
    // Set after play, so the popups take level n's path while the test board is played.
    GameMain.getProfile().setCurrentLevel(n);
    skipIntro(level);
    swap(2, 1, 3, 1);
    // Waits up to 600 frames for the expected popup class.
    until(() -> popup.isInstance(current()), 600);
    frames(90); // the popup shows
  }

  @Test
  public void restartBelowLevelSevenPlaysTheLevelAgainAtOnce() {
    // Level 1 is below Constants.pauseRestartLevel, so restart replays at once with no popup;
    // state 1 is the intro.
    tapOn(button(paused(1), restart(1)));
    frames(30);
    assertTrue(PopupManager.getInstance().popups.isEmpty());
    assertSame(level, screen());
    assertEquals("the intro again", 1, level.state);
  }

  @Test
  public void theTogglesSaveSoundMusicAndHintsAndTheNextPauseMenuShowsThem() {
    PausePopup pause = paused(1);
    for (String toggle : new String[] {"sound_btn_on", "music_btn_on", "hints_btn_on"}) tapOn(pause.findActor(toggle));
    // The defaults passed are the opposite of the expected values, so a missing key would fail the
    // checks.
    assertFalse(GameMain.getPreferences().getBoolean("sound.enabled", true));
    assertFalse(GameMain.getPreferences().getBoolean("music.enabled", true));
    assertTrue(GameMain.getPreferences().getBoolean("flag.hints.off", false));
    back(); // the pause menu closed, then opened again
    back();
    frames(60);
    // Actors named _off exist only if the reopened menu was built from the saved settings; tapping
    // them turns each setting back on.
    for (String toggle : new String[] {"sound_btn_off", "music_btn_off", "hints_btn_off"}) tapOn(current().findActor(toggle));
    assertTrue("built from the saved settings", GameMain.getPreferences().getBoolean("sound.enabled", false));
    assertTrue(GameMain.getProfile().hintsEnabled);
  }

  @Test
  public void restartFromLevelSevenOffersTheReplayPopupWhosePlayRestartsWithTheCheckedBooster() {
    dynamites();
    // From pauseRestartLevel on, restart opens the replay popup instead of replaying at once.
    tapOn(button(paused(Constants.pauseRestartLevel), restart(1)));
    frames(60);
    ResultPopup replay = (ResultPopup) current();
    int stock = Wallet.getItemCount("DYNAMITE_ID");
    tapOn(replay.panel.dynamiteBoost);
    tapOn(button(replay, PLAY));
    frames(60);
    assertTrue("no pause menu left over", PopupManager.getInstance().popups.isEmpty());
    assertEquals("the intro again", 1, level.state);
    assertEquals(stock - 1, Wallet.getItemCount("DYNAMITE_ID"));
  }

  @Test
  public void theReplayPopupTakesThePauseMenusPlaceAndClosingItPlaysOn() {
    tapOn(button(paused(Constants.pauseRestartLevel), restart(1)));
    frames(60);
    // The replay popup replaces the pause menu on the stack, so exactly one popup is open.
    assertEquals("in the pause menu's place", 1, PopupManager.getInstance().popups.size());
    tapOn(current().closeButton);
    frames(60);
    assertTrue(PopupManager.getInstance().popups.isEmpty());
    // State 0 is play; the intro would be 1.
    assertEquals("play goes on, not over", 0, level.state);
  }

  @Test
  public void resumeClosesThePauseMenuAndPlayGoesOn() {
    tapOn(button(paused(1), restart(0)));
    frames(30);
    assertTrue(PopupManager.getInstance().popups.isEmpty());
    assertEquals(0, level.state);
  }

  @Test
  public void theReplayPopupOfHomePlaysTheLastLevelReachedOnALevelScreen() {
    launch();
    tap(360, 474); // the entrance's play button
    until(() -> screen() instanceof GameScreen2, 120);
    frames(120); // the first-play tutorial shows
    if (((GameScreen2) screen()).tutorialOverlay.isLayerVisible()) back();
    GameMain.getProfile().getMaxLevel(); // the progress read, then a player who reached level 4
    GameMain.getProfile().maxLevel = 4;
    new ScreenActionTask(27).run(); // the piggy race table's button
    until(() -> current() instanceof ResultPopup, 120);
    frames(60);
    tapOn(button(current(), PLAY));
    until(() -> screen() instanceof LevelScreen, 300);
    // Play opens the level the profile reached, 4.
    assertEquals(4, GameMain.getProfile().currentLevel);
  }

  @Test
  public void restartFromLevelFifteenWithTheOfferOnOffersMovesAndDecliningOpensTheStartPopup() {
    PausePopup pause = paused(Constants.edaOfferLevel);
    // Set after paused; at edaOfferLevel, restart then shows RestartConfirmPopup offering
    // GameState.moveKeys[0].
    GameMain.getProfile().setFlag("flag.eda.on.restart", true);
    tapOn(button(pause, restart(1)));
    frames(90);
    assertEquals(GameState.moveKeys[0], ((RestartConfirmPopup) current()).offer.key);
    // Declining with back opens the start popup.
    back();
    frames(60);
    assertTrue(current() instanceof StartLevelPopup);
  }

  @Test
  public void retryOnTheLosePopupPlaysTheLevelAgainWithTheCheckedBooster() {
    dynamites();
    noMovesLeft(1, LoseScreen.class);
    LoseScreen lose = (LoseScreen) current();
    int stock = Wallet.getItemCount("DYNAMITE_ID");
    tapOn(lose.booster.dynamiteBoost);
    // Retry is the TaskRunnable with action 0; it restarts on the same screen with all moves and
    // spends the checked dynamite.
    tapOn(button(lose, r -> r instanceof TaskRunnable && ((TaskRunnable) r).action == 0));
    frames(60);
    assertSame(level, screen());
    assertTrue(PopupManager.getInstance().popups.isEmpty());
    assertEquals("all the moves again", BoardConfig.level.moves, GameState.startMoves);
    assertEquals(stock - 1, Wallet.getItemCount("DYNAMITE_ID"));
  }

  @Test
  public void closingTheLosePopupGoesHome() {
    noMovesLeft(1, LoseScreen.class);
    tapOn(current().closeButton);
    // Passes once home's GameScreen2 appears within 600 frames.
    until(() -> screen() instanceof GameScreen2, 600);
  }

  @Test
  public void theRewardedVideoOfTheOutOfMovesOfferGrantsItsMovesAndPlayGoesOn() {
    // At Constants.MIN_LEVEL, running out of moves shows the ShopPopup moves offer rather than the
    // lose screen.
    noMovesLeft(Constants.MIN_LEVEL, ShopPopup.class);
    ShopPopup offer = (ShopPopup) current();
    int coins = Wallet.getOrInitCoins();
    // exitLimit, read before the video, is the number of moves the video must grant.
    int moves = GameState.exitLimit();
    click(offer.adButton); // placeholder texts make the buy button 608 wide, pushing this one off the screen
    until(() -> level.state == 0, 120);
    assertEquals(moves, GameState.startMoves);
    assertEquals("the next video gives fewer", 1, GameState.exitStage);
    // The video costs no coins.
    assertEquals(coins, Wallet.getOrInitCoins());
    assertTrue(PopupManager.getInstance().popups.isEmpty());
  }
}
