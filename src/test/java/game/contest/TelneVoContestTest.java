/*
 * Runs TelneVoContest on ClockHost's settable clock. The race lasts until the next Monday midnight
 * and fills fifty contestants. Fake contestants finish spread over fixed tier counts, and the
 * player's final place decides which share of the coin pool is paid. The at helper sets the clock
 * to a local day and hour and returns its millis, so each step sees the time set just before it.
 */
package game.contest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.contest.ContestantEntry;
import app.gamecore.Wallet;
import com.badlogic.gdx.math.MathUtils;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.Test;

/** The piggy race over the weekend to Monday 00:00, on a set clock. */
public class TelneVoContestTest extends app.platform2.ClockHost {
  private static final long HOUR = 3_600_000L;

  private static long at(int day, int hour) {
    // The system zone is used, so hours are local wall-clock hours, the same hours the race's own
    // Monday-midnight end is computed in.
    long millis = LocalDateTime.of(2024, 6, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    at(millis);
    return millis;
  }

  @Test
  public void theRaceRunsToTheNextMondayMidnight() {
    at(15, 0); // Saturday
    // From Saturday 00:00 to Monday 00:00 is 48 hours.
    assertEquals(48 * HOUR, new TelneVoContest().getDuration());
    at(17, 9); // on a Monday it runs to the Monday after
    // A start at Monday 09:00 runs to the following Monday: 168 − 9 = 159 hours.
    assertEquals(7 * 24 * HOUR - 9 * HOUR, new TelneVoContest().getDuration());
  }

  @Test
  public void fakesEndTheWeekendInTheirDrawnTiersAndThePlacePaysAShareOfThePool() {
    at(15, 10); // Saturday 10:00
    TelneVoContest race = new TelneVoContest();
    race.start();
    // From Saturday 10:00 the window ends Monday 00:00: 14 + 24 = 38 hours.
    assertEquals(38 * HOUR, race.window.duration);
    assertEquals(50, race.contestants.size());

    at(16, 12);
    race.saveState();
    // isActive reads false before the end time and true once it is reached.
    assertFalse(race.isActive());
    at(17, 0); // Monday 00:00: the race is over and each fake has its full score
    assertTrue(race.isActive());
    race.saveState();
    int[] tiers = new int[TelneVoContest.tierCounts.length];
    for (ContestantEntry entry : race.contestants) {
      // tierOf is 1-based, hence the − 1 when counting each fake's final score into its tier.
      if (entry.getContestant() instanceof FakeContestant) tiers[TelneVoContest.tierOf(entry.getScore()) - 1]++;
    }
    // Every tier must hold exactly its tierCounts number of fakes.
    assertArrayEquals(TelneVoContest.tierCounts, tiers);

    // The user (no points) is last and gets 0.5 % of the pool; first place gets 10 %.
    int pool = race.computeCoinTotal();
    assertEquals(50, race.getPosition());
    // Last place pays the rounded-up 0.5 % of the pool; a pool of 1000 would pay 5.
    assertEquals(MathUtils.ceilPositive(0.005f * pool), (int) race.getCurrentReward().scores.get("COINS_ID"));
    race.getCurrentEntry().setScore(1000);
    race.saveState();
    assertEquals(1, race.getPosition());
    int coins = Wallet.getOrInitCoins();
    race.recordPlacement(ItemTransactionEvent.Placement.piggy_race);
    // recordPlacement pays first place's share straight into the wallet: ceil(10 % of the pool).
    assertEquals(coins + MathUtils.ceilPositive(0.1f * race.computeCoinTotal()), Wallet.getOrInitCoins());
  }
}
