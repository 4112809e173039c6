/*
 * Runs the local weekly leaderboard on a clock set through ClockHost. at(day, hour) builds a local
 * time within one fixed month and moves the clock there, so weekdays and hours are exact. The
 * tests create and start contests at those times, then check how long the week runs, the field of
 * fake contestants, scores before and after the end, and the rewards paid per place.
 */
package app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.contest.ContestantEntry;
import app.gamecore.Wallet;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.Test;

/** The local weekly leaderboard, on a set clock. */
public class LeaderboardContestTest extends app.platform2.ClockHost {
  private static final long HOUR = 3_600_000L;

  private static long at(int day, int hour) {
    // Uses the system time zone, so local midnight matches the week's end; the millis set are
    // returned.
    long millis = LocalDateTime.of(2024, 6, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    at(millis);
    return millis;
  }

  @Test
  public void aWeekRunsToTheNextSundayMidnightAgainstNineHundredNinetyNineFakes() {
    at(15, 22); // Saturday 22:00
    LeaderboardContest contest = new LeaderboardContest();
    contest.start();
    // Saturday 22:00 to Sunday midnight is 2 hours.
    assertEquals(2 * HOUR, contest.window.duration);
    // 999 fake contestants plus the one user.
    assertEquals(1000, contest.contestants.size());
    int users = 0;
    int top = 0;
    for (ContestantEntry entry : contest.contestants) {
      if (entry.getContestant().getClass() == UserContestant.class) {
        users++;
        assertEquals(0, (int) entry.getScore());
      }
      top = Math.max(top, entry.getScore());
    }
    assertEquals(1, users);
    // At the start the best fake score falls between 390 and 450.
    assertTrue(top >= 390 && top <= 450);

    at(16, 10); // on a Sunday the week runs to the Sunday after
    // Sunday 10:00 to the next Sunday midnight is 6 days and 14 hours.
    assertEquals(6 * 24 * HOUR + 14 * HOUR, new LeaderboardContest().getDuration());
  }

  @Test
  public void scoresCountUntilTheEndAndOnlyTheTopThreeArePaidAfterIt() {
    at(10, 9); // Monday
    LeaderboardContest contest = new LeaderboardContest();
    contest.start();
    contest.addScore(500);
    assertEquals(500, (int) contest.getCurrentEntry().getScore());
    // 500 beats every fake's starting score of at most 450, giving first place.
    assertEquals(1, contest.getPosition());
    assertNull("no prize while the week runs", contest.getCurrentReward());

    at(16, 1); // Sunday 01:00, past the end
    // The contest still reports itself active after the end, so its result can still be read.
    assertTrue(contest.isActive());
    contest.addScore(1000);
    // A score added after the end is not counted.
    assertEquals(500, (int) contest.getCurrentEntry().getScore());
    assertSame(ContestManager.firstPlaceRewards, contest.getCurrentReward());
    assertSame(ContestManager.thirdPlaceRewards, contest.createRewards(3));
    // Only places 1 to 3 have rewards; place 4 gets null.
    assertNull(contest.createRewards(4));

    int coins = Wallet.getOrInitCoins();
    int dynamite = Wallet.getItemCount("DYNAMITE_ID");
    // Recording the placement pays the first-place rewards: 1000 coins and 2 dynamite.
    contest.recordPlacement(ItemTransactionEvent.Placement.weekly_race);
    assertEquals(coins + 1000, Wallet.getOrInitCoins());
    assertEquals(dynamite + 2, Wallet.getItemCount("DYNAMITE_ID"));
  }
}
