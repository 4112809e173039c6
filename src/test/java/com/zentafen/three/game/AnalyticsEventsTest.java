/*
 * Checks what the game reports: a trackEvent call is followed to the newest event
 * FirebaseAnalytics logged, and LevelTracker's start and finish events are read back from
 * VANSystem's event list through param. launch makes a fresh GameMain and clears the experiment
 * and game screen singletons before the launcher starts. The level tests load a level with
 * BoardConfig, and one builds a LevelScreen so trackLevelEnd has a screen to report from.
 * gameRoundId ties a start to its finish and is emptied once the finish is sent.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsEvent;
import android.content.Context;
import android.os.Bundle;
import app.experiment.ExperimentHandler;
import app.screens.GameScreen;
import app.screens.LevelScreen;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.teskin.vanEvents.VANSystem;
import config.BoardConfig;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The analytics job: game events carry exp and ses to Firebase; level start and end agree. */
public class AnalyticsEventsTest extends host.GameHost {

  private void launch() {
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    GameScreen.instance = null;
    start(AndroidLauncher.class);
    frames(30); // the loading screens load the fonts and text styles the level screen uses
  }

  private static Object param(String event, String key) {
    VANSystem.Event found = null;
    // The loop keeps the last match, so the newest event of that name is read.
    for (VANSystem.Event e : VANSystem.events) if (e.name.equals(event)) found = e;
    // With no event of that name found stays null, and the cast and field read throw, failing the
    // test.
    AnalyticsEvent params = (AnalyticsEvent) found.params;
    // Keys and values sit in parallel arrays up to count; null comes back when the event lacks the
    // key.
    for (int i = 0; i < params.count; i++) if (key.equals(params.keys[i])) return params.getValue(i);
    return null;
  }

  @Test
  public void trackEventAddsTheExperimentAndSessionAndReachesFirebase() {
    // A bucket of 0.85 puts the new player in win_coins, variant "reduced".
    RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", Context.MODE_PRIVATE)
        .edit().putFloat("user.random.pos", 0.85f).commit();
    launch();
    FirebaseAnalytics.collectionEnabled = true;
    AnalyticsEvent params = AnalyticsEvent.create();
    params.put("placement", "shop");
    GameMain.trackEvent("test_event", params);
    FirebaseAnalytics.LoggedEvent sent =
        FirebaseAnalytics.loggedEvents.get(FirebaseAnalytics.loggedEvents.size() - 1);
    assertEquals("test_event", sent.name);
    Bundle bundle = sent.params;
    assertEquals("shop", bundle.getString("placement"));
    assertEquals("1.4.7_win_coins_reduced", bundle.getString("exp"));
    assertEquals(1, bundle.getInt("ses"));
  }

  @Test
  public void levelStartAndFinishReportTheLevelAlike() {
    launch();
    PlayerProfile profile = GameMain.getProfile();
    profile.setCurrentLevel(2);
    BoardConfig.loadLevel();
    // A level screen must exist for trackLevelEnd to send anything; the next test shows that
    // nothing is sent without one.
    new LevelScreen();
    // With prefix null the level reported is the profile's current level 2, not the 7 passed in;
    // with "eoc" it is "eoc_7".
    String[][] cases = {{null, "2"}, {"eoc", "eoc_7"}}; // prefix, level as reported
    for (String[] c : cases) {
      LevelTracker.trackLevelStart(7, c[0]);
      // Read before trackLevelEnd, which empties it.
      String round = LevelTracker.gameRoundId;
      LevelTracker.trackLevelEnd("level_lose", false);
      assertEquals(c[1], param("game_start", "level"));
      assertEquals(c[1], param("game_finish", "level"));
      assertEquals(round, param("game_start", "game_round_id"));
      assertEquals(round, param("game_finish", "game_round_id"));
      assertEquals("", LevelTracker.gameRoundId);
    }
  }

  @Test
  public void anUnfinishedRoundIsReportedAndOnlyALevelScreenEndsIt() {
    launch();
    GameMain.getProfile().setCurrentLevel(1);
    BoardConfig.loadLevel();
    // The event and crash lists keep entries from earlier launches, so counts are taken first and
    // the checks compare against them.
    int finishes = (int) VANSystem.events.stream().filter(e -> e.name.equals("game_finish")).count();
    int crashes = FirebaseCrashlytics.recordedExceptions.size();
    LevelTracker.trackLevelStart(1, null);
    String first = LevelTracker.gameRoundId;
    LevelTracker.trackLevelEnd("level_lose", false); // no level screen: nothing is sent
    assertEquals(first, LevelTracker.gameRoundId);
    assertEquals(finishes, VANSystem.events.stream().filter(e -> e.name.equals("game_finish")).count());

    // A second start while the first round is still open makes a new id and records the open round
    // to Crashlytics, with the first id in its message.
    LevelTracker.trackLevelStart(1, null);
    assertNotEquals(first, LevelTracker.gameRoundId);
    assertEquals(crashes + 1, FirebaseCrashlytics.recordedExceptions.size());
    assertTrue(FirebaseCrashlytics.recordedExceptions.get(crashes).getMessage().contains(first));
    assertFalse(LevelTracker.gameRoundId.isEmpty());
  }
}
