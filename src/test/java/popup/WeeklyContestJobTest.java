/*
 * Makes a contest week that has already ended by rewriting the current ContestSession's window,
 * clock and scores. It then shows WeeklyContestPopup directly and taps its buttons by actor name.
 * Each test checks the Wallet, whether getContest now returns a different session, and whether a
 * CoinsPopup is current or queued.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.contest.ContestantEntry;
import app.gamecore.Wallet;
import app.platform2.Actor2;
import app.platform2.RegionSource;
import app.popup.CoinsPopup;
import app.popup.PopupManager;
import app.session.ContestSession;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * The weekly contest popup of a week that is over: its OK button gives way to claim (a place on
 * the podium, whose reward is granted and shown) or finish (no prize); either starts the next week.
 */
public class WeeklyContestJobTest extends app.screens.HomeHost {
  private static final long DAY = 24 * 3_600_000L;

  /** The week ended an hour ago, the fakes at 10 stars and the player at stars; its popup is shown. */
  private ContestSession endedWeek(int stars) {
    entrance();
    home();
    ContestSession contest = ContestSession.getContest();
    long now = System.currentTimeMillis();
    // Starts 7 days and 1 h before now and spans 7 days: for now = T the start is T − 608,400,000
    // ms and start plus span is T − 3,600,000 ms.
    contest.window = new RegionSource(new Actor2(now - 7 * DAY - 3_600_000L), 7 * DAY);
    contest.clock = new Actor2(now - 3_600_000L);
    for (ContestantEntry entry : contest.contestants) entry.setScore(10);
    // Set after the loop, so the player's score stands even if the current entry is one of
    // contestants; 1,000,000 beats the fakes' 10, while 0 is below them.
    contest.getCurrentEntry().setScore(stars);
    PopupManager.getInstance().show(new WeeklyContestPopup());
    frames(60);
    return contest;
  }

  private static List<BasePopup> queued() {
    List<BasePopup> popups = new ArrayList<>();
    // Every pending entry is cast to BasePopup, so anything else queued throws ClassCastException.
    for (Object p : PopupManager.getInstance().pending) popups.add((BasePopup) p);
    return popups;
  }

  @Test
  public void theWinnerClaimsTheFirstPrizeAndTheNextWeekStarts() {
    ContestSession ended = endedWeek(1_000_000);
    int coins = Wallet.getOrInitCoins();
    // tap(name) gives false when no visible actor has that name, so this checks that the OK button
    // is hidden or gone.
    assertFalse("the OK button is gone", tap("weekly_contest_popup_ok_btn"));
    assertTrue(tap("weekly_contest_popup_claim_btn"));
    frames(60);
    assertEquals(coins + 1000, Wallet.getOrInitCoins());
    assertNotSame(ended, ContestSession.getContest());
    // After 60 frames the CoinsPopup may already be current or still waiting in the queue, so
    // either counts.
    assertTrue("the prize is shown", queued().stream().anyMatch(p -> p instanceof CoinsPopup)
        || PopupManager.getInstance().getCurrent() instanceof CoinsPopup);
  }

  @Test
  public void offThePodiumFinishGrantsNothingAndTheNextWeekStarts() {
    ContestSession ended = endedWeek(0);
    int coins = Wallet.getOrInitCoins();
    assertTrue(tap("weekly_contest_popup_finish_btn"));
    frames(60);
    assertEquals(coins, Wallet.getOrInitCoins());
    assertNotSame(ended, ContestSession.getContest());
    assertFalse(queued().stream().anyMatch(p -> p instanceof CoinsPopup)
        || PopupManager.getInstance().getCurrent() instanceof CoinsPopup);
  }
}
