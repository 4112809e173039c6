/*
 * Tests the A/B experiment job from launch onward. Each test writes chosen values straight into
 * the game's Android preferences file, then builds a new GameMain and clears the handler
 * singleton, so the launch runs the job as if on a new process over those values. The assertions
 * read the stored bucket and assignment JSON, the analytics events collected in VANSystem.events,
 * the Firebase user properties and the handler's overrides. relaunchHandler imitates a later
 * launch by dropping the profile and handler while keeping the stored preferences.
 */
package app.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsEvent;
import android.content.Context;
import android.content.SharedPreferences;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teskin.vanEvents.VANSystem;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The A/B experiment job: bucket, assignment, stored JSON, overrides, exit and their events. */
public class ExperimentHandlerTest extends host.GameHost {

  /** A fresh process on a device whose game preferences already hold the given strings/floats/booleans. */
  private void launch(Object... prefs) {
    // Writes to the same "match.3.game" file the game's preferences read, so the values are
    // already present when the game starts.
    SharedPreferences.Editor editor =
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", Context.MODE_PRIVATE).edit();
    // Arguments come in key and value pairs. An odd count fails on prefs[i + 1], and a value that
    // is not a Float, Boolean or String fails the String cast.
    for (int i = 0; i < prefs.length; i += 2) {
      if (prefs[i + 1] instanceof Float) editor.putFloat((String) prefs[i], (Float) prefs[i + 1]);
      else if (prefs[i + 1] instanceof Boolean) editor.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
      else editor.putString((String) prefs[i], (String) prefs[i + 1]);
    }
    // commit writes synchronously, so every value is stored before the launch below.
    editor.commit();
    // A new GameMain and a null handler make the launch build both again instead of reusing
    // another test's instances.
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    start(AndroidLauncher.class);
  }

  /** A later launch: a new profile and handler over the same stored preferences. */
  private static ExperimentHandler relaunchHandler() {
    // With the profile cleared, it is read back from preferences as it would be on a real
    // relaunch.
    GameMain.instance.profile = null;
    ExperimentHandler.instance = null;
    return ExperimentHandler.getInstance();
  }

  private static VANSystem.Event lastEvent(String name) {
    VANSystem.Event found = null;
    // The whole list is scanned and the last match kept, so the most recent event of that name is
    // returned, or null if there is none.
    for (VANSystem.Event e : VANSystem.events) if (e.name.equals(name)) found = e;
    return found;
  }

  private static Object param(VANSystem.Event event, String key) {
    AnalyticsEvent params = (AnalyticsEvent) event.params;
    // Only the first count slots are searched; an absent key gives null.
    for (int i = 0; i < params.count; i++) if (key.equals(params.keys[i])) return params.getValue(i);
    return null;
  }

  @Test
  public void theBucketIsDrawnOnceAndKeptAcrossLaunches() {
    launch();
    // The default of -1 makes a missing bucket fail the range check below.
    float bucket = GameMain.getPreferences().getFloat("user.random.pos", -1);
    assertTrue(bucket >= 0 && bucket < 1);
    // A delta of 0: the handler must hold exactly the stored float.
    assertEquals(bucket, ExperimentHandler.getInstance().userBucket, 0);
    assertEquals(bucket, relaunchHandler().userBucket, 0);
  }

  @Test
  public void theAssignedVariantIsStoredReportedAndOverridesItsKeys() {
    // 0.85 lies in win_coins' range [0.75, 1): its second third, variant 1 ("reduced").
    launch("user.random.pos", 0.85f);
    Preferences prefs = GameMain.getPreferences();
    JsonValue stored = new JsonReader().parse(prefs.getString("user.exp"));
    assertEquals("1.4.7_win_coins", stored.getString("experiment_name"));
    assertEquals(1, stored.getInt("user_variant"));
    VANSystem.Event assignment = lastEvent("ab_test_assignment");
    assertEquals("1.4.7_win_coins", param(assignment, "ab_test_uuid"));
    assertEquals("reduced", param(assignment, "cohort_uuid"));
    assertEquals("1.4.7_win_coins", FirebaseAnalytics.userProperties.get("experiment_name"));

    ExperimentHandler handler = ExperimentHandler.getInstance();
    // For a key the variant sets, its value replaces the given default; for a key it does not set,
    // the default comes back unchanged, as "kept" shows.
    assertEquals(Boolean.TRUE, handler.overrideValue(false, "reduce_win_coins"));
    assertEquals(Boolean.FALSE, handler.overrideValue(true, "no_win_coins"));
    assertEquals("kept", handler.overrideValue("kept", "window_slide_is_active"));

    // The next launch reads the stored assignment back instead of assigning again.
    handler = relaunchHandler();
    assertEquals("1.4.7_win_coins_reduced", handler.experimentName);
    assertEquals(Boolean.TRUE, handler.overrideValue(false, "reduce_win_coins"));
    // The last assignment event is still the first launch's object, so the relaunch sent no new
    // one.
    assertEquals(assignment, lastEvent("ab_test_assignment"));
  }

  @Test
  public void theSecondHalfOfMultiThronesRangeGetsItsEnabledVariant() {
    // 0.45 (seed 4) lies in multi_throne's range [0, 0.5), its second half; the holiday race ended.
    launch("user.random.pos", 0.45f, "NewYearHolidayRace_IS_ENDED_KEY", true);
    ExperimentHandler handler = ExperimentHandler.getInstance();
    assertEquals("1.4.7_multi_throne_enabled", handler.experimentName);
    assertEquals(Boolean.TRUE, handler.overrideValue(false, "multi_throne_experiment_is_active"));
  }

  @Test
  public void anAssignmentToAnExperimentNoLongerRunEndsWithAnExit() {
    // 0.2 selects multi_throne, which needs the holiday race to have ended: no new assignment.
    launch("user.random.pos", 0.2f, "user.exp",
        "{experiment_name:1.4.6_old,starting_time:0,ltv_exp_start:0,user_variant:1}");
    VANSystem.Event exit = lastEvent("ab_test_exit");
    assertEquals("1.4.6_old", param(exit, "ab_test_uuid"));
    // The variant is reported as the string "1", not as an int.
    assertEquals("1", param(exit, "version_uuid"));
    assertFalse(GameMain.getPreferences().contains("user.exp"));
    assertEquals("none", FirebaseAnalytics.userProperties.get("experiment_name"));
    ExperimentHandler handler = ExperimentHandler.getInstance();
    // With no assignment, a default passes through unchanged: true stays true.
    assertNull(handler.assignment);
    assertEquals(Boolean.TRUE, handler.overrideValue(true, "multi_throne_experiment_is_active"));
  }
}
