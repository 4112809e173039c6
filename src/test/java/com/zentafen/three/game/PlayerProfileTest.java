/*
 * Exercises PlayerProfile and the progress file GameMain keeps. win records a result for a level
 * as the victory panel does, and restart closes the progress file and drops the cached data and
 * profile, so the next getProfile reads both from disk as a new process would. The tests check the
 * max level, the last world and level prefs and the star count per world, that only more stars or
 * a higher score replace a result, a write pending behind a slow task, the ads-free flag and the
 * spacing of rate requests.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.experiment.ExperimentHandler;
import com.badlogic.gdx.Preferences;
import org.junit.Test;

/** The level progress save (progress.data and the last-world/level prefs) and profile settings. */
public class PlayerProfileTest extends host.GameHost {

  private PlayerProfile launch() {
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    start(AndroidLauncher.class);
    return GameMain.getProfile();
  }

  private static void win(PlayerProfile profile, int level, int stars, int score) {
    profile.setCurrentLevel(level);
    // setCurrentLevel comes first because recordLevelResult stores the result for the profile's
    // current level.
    profile.recordLevelResult(stars, score); // as the victory panel does
  }

  /** The next process: the progress file closes as the game's dispose closes it, then profile and progress are read anew. */
  private static PlayerProfile restart() throws Exception {
    ProgressFile progress = GameMain.getLevelData();
    // close comes before the caches are dropped, so the next getLevelData reads what close left on
    // disk.
    progress.close();
    GameMain.instance.cachedData = null;
    GameMain.instance.profile = null;
    return GameMain.getProfile();
  }

  @Test
  public void levelResultsAreSavedAndReadBackOnTheNextLaunch() throws Exception {
    PlayerProfile profile = launch();
    // A new player starts at max level 1; each win on the max level raises it by one, so the two
    // wins give 3.
    assertEquals(1, profile.getMaxLevel());
    win(profile, 1, 3, 12);
    win(profile, 2, 2, 5);
    assertEquals(3, profile.getMaxLevel());
    Preferences prefs = profile.prefs;
    assertEquals(2, prefs.getInteger("last-cum-level"));
    assertEquals(0, prefs.getInteger("last-world"));
    assertEquals(2, prefs.getInteger("last-level"));
    // A world's stars add up over its levels: 3 from level 1 and 2 from level 2 give 5.
    assertEquals(5, prefs.getInteger("world-stars-count-0"));

    profile = restart();
    assertEquals(3, profile.getMaxLevel());
    // The progress file indexes levels from 0, so level 1 is getLevel(0).
    assertEquals(3, GameMain.getLevelData().getLevel(0).stars);
    assertEquals(12, GameMain.getLevelData().getLevel(0).total);
    assertEquals(2, GameMain.getLevelData().getLevel(1).stars);
  }

  @Test
  public void aResultSavedAsTheGameClosesOnASlowDiskIsReadBackOnTheNextLaunch() throws Exception {
    PlayerProfile profile = launch();
    GameMain.getLevelData().saveExecutor.execute(() -> { // the disk is busy with an earlier write
      try {
        Thread.sleep(300);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    });
    win(profile, 1, 3, 12);
    // restart follows at once while the sleeping task still holds the executor, so close has to
    // let the win's write land before the file is read again.
    restart();
    assertEquals(3, GameMain.getLevelData().getLevel(0).stars);
  }

  @Test
  public void onlyMoreStarsOrAHigherScoreReplaceASavedResult() {
    PlayerProfile profile = launch();
    win(profile, 1, 2, 10);
    win(profile, 1, 1, 30); // fewer stars: kept
    win(profile, 1, 2, 5); // same stars, lower score: kept
    assertEquals(2, GameMain.getLevelData().getLevel(0).stars);
    assertEquals(10, GameMain.getLevelData().getLevel(0).total);
    win(profile, 1, 2, 15); // same stars, higher score
    assertEquals(15, GameMain.getLevelData().getLevel(0).total);
    win(profile, 1, 3, 4); // more stars
    assertEquals(3, GameMain.getLevelData().getLevel(0).stars);
    // The world count follows the best kept result: 3 stars replace 2 for the only level won.
    assertEquals(3, profile.prefs.getInteger("world-stars-count-0"));
  }

  @Test
  public void adsAreRemovedOnlyOnceAdsFreeIsStored() {
    PlayerProfile profile = launch();
    assertFalse(profile.isAdsRemoved());
    profile.prefs.putBoolean("ads.free", true).flush();
    assertTrue(profile.isAdsRemoved());
  }

  @Test
  public void eachRateRequestCountsAndPushesTheNextOneFurther() {
    PlayerProfile profile = launch();
    // Asks 1: +10 levels from 15; asks 2 to 4: +20; from ask 5: +50.
    int[] next = {25, 45, 65, 85, 135};
    // ask counts from 1, matching the stored rate.ask.count after each call.
    for (int ask = 1; ask <= next.length; ask++) {
      profile.scheduleRateRequest();
      assertEquals(ask, profile.prefs.getInteger("rate.ask.count"));
      assertEquals(next[ask - 1], profile.prefs.getInteger("next.rate.request"));
    }
    // Read with a default of true, so the check fails unless the flag was stored as false.
    assertFalse(profile.prefs.getBoolean("rate.button.enabled", true));
  }
}
