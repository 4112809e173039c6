/*
 * Checks that sessions are counted per launch and after long pauses. Each test builds a new
 * GameMain and clears the experiment handler before starting, so the launch counts as session 1. A
 * resume is then forced by moving SessionTracker.pauseTime back and calling onResume, followed by
 * one frame so the game thread delivers it. The counter and first.session flag in preferences, and
 * the tracker's own id and count, show whether a new session began; play.retention shows the days
 * stored with it.
 */
package app.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.experiment.ExperimentHandler;
import com.badlogic.gdx.Preferences;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import game.contest.ContestHelper;
import org.junit.Test;

/**
 * Sessions: one per launch, and a new one when the game resumes after a 5-minute pause; each
 * stores the whole days since the first play (play.retention).
 */
public class SessionTrackerTest extends host.GameHost {

  @Test
  public void aPauseOfFiveMinutesStartsANewSession() {
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    AndroidLauncher launcher = (AndroidLauncher) start(AndroidLauncher.class);
    Preferences prefs = GameMain.getPreferences();
    assertEquals(1, prefs.getInteger("session.counter"));
    assertTrue(prefs.getBoolean("first.session"));
    SessionTracker session = GameMain.instance.session;
    String firstId = session.sessionId;

    session.pauseTime = System.currentTimeMillis() - 299_000; // 4 min 59 s
    launcher.onResume();
    frames(1); // the game thread hands the resume to the lifecycle listeners
    assertEquals(1, prefs.getInteger("session.counter"));
    assertTrue(prefs.getBoolean("first.session"));

    // 301 s is over five minutes while 299 s is under, so the 300 s limit lies between the two
    // resumes.
    session.pauseTime = System.currentTimeMillis() - 301_000;
    launcher.onResume();
    frames(1);
    assertEquals(2, prefs.getInteger("session.counter"));
    assertEquals(2, session.sessionCount);
    assertNotEquals(firstId, session.sessionId);
    assertFalse(prefs.getBoolean("first.session"));
  }

  @Test
  public void aSessionFourteenDaysAfterTheFirstPlayMakesAPlayerPastLevel21Established() {
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    AndroidLauncher launcher = (AndroidLauncher) start(AndroidLauncher.class);
    GameMain.getProfile().getMaxLevel(); // the progress read, then a player who reached level 22
    GameMain.getProfile().maxLevel = 22;
    // 14 days plus one extra minute ago, so the whole days counted come to 14 and not 13.
    GameMain.getPreferences().putLong("first.play.date", System.currentTimeMillis() - 14 * 86_400_000L - 60_000).flush();
    GameMain.getProfile().firstPlayDate = 0; // read anew
    // The stored retention is not updated until a new session starts, so the player is not
    // established yet.
    assertFalse(ContestHelper.isEstablishedPlayer());

    GameMain.instance.session.pauseTime = System.currentTimeMillis() - 301_000;
    launcher.onResume();
    frames(1);
    // The new session stored the 14 whole days, which together with max level 22 makes the player
    // established.
    assertEquals(14, GameMain.getPreferences().getInteger("play.retention"));
    assertTrue(ContestHelper.isEstablishedPlayer());
  }
}
