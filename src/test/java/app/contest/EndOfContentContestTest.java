/*
 * Tests the contest against a clock set with at(). Each test starts at T0 with no instance and no
 * saved file, so getInstance builds a new contest and saves it. The @After method clears the
 * instance so the next test starts fresh. The helpers sum the fake contestants' scores and move
 * the user to a chosen placement.
 */
package app.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.gamecore.Wallet;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Champions League (user and 19 fakes, 14 days), on a set clock. */
public class EndOfContentContestTest extends app.platform2.ClockHost {
  private static final long DAY = 86_400_000L;
  /**
   * T0 is a fixed local time in epoch milliseconds, and every later moment is T0 plus whole days.
   */
  private static final long T0 = LocalDateTime.of(2024, 6, 3, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
  private EndOfContentContest contest;

  @Before
  public void startAContestOnASetClock() {
    at(T0);
    // Both the static instance and the save file are cleared; otherwise getInstance would load the
    // previous contest.
    EndOfContentContest.instance = null;
    Gdx.files.local("endOfContentContestData.json").delete();
    contest = EndOfContentContest.getInstance();
  }

  @After
  public void noContest() {
    EndOfContentContest.instance = null;
  }

  private int fakeTotal() {
    int total = 0;
    for (ContestantEntry entry : contest.contestants) {
      // Only fakes are summed, so the user's own score never changes the total.
      if (entry.getContestant() instanceof FakeContestant) total += entry.getScore();
    }
    return total;
  }

  /** Puts the user at that placement (list index 20 - placement, the list being sorted ascending). */
  private RewardTable prizeAt(int placement) {
    ContestantEntry user = contest.getUserContestant();
    contest.contestants.remove(user);
    // With 20 entries sorted ascending, placement 1 is index 19 and placement 10 is index 10.
    contest.contestants.add(20 - placement, user);
    assertEquals(placement, contest.getUserPlacement());
    return contest.getCurrentPrize();
  }

  @Test
  public void theUserMeetsNineteenFakesForFourteenDays() {
    assertEquals(20, contest.contestants.size());
    assertTrue(contest.getUserContestant().getContestant() instanceof UserContestant);
    assertTrue(Gdx.files.local("endOfContentContestData.json").exists());
    // One millisecond before T0 + 14 days the contest is still running, and at exactly T0 + 14
    // days it is expired.
    at(T0 + 14 * DAY - 1);
    assertFalse(contest.isExpired());
    at(T0 + 14 * DAY);
    assertTrue(contest.isExpired());
  }

  @Test
  public void fakesGainWithTheClockAndTheUserDoesNot() {
    at(T0 + 7 * DAY);
    contest.update();
    int halfWay = fakeTotal();
    assertTrue(halfWay > 0);
    assertEquals(0, (int) contest.getUserContestant().getScore());

    at(T0 + 15 * DAY);
    contest.update();
    int atEnd = fakeTotal();
    assertTrue(atEnd > halfWay);
    // At 30 days the fakes' total equals the one at 15 days.
    at(T0 + 30 * DAY);
    contest.update();
    assertEquals("nothing is gained after the end", atEnd, fakeTotal());
  }

  @Test
  public void anUnreadableSavedTimerStartsANewContest() {
    EndOfContentContest.instance = null;
    // A saved timer entry that cannot be read makes getInstance start a new contest, which is not
    // expired and has 20 contestants.
    Gdx.files.local("endOfContentContestData.json")
        .writeString("{a:\"FutureNonTickableSignatureTimer:x,1\",b:\"1\",c:1,d:2,e:[]}", false);
    EndOfContentContest fresh = EndOfContentContest.getInstance();
    assertFalse(fresh.isExpired());
    assertEquals(20, fresh.contestants.size());
  }

  @Test
  public void prizesByPlacementAndTheEndPaysAndClearsTheContest() {
    // Placement 2 gets coinsMedium, 3 coinsSmall, 10 the hammer, 11 nothing and 1 coinsLarge.
    assertSame(EndOfContentContest.coinsMedium, prizeAt(2));
    assertSame(EndOfContentContest.coinsSmall, prizeAt(3));
    assertSame(EndOfContentContest.hammerReward, prizeAt(10));
    assertNull(prizeAt(11));
    // Placement 1 is set last, so the user is in first place when endContest runs.
    assertSame(EndOfContentContest.coinsLarge, prizeAt(1));

    int coins = Wallet.getOrInitCoins();
    contest.endContest();
    // First place pays 5000 coins; the contest is then no longer active and its save file is
    // deleted.
    assertEquals(coins + 5000, Wallet.getOrInitCoins());
    assertFalse(EndOfContentContest.isActive());
    assertFalse(Gdx.files.local("endOfContentContestData.json").exists());
  }
}
