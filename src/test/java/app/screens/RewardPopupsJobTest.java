/*
 * Checks the reward popups that follow a contest's end, and the victory panel's buttons, by
 * driving the game's screens. home launches to the home screen with the first-play tutorial
 * dismissed. weekWonByThePlayer and raceOverOnTheMap put a finished leaderboard week or race into
 * ContestManager or RaceHandler, and won plays a one-star level and returns its victory panel.
 * Buttons inside a popup are picked by the kind of action they carry. One test swaps the static
 * Actor2.timer for a clock running ahead, and realClock restores it after every test.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.effects4.TaskScheduler;
import app.gamecore.Wallet;
import app.hud.WorldButtonAtlas;
import app.leaderboard.ContestManager;
import app.leaderboard.LeaderboardContest;
import app.panel.GamePanel;
import app.platform2.Actor2;
import app.platform2.RegionSource;
import app.popup.ButtonAction;
import app.popup.CoinsPopup;
import app.popup.LeaderboardWinPopup;
import app.popup.PopupManager;
import app.popup.RaceLosePopup;
import app.popup.RaceWinPopup;
import app.race.RaceContest;
import app.race.RaceHandler;
import app.ui.DeferredAction;
import board.RunHost;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.TutorialLayer;
import org.junit.After;
import org.junit.Test;
import popup.BasePopup;
import ui.panels.VictoryPanel;

/**
 * Reward popups and the victory panel: the leaderboard win popup (home's queue, or the panel's
 * timer), the race win and lose popups (InterstitialTask on the map), the panel's x2 and play.
 */
