/*
 * Sets up the holiday race in preferences, launches to home and checks which race popup the home
 * screen opens and what its buttons do. race() writes the board index, an optional overdue invite
 * timer and flags, then clears the cached race. home(type) waits for the popup, and collect() taps
 * a button and compares coins, rocket and arrow counts and the received flag with their values
 * before. playsBoard() checks the level screen that the invite and retake buttons lead to.
 */
package app.popup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.effects4.HolidayRaceManager;
import app.gamecore.Wallet;
import app.platform2.Actor2;
import app.platform2.RegionSource;
import app.popup.ButtonAction;
import app.popup.CoinsPopup;
import app.popup.PopupManager;
import app.screens.GameScreen2;
import app.screens.LevelScreen;
import app.screens.TimedActionBar;
import app.ui.DeferredAction;
import board.RunHost;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.GameMain;
import config.BoardConfig;
import holiday.throne.HolidayRace;
import holiday.throne.NewYearRace;
import org.junit.After;
import org.junit.Test;
import popup.BasePopup;

/**
 * The throne race's popups (HolidayRace.getStage) that the home screen opens: a finished race's
 * prize is collected, or doubled by a rewarded video; the invite and retake popups play the race's
 * current board; a fake takes a claimed throne when the next invite is due.
 */
public class ThroneRacePopupsJobTest extends RunHost {
  private static final String RACE = "SpecialHolidayRace_";

  /** A player at level 20 in a race begun now, at board index, with its invite due or not and the flags set. */
  private void race(int index, boolean inviteDue, String... flags) {
    launch();
    // Removes the ended key so the race set up below is not taken as over.
    GameMain.getPreferences().remove("NewYearHolidayRace_IS_ENDED_KEY");
    GameMain.getProfile().maxLevel = 20;
    new NewYearRace().resetRace();
    GameMain.getPreferences().putInteger(RACE + "LEVEL_INDEX", index).flush();
    if (inviteDue) {
      // The RegionSource is built from a time 24 hours back and 3_600_000 ms, one hour, and stored
      // as the invite timer, so the invite is 23 hours overdue.
      RegionSource invite = new RegionSource(new Actor2(System.currentTimeMillis() - 24 * 3_600_000L), 3_600_000L);
      GameMain.getPreferences().putString(RACE + "INVITE_TIMER_KEY", invite.toString()).flush();
    }
    for (String flag : flags) GameMain.getPreferences().putBoolean(RACE + flag, true).flush();
    // Cleared so getOrCreateRace builds the race again from the preferences written above instead
    // of keeping one from an earlier test.
    HolidayRaceManager.currentRace = null;
  }

  /** The entrance's play button, and the first-play tutorial closed. */
  private void home() {
    tap(360, 474);
    // Runs up to 300 frames for the tutorial to appear; if it never does, back is skipped and the
    // wait below passes at once.
    for (int i = 0; i < 300 && !tutorialShown(); i++) frames(1);
    if (tutorialShown()) back();
    until(() -> !tutorialShown(), 120);
  }

  private boolean tutorialShown() {
    return screen() instanceof GameScreen2 && ((GameScreen2) screen()).tutorialOverlay.fingers.size > 0;
  }

  /** Home, where the home screen opens the race's popup; returns it. */
  private <T extends BasePopup> T home(Class<T> type) {
    home();
    until(() -> type.isInstance(PopupManager.getInstance().getCurrent()), 300);
    frames(60);
    return type.cast(PopupManager.getInstance().getCurrent());
  }

  @After
  public void realClock() { Actor2.timer = new Actor2.Clock(); }

  /** The first actor under root whose button runs ButtonAction id or, with deferred, DeferredAction id. */
  private static Actor button(Actor actor, boolean deferred, int id) {
    // deferred picks both the action class and the id field compared: kind for DeferredAction,
    // caseId for ButtonAction.
    return button(actor, a -> deferred ? a instanceof DeferredAction && ((DeferredAction) a).kind == id
        : a instanceof ButtonAction && ((ButtonAction) a).caseId == id);
  }

