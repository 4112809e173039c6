/*
 * Begins a race with RaceHandler.beginRace at a fixed instant and moves the clock with at() to
 * check how the four fakes' scores advance. advanceContestants moves them for a given span, and
 * saveState updates them from the clock. endRace pays out and updates the win streak, then drops
 * the race and its saved file.
 */
package app.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.contest.ContestantEntry;
import app.gamecore.Wallet;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.Before;
import org.junit.Test;

/** The race to 15 against four fakes, on a set clock (RaceHandler and RaceContest). */
public class RaceContestTest extends app.platform2.ClockHost {
  private static final long HOUR = 3_600_000L;
  /**
   * A fixed local time turned into epoch milliseconds through the system zone, so every run starts
   * from the same instant.
   */
  private static final long T0 = LocalDateTime.of(2024, 6, 15, 10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

  @Before
  public void startAtT0() {
    at(T0);
    // Cleared so beginRace starts a new race rather than one left by an earlier test.
    RaceHandler.activeRace = null;
  }

  private static ContestantEntry user(RaceContest race) {
    return race.getCurrentEntry();
  }

  @Test
  public void fakesRunWithTheClockAndTheFirstToFifteenStopsThePass() {
    RaceContest race = RaceHandler.beginRace();
    // Five entries: the user and four fakes.
    assertEquals(5, race.contestants.size());
    assertTrue(user(race).getContestant() instanceof UserContestant);
    assertTrue(Gdx.files.local("RaceContestData.json").exists());
    assertFalse(race.isActive());

    // Ten hours are far more than any fake needs: the first one to 15 is capped there, and the
    // fakes after it in the list do not move in that pass.
    race.advanceContestants(10 * HOUR);
    // Walks the list in order: entries before the first 15 stay below it, and fakes after it stay
    // at 0.
    int first = -1;
    for (int i = 0; i < race.contestants.size(); i++) {
      ContestantEntry entry = race.contestants.get(i);
      boolean fake = entry.getContestant() instanceof FakeContestant;
      if (first < 0 && entry.getScore() == 15) first = i;
      else if (first < 0) assertTrue(entry.getScore() < 15);
      else if (fake) assertEquals(0, (int) entry.getScore());
    }
    assertTrue("someone reached 15", first >= 0);
    assertTrue(race.isActive());
    assertEquals(0, (int) user(race).getScore());

    // A finished race no longer moves its fakes.
    int[] scores = race.contestants.stream().mapToInt(ContestantEntry::getScore).toArray();
    // Twenty hours on, saveState would move unfinished fakes, so an unchanged sum shows that a
    // finished race stays still.
    at(T0 + 20 * HOUR);
    race.saveState();
    assertEquals(java.util.Arrays.stream(scores).sum(), race.contestants.stream().mapToInt(ContestantEntry::getScore).sum());
  }

  @Test
  public void onlyAWinGivesOneHundredCoinsAndExtendsTheStreak() {
    // A streak of 2 before the win, expected to become 3.
    GameMain.getPreferences().putInteger("NUM_OF_RACE_WIN_IN_A_ROW_KEY", 2).flush();
    RaceContest race = RaceHandler.beginRace();
    at(T0 + 60_000L);
    race.saveState();
    assertFalse("a minute in, nobody is near 15", race.isActive());
    int coins = Wallet.getOrInitCoins();

    // Setting the user's score to 15 by hand makes the user the winner at position 1.
    user(race).setScore(15);
    race.saveState();
    assertEquals(1, race.getPosition());
    RaceHandler.endRace();
    assertEquals(coins + 100, Wallet.getOrInitCoins());
    assertEquals(3, GameMain.getPreferences().getInteger("NUM_OF_RACE_WIN_IN_A_ROW_KEY", 0));
    assertNull(RaceHandler.activeRace);
    assertFalse(Gdx.files.local("RaceContestData.json").exists());

    // A lost race pays nothing and resets the streak.
    race = RaceHandler.beginRace();
    // Twenty hours on the fakes pass the user, who has scored nothing, so the user finishes below
    // first.
    at(T0 + 20 * HOUR);
    race.saveState();
    assertTrue(race.getPosition() > 1);
    RaceHandler.endRace();
    assertEquals(coins + 100, Wallet.getOrInitCoins());
    assertEquals(0, GameMain.getPreferences().getInteger("NUM_OF_RACE_WIN_IN_A_ROW_KEY", -1));
  }
}
