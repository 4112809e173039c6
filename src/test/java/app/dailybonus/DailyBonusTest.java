/*
 * Checks the daily-bonus cards and the once-a-day rule on a running game. Before each test the
 * launcher starts, 30 frames run, the bonus list is rebuilt, and the scheduler's static pending
 * queue and level counter are reset, so coin rains or coins counted by an earlier test cannot
 * reach these assertions. Cards 0 to 6 are booster cards and cards 7 and 8 are coin cards. Whether
 * a bonus is due is driven only by the stored LAST_REWARD_TIME, which the tests write directly.
 */
package app.dailybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.effects4.CoinRain;
import app.effects4.TaskScheduler;
import app.effects4.Task2;
import app.gamecore.Wallet;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import org.junit.Before;
import org.junit.Test;

/** The nine daily-bonus cards grant through f_2.b, once a calendar day. */
public class DailyBonusTest extends host.GameHost {
  /**
   * Milliseconds in 24 hours, used to move the stored pick time by whole days.
   */
  private static final long DAY = 86_400_000L;

  @Before
  public void startGame() {
    start(AndroidLauncher.class);
    frames(30);
    BonusTypes.buildBonuses();
    // pending and levelCounter are static, so without this reset a rain queued by another test
    // would raise coinRains().
    TaskScheduler.pending.clear();
    TaskScheduler.levelCounter = 0;
  }

  private static int coinRains() {
    // Only CoinRain tasks count; other kinds of queued task are skipped.
    int count = 0;
    for (Task2 task : TaskScheduler.pending) if (task instanceof CoinRain) count++;
    return count;
  }

  @Test
  public void theSevenBoosterCardsGrantTheirBoosterAndNoCoins() {
    String[] boosters = {"DYNAMITE_ID", "LIGHTENING_ID", "HYPER_ID", "ROCKET_ID", "ARROW_ID", "HAMMER_ID", "SHUFFLE_ID"};
    int coins = Wallet.getOrInitCoins();
    for (int card = 0; card < boosters.length; card++) {
      int before = Wallet.getItemCount(boosters[card]);
      // Card index follows the order of the boosters array; each call with 2 must raise that
      // booster's count by exactly 2, while the coins checked afterwards stay the same.
      BonusTypes.bonusItems.get(card).iconAnimation.b(2);
      assertEquals(boosters[card], before + 2, Wallet.getItemCount(boosters[card]));
    }
    assertEquals(coins, Wallet.getOrInitCoins());
    assertEquals(0, coinRains());
  }

  @Test
  public void theCoinCardsGrantTwentyAndThirtyFivePerUnitWithOneCoinRain() {
    int coins = Wallet.getOrInitCoins();
    // Card 7 with 1 adds 20 coins; card 8 with 2 adds 2 × 35 = 70, so the wallet rises by 90 in
    // all, and the level counter reaches the same 90.
    BonusTypes.bonusItems.get(7).iconAnimation.b(1);
    assertEquals(coins + 20, Wallet.getOrInitCoins());
    assertEquals(1, coinRains());

    BonusTypes.bonusItems.get(8).iconAnimation.b(2);
    assertEquals(coins + 20 + 70, Wallet.getOrInitCoins());
    // A rain already queued carries the later coins too.
    assertEquals(1, coinRains());
    assertEquals(90, TaskScheduler.levelCounter);
  }

  @Test
  public void theBonusIsDueOnceACalendarDay() {
    long now = System.currentTimeMillis();
    assertTrue("never picked", BonusScreenTask.isBonusDue());
    pickedAt(now);
    assertFalse("picked today", BonusScreenTask.isBonusDue());
    pickedAt(now - 2 * DAY);
    assertTrue("picked two days ago", BonusScreenTask.isBonusDue());
    // 400 days back lies in an earlier year, and that pick still leaves a bonus due.
    pickedAt(now - 400 * DAY);
    assertTrue("picked last year", BonusScreenTask.isBonusDue());
    // A stored time 400 days ahead blocks the bonus, as on a device whose clock was moved back.
    pickedAt(now + 400 * DAY);
    assertFalse("picked next year (clock set back)", BonusScreenTask.isBonusDue());
  }

  private static void pickedAt(long millis) {
    GameMain.getPreferences().putLong("LAST_REWARD_TIME", millis).flush();
  }

  @Test
  public void theNextBonusIsDueOnceTheDeviceWasLeftAloneForADay() {
    pickedAt(System.currentTimeMillis());
    // The pick is stamped now, so 25 hours later is past one full day.
    waitHours(25);
    assertTrue(BonusScreenTask.isBonusDue());
  }
}
