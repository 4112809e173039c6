/*
 * Starts the launcher as a fresh process on the same device and checks what the launch leaves: the
 * init counter and user id in GameMain's preferences, the billing connection, the app_install and
 * app_open events and the entrance screen. The remote config tests move last.remote.config.fetch
 * back to just under or over an hour and call onResume, or pause and resume through the host with
 * the device clock moved on. Events are counted before and after, because VANSystem's list keeps
 * those of earlier launches.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.experiment.ExperimentHandler;
import com.badlogic.gdx.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teskin.vanEvents.VANSystem;
import org.junit.Test;

/** The launch, loading and entrance jobs, and the hourly remote config refetch on resume. */
public class AndroidLauncherTest extends host.GameHost {

  /** A fresh process: the game's singletons are new, the device's preferences stay. */
  private AndroidLauncher launch() {
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    return (AndroidLauncher) start(AndroidLauncher.class);
  }

  private static int count(String event) {
    return (int) VANSystem.events.stream().filter(e -> e.name.equals(event)).count();
  }

  @Test
  public void launchCountsConnectsBillingAndReachesTheEntranceScreen() {
    int installs = count("app_install"), opens = count("app_open");
    AndroidLauncher launcher = launch();
    Preferences prefs = GameMain.getPreferences();
    // 1 on this test's first launch; the second launch below must read 2 from the same
    // preferences.
    assertEquals(1, prefs.getInteger("init.counter"));
    String userId = prefs.getString("user.id");
    assertFalse(userId.isEmpty());
    // The stored id is the one handed to Firebase Analytics.
    assertEquals(userId, FirebaseAnalytics.userId);
    assertTrue(launcher.billingLifecycle.billingClient.isReady());
    assertEquals(1, launcher.billingLifecycle.connectionState);
    assertEquals(installs + 1, count("app_install"));
    assertEquals(opens + 1, count("app_open"));
    frames(30); // the loading screens hand over to the entrance
    assertSame(app.screens.MainMenuScreen.class, screen().getClass());

    launch(); // the next launch on the same device
    prefs = GameMain.getPreferences();
    assertEquals(2, prefs.getInteger("init.counter"));
    assertEquals(userId, prefs.getString("user.id"));
    assertEquals("app_install is sent on the first session only", installs + 1, count("app_install"));
  }

  @Test
  public void resumeRefetchesTheRemoteConfigAtMostHourly() {
    AndroidLauncher launcher = launch();
    Preferences prefs = GameMain.getPreferences();
    assertTrue("the first resume fetches", prefs.getLong("last.remote.config.fetch", 0) > 0);

    // 59 minutes ago is under the hour, so onResume must leave the stamp as it was.
    long recent = System.currentTimeMillis() - 59 * 60_000L;
    prefs.putLong("last.remote.config.fetch", recent).flush();
    launcher.onResume();
    assertEquals(recent, prefs.getLong("last.remote.config.fetch", 0));

    long before = System.currentTimeMillis();
    // 61 minutes ago is over the hour, so onResume fetches and writes a stamp no earlier than
    // before.
    prefs.putLong("last.remote.config.fetch", before - 61 * 60_000L).flush();
    RemoteDefaults.configSource = null; // no holder set: the defaults serve
    launcher.onResume();
    assertTrue(RemoteDefaults.configSource instanceof RemoteDefaults.DefaultConfigSource);
    assertTrue(prefs.getLong("last.remote.config.fetch", 0) >= before);
  }

  @Test
  public void theHomeKeyAndBackPauseAndResumeTheGameWhichRefetchesOnTheDevicesLaterClock() {
    launch();
    frames(30);
    Preferences prefs = GameMain.getPreferences();
    assertTrue("the game's pause ran", pause());
    // waitHours moves the device's clock but not System.currentTimeMillis, so a stamp more than an
    // hour ahead of that clock shows the device's later time was used.
    waitHours(2);
    assertTrue("the game's resume ran", resume());
    assertTrue("fetched at the device's time, two hours on",
        prefs.getLong("last.remote.config.fetch", 0) > System.currentTimeMillis() + 3_600_000L);
  }
}
