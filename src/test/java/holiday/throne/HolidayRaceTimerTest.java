/*
 * Drives NewYearRace's race and invite timers on a fixed clock. resetRace starts both timers at T0
 * and saves them to preferences. A second NewYearRace built afterwards reads them back from that
 * saved text. Every test starts at T0, so starts and expiry moments are offsets from it.
 */
package holiday.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentafen.three.game.GameMain;
import org.junit.Before;
import org.junit.Test;

/**
 * The throne race keeps its 7-day timer and its invite timer in preferences as
 * "FutureNonTickableSignatureTimer:&lt;ms&gt;,&lt;start&gt;" and reads them back (RegionSource).
 */
public class HolidayRaceTimerTest extends app.platform2.ClockHost {
  private static final long HOUR = 3_600_000L;
  private static final long DAY = 24 * HOUR;
  private static final long T0 = 1_718_000_000_000L;

  @Before
  public void startAtT0() {
    at(T0);
  }

  @Test
  public void aStartedRaceIsSavedReadBackAndRunsOutAfterSevenDays() {
    new NewYearRace().resetRace();
    // 604800000 ms is 7 × 24 × 3,600,000, the seven days, followed by the start time T0.
    assertEquals("FutureNonTickableSignatureTimer:604800000," + T0,
        GameMain.getPreferences().getString("SpecialHolidayRace_RACE_TIMER_KEY"));

    // A later session reads the race back from the saved text.
    HolidayRace race = new NewYearRace();
    assertEquals(604_800_000L, race.raceTimer.duration);
    assertEquals(T0, race.raceTimer.start.millis);
    // Six days in, one day of the seven remains; getRemaining is given the clock time that at
    // sets.
    assertEquals(DAY, race.raceTimer.getRemaining(at(T0 + 6 * DAY)));
    assertFalse(race.isRaceExpired());
    at(T0 + 7 * DAY);
    assertTrue(race.isRaceExpired());
  }

  @Test
  public void theInviteComesBackTwelveToTwentyFourHoursLater() {
    new NewYearRace().resetRace();
    HolidayRace race = new NewYearRace();
    long wait = race.inviteTimer.duration;
    // The invite's wait is drawn between 12 and 24 hours inclusive.
    assertTrue(wait >= 12 * HOUR && wait <= 24 * HOUR);
    at(T0 + wait - 1);
    // One millisecond before the wait ends the timer is not expired; at exactly T0 + wait it is.
    assertFalse(race.inviteTimer.isExpired(GameMain.instance.refreshSession(500L)));
    at(T0 + wait);
    assertTrue(race.inviteTimer.isExpired(GameMain.instance.refreshSession(500L)));
  }
}