public class RewardPopupsJobTest extends RunHost {
  private static final long HOUR = 3_600_000L;
  // A swap of (2,1) and (3,1) lines up three gems of colour 5 in row 1: one star.
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "552534", "012340"};
  /**
   * The goal of three gems of colour 5 is met by the single swap, and the thresholds of 1, 100000
   * and 200000 make that win one star.
   */
  private static final String ONE_STAR = "\"gemCounts\":{\"5\":3},\"firstThreshold\":1,\"secondThreshold\":100000,\"thirdThreshold\":200000";

  /** A new player at home, the first-play tutorial closed by back. */
  private void home() {
    // Drops popups still pending from an earlier test, so the launch starts with an empty queue.
    PopupManager.getInstance().pending.clear();
    launch();
    tap(360, 474); // the entrance's play button
    until(() -> screen() instanceof GameScreen2, 120);
    TutorialLayer tutorial = ((GameScreen2) screen()).tutorialOverlay;
    // Polls one frame at a time for up to 120 frames. The tutorial may never appear, so back is
    // sent only if it did, and the wait below confirms it is gone.
    for (int i = 0; i < 120 && !tutorial.isLayerVisible(); i++) frames(1);
    if (tutorial.isLayerVisible()) back();
    until(() -> !tutorial.isLayerVisible(), 120);
    frames(30);
  }

  private static BasePopup current() { return PopupManager.getInstance().getCurrent(); }

  /** A week of the leaderboard that ends that many ms from now, with the player first. */
  private static void weekWonByThePlayer(long endsIn) {
    LeaderboardContest week = new LeaderboardContest();
    week.start();
    long now = System.currentTimeMillis();
    // With endsIn = -HOUR, the window begins seven days and one hour ago and lasts seven days, so
    // it ended an hour ago. With endsIn = HOUR, it ends an hour from now.
    week.window = new RegionSource(new Actor2(now + endsIn - 7 * 24 * HOUR), 7 * 24 * HOUR);
    // Math.min keeps the clock at now for a week still running. For a week that is over, it moves
    // the clock back to the week's end, now + endsIn.
    week.clock = new Actor2(Math.min(now, now + endsIn));
    week.getCurrentEntry().setScore(1_000_000);
    // The week is saved, then made ContestManager.current, so the game reads this week rather than
    // one it would load or start itself.
    week.saveState();
    ContestManager.current = week;
  }

  @After
  public void realClock() {
    // Actor2.timer is static, so without this reset the clock running two hours ahead would carry
    // into later tests.
    Actor2.timer = new Actor2.Clock();
  }

  @Test
  public void theWeeksWinnerCollectsTheFirstPrizeANewWeekStartsAndHomesQueueGoesOn() {
    home();
    weekWonByThePlayer(-HOUR);
    BaseScreen.current.resetLevel(); // home queues its offers again, as on coming back
    until(() -> current() instanceof LeaderboardWinPopup, 300);
    BasePopup win = current();
    frames(60);
    int coins = Wallet.getOrInitCoins();
    int dynamite = Wallet.getItemCount("DYNAMITE_ID");
    // The prize button is the one whose action is a DeferredAction of kind 5. The first prize is
    // 1000 coins and two dynamite.
    tapOn(button(win, a -> a instanceof DeferredAction && ((DeferredAction) a).kind == 5));
    assertEquals(coins + 1000, Wallet.getOrInitCoins());
    assertEquals(dynamite + 2, Wallet.getItemCount("DYNAMITE_ID"));
    assertFalse("a new week, without a prize yet", ContestManager.isRewardAvailable());
    assertTrue(current() instanceof CoinsPopup);
    assertFalse("the win popup closed", PopupManager.getInstance().popups.contains(win));
    until(() -> PopupManager.getInstance().popups.isEmpty(), 300); // the coins fly to the counter
    until(() -> TaskScheduler.activeTasks.isEmpty(), 120); // its request is done: the queue goes on
  }

  @Test
  public void aWeekEndingUnderTheVictoryPanelOpensTheWinPopupThere() {
    launch();
    // The week ends an hour from now, so it is still running while the level is won and the
    // victory panel opens.
    weekWonByThePlayer(HOUR);
    won();
    Actor2.timer = new Actor2.Clock() { // two hours on: the panel's timer runs out
      @Override public long nowMillis() { return System.currentTimeMillis() + 2 * HOUR; }
    };
    // The shifted clock puts the week's end in the past, and the panel's timer then opens the win
    // popup over the panel.
    until(() -> current() instanceof LeaderboardWinPopup, 300);
    frames(60);
    int coins = Wallet.getOrInitCoins();
    tapOn(button(current(), a -> a instanceof DeferredAction && ((DeferredAction) a).kind == 5));
    assertEquals(coins + 1000, Wallet.getOrInitCoins());
  }

  /** A race the player has won (or, with won false, that the fakes won hours ago), on the map. */
  private BasePopup raceOverOnTheMap(boolean won) {
    home();
    // Clearing activeRace first keeps a race left by an earlier test out of this one.
    RaceHandler.activeRace = null;
    RaceContest race = RaceHandler.beginRace();
    // A score of 15 is the winning case. For the losing case, the race's clock is set 20 hours
    // back, so its time has run out.
    if (won) race.getCurrentEntry().setScore(15);
    else race.clock = new Actor2(System.currentTimeMillis() - 20 * HOUR);
    race.saveState();
    GameMain.getPreferences().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).flush(); // the day's bonus taken
    tapOn(find(WorldButtonAtlas.class)); // the map's tasks show the race's end
    until(() -> screen() instanceof GameScreen3, 120);
    until(() -> current() instanceof RaceWinPopup || current() instanceof RaceLosePopup, 120);
    frames(60);
    // Returns whichever popup the map's tasks opened, a RaceWinPopup or a RaceLosePopup, after 60
    // frames for it to settle.
    return current();
  }

  @Test
  public void theRacesWinnerCollectsTheCoinsAndTheRaceEnds() {
    BasePopup win = raceOverOnTheMap(true);
    int coins = Wallet.getOrInitCoins();
    // The collect button carries a ButtonAction with caseId 2. It credits 100 coins, clears
    // RaceHandler.activeRace, and leaves a CoinsPopup in place of the win popup.
    tapOn(button(win, a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 2));
    assertEquals(coins + 100, Wallet.getOrInitCoins());
    assertNull(RaceHandler.activeRace);
    assertTrue(current() instanceof CoinsPopup);
    assertFalse("the win popup closed", PopupManager.getInstance().popups.contains(win));
  }

  @Test
  public void theRacesLoserExitsWithNothingAndTheRaceEnds() {
    BasePopup lose = raceOverOnTheMap(false);
    int coins = Wallet.getOrInitCoins();
    // The lose popup's exit is the DeferredAction of kind 6. It must end the race without changing
    // the coins.
    tapOn(button(lose, a -> a instanceof DeferredAction && ((DeferredAction) a).kind == 6));
    until(() -> TaskScheduler.activeTasks.isEmpty(), 120); // the popup's task is done once it closed
    assertNull(RaceHandler.activeRace);
    assertEquals(coins, Wallet.getOrInitCoins());
  }

  @Test
  public void aLevelWonDuringTheRaceTo15ScoresThePlayerAPoint() {
    RaceHandler.activeRace = null;
    RaceContest race = RaceHandler.beginRace();
    won();
    // The entry's score after the one won level must be exactly 1.
    assertEquals(1, (int) race.getCurrentEntry().getScore());
  }

  /** Level 1 won with one star; returns the victory panel once it shows. */
  private VictoryPanel won() {
    LevelScreen level = play(ONE_STAR, BOARD);
    skipIntro(level);
    swap(2, 1, 3, 1);
    until(() -> level.finished, 1500);
    frames(200);
    // The panel is read from Assets.panel, so the cast to GamePanel must hold for the game's
    // panel.
    return ((GamePanel) Assets.panel).victoryPanel;
  }

  @Test
  public void theX2AdDoublesTheStarCoinsAndAddsTheStarsToTheWeeklyLeaderboardAgain() {
    ContestManager.current = null; // this launch's weekly leaderboard, read or started anew
    VictoryPanel panel = won();
    int coins = Wallet.getOrInitCoins();
    // Both values are read after the win, so the expected changes below come only from the x2
    // reward: one star's coins again, and one more leaderboard point.
    int score = ContestManager.getContest().getCurrentEntry().getScore();
    click(panel.victoryRewardButton); // nothing in the fragment shows it; its click is sent to it
    frames(60);
    assertEquals("one star's coins again", coins + 5, Wallet.getOrInitCoins());
    assertEquals(score + 1, (int) ContestManager.getContest().getCurrentEntry().getScore());
    assertTrue("a new leaderboard box", panel.weeklyContestRef.get().hasParent());
    assertFalse("one reward per level", panel.victoryRewardButton.isVisible());
  }

  @Test
  public void theVictoryPlayButtonGoesHome() {
    // GameScreen2 is the home screen that home() also waits on.
    tapOn(won().playButton);
    until(() -> screen() instanceof GameScreen2, 300);
  }
}