  /** Taps the button: the coins, rockets and arrows are granted and shown in the popup's place, the prize marked received. */
  private void collect(BasePopup popup, boolean deferred, int id, int coins, int boosters) {
    int coinsBefore = Wallet.getOrInitCoins();
    int rockets = Wallet.getItemCount("ROCKET_ID"), arrows = Wallet.getItemCount("ARROW_ID");
    tapOn(button(popup, deferred, id));
    // The coins popup taking the race popup's place marks the grant as done, so the counts are
    // read only after it appears.
    until(() -> PopupManager.getInstance().getCurrent() instanceof CoinsPopup, 30);
    assertEquals(coinsBefore + coins, Wallet.getOrInitCoins());
    assertEquals(rockets + boosters, Wallet.getItemCount("ROCKET_ID"));
    assertEquals(arrows + boosters, Wallet.getItemCount("ARROW_ID"));
    assertTrue(GameMain.getPreferences().getBoolean(RACE + "IS_RECEIVED_PRIZE", false));
    assertFalse("collected once: the coins popup took its place", PopupManager.getInstance().popups.contains(popup));
  }

  /** The race mode plays the race's board index (World 1/index.json) behind the splash. */
  private void playsBoard(int index) {
    until(() -> screen() instanceof LevelScreen, 600);
    assertTrue(((LevelScreen) screen()).listeners.getFirst() instanceof TimedActionBar);
    // Each board's first threshold is its index times 1000, so board 2 gives 2000 and board 1
    // gives 1000.
    assertEquals(index * 1000, BoardConfig.level.firstThreshold);
  }

  @Test
  public void theWinnerCollectsTheFullPrize() {
    race(6, false);
    collect(home(ThroneClaimedPopup.class), false, 5, 100, 3);
  }

  @Test
  public void theWinnerDoublesThePrizeWithARewardedVideo() {
    race(6, false);
    ThroneClaimedPopup claimed = home(ThroneClaimedPopup.class);
    int videos = MaxRewardedAd.shown.size();
    // The video doubles the full prize: 200 coins and 6 of each booster instead of 100 and 3.
    collect(claimed, true, 13, 200, 6);
    assertEquals(videos + 1, MaxRewardedAd.shown.size());
  }

  @Test
  public void aThroneTakenBeforeIsReclaimedForTheReducedPrize() {
    race(6, false, "IS_TAKE_THE_THRONE_ONCE");
    // The reclaimed prize grants no coins and 2 of each booster; the next test expects 4 once
    // doubled.
    collect(home(ThroneReclaimedPopup.class), false, 10, 0, 2);
  }

  @Test
  public void theReducedPrizeDoublesWithARewardedVideo() {
    race(6, false, "IS_TAKE_THE_THRONE_ONCE");
    collect(home(ThroneReclaimedPopup.class), true, 17, 0, 4);
  }

  @Test
  public void theInviteOfARunningRacePlaysItsCurrentBoardAndIsRescheduled() {
    race(2, true);
    tapOn(button(home(ThroneInvitePopup.class), false, 6));
    playsBoard(2);
    // The invite timer, overdue since race(), is no longer expired at the current time once the
    // invite has been used.
    assertFalse(HolidayRaceManager.getOrCreateRace().inviteTimer.isExpired(new Actor2()));
  }

  @Test
  public void theInviteClosesWhenTheRaceTimeRunsOut() {
    race(2, true);
    ThroneInvitePopup invite = home(ThroneInvitePopup.class);
    long eightDaysOn = System.currentTimeMillis() + 8 * 24 * 3_600_000L;
    // Eight days ahead puts the clock past the race's end; the wait below gives the popup up to
    // 300 frames to leave its parent.
    Actor2.timer = new Actor2.Clock() {
      @Override public long nowMillis() { return eightDaysOn; }
    };
    until(() -> !invite.hasParent(), 300); // its timer's DeferredAction 15
  }

  @Test
  public void aFakeTakesTheClaimedThroneWhenTheInviteIsDueAndRetakingStartsOver() {
    race(6, true, "IS_RECEIVED_PRIZE", "IS_TAKE_THE_THRONE_ONCE"); // the prize collected
    home(); // which opens no race popup now
    frames(120);
    closePopups();
    // getStage returns the retake popup once the fake has taken the throne: the board index is
    // back at 1, the received flag is cleared and a holder name is stored.
    ThroneRetakePopup retake = (ThroneRetakePopup) HolidayRaceManager.getOrCreateRace().getStage();
    assertEquals(1, HolidayRace.getLevelIndex());
    assertFalse(GameMain.getPreferences().getBoolean(RACE + "IS_RECEIVED_PRIZE", false));
    assertFalse(GameMain.getPreferences().getString(RACE + "THRONE_HOLDER_NAME", "").isEmpty());
    // Shown by hand because closePopups removed whatever home had opened.
    PopupManager.getInstance().show(retake);
    frames(60);
    tapOn(button(retake, false, 7));
    playsBoard(1);
  }
}
