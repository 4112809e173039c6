package holiday.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.platform2.Actor2;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * G5 J6: the throne race keeps its 7-day timer and its invite timer in preferences as
 * "FutureNonTickableSignatureTimer:&lt;ms&gt;,&lt;start&gt;" and reads them back (RegionSource).
 */
public class HolidayRaceTimerTest extends host.GameHost {
  private static final long HOUR = 3_600_000L;
  private static final long DAY = 24 * HOUR;
  private static final long T0 = 1_718_000_000_000L;
  private static long now;

  @Before
  public void startGameOnASetClock() {
    start(AndroidLauncher.class);
    frames(30);
    Actor2.timer = new Actor2.Clock() {
      @Override public long nowMillis() { return now; }
    };
    at(T0);
  }

  @After
  public void realClock() {
    Actor2.timer = new Actor2.Clock();
  }

  private static Actor2 at(long millis) {
    now = millis;
    GameMain.instance.lastReloadTime = 0;
    return GameMain.instance.refreshSession(500L);
  }

  @Test
  public void aStartedRaceIsSavedReadBackAndRunsOutAfterSevenDays() {
    new NewYearRace().resetRace();
    assertEquals("FutureNonTickableSignatureTimer:604800000," + T0,
        GameMain.getPreferences().getString("SpecialHolidayRace_RACE_TIMER_KEY"));

    // A later session reads the race back from the saved text.
    HolidayRace race = new NewYearRace();
    assertEquals(604_800_000L, race.raceTimer.duration);
    assertEquals(T0, race.raceTimer.start.millis);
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
    assertTrue(wait >= 12 * HOUR && wait <= 24 * HOUR);
    at(T0 + wait - 1);
    assertFalse(race.inviteTimer.isExpired(GameMain.instance.refreshSession(500L)));
    at(T0 + wait);
    assertTrue(race.inviteTimer.isExpired(GameMain.instance.refreshSession(500L)));
  }
}
