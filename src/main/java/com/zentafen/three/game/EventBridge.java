/*
 * Sends analytics and crash reports to the platform by wrapping each call in a Runnable and
 * posting it to the launcher's UI thread, so callers on the game thread never touch the SDKs
 * directly. convertToBundle turns an AnalyticsEvent's key and value pairs into an Android Bundle,
 * picking the put method by each value's runtime type.
 */
package com.zentafen.three.game;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.widget.e;
import androidx.browser.trusted.f_2;

import gamecore.AnalyticsTask;
import app.gamecore.ButtonAction;

import analytics.AnalyticsEvent;

public final class EventBridge implements Analytics.AnalyticsSink {

  /**
   * Used only to reach runOnUiThread.
   */
  public AndroidLauncher launcher;

  public EventBridge(AndroidLauncher launcher) {
    this.launcher = launcher;
  }

  @Override
  public final void logCrashException(Throwable e) {
    launcher.runOnUiThread(new e(e, 7));
  }

  @Override
  public final void setUserId(String id) {
    launcher.runOnUiThread(new ButtonAction(id, 1));
  }

  @Override
  public final void logStringArrays(String[]... properties) {
    launcher.runOnUiThread(new f_2(15, this, properties));
  }

  @Override
  public final void logCrashMessage(String message) {
    launcher.runOnUiThread(new ButtonAction(message, 0));
  }

  @Override
  public final void logEvent(AnalyticsEvent event) {
    // Differs from logAdsLtvEvent only in the flag passed to AnalyticsTask.
    launcher.runOnUiThread(new AnalyticsTask(this, event, 1));
  }

  @Override
  public final void logEvents(AnalyticsEvent... events) {
    launcher.runOnUiThread(new f_2(16, this, events));
  }

  @Override
  public final void logAdsLtvEvent(AnalyticsEvent event) {
    launcher.runOnUiThread(new AnalyticsTask(this, event, 0));
  }

  /**
   * Walks indices 0 to count minus 1, reading the value by index and casting the key at the same
   * index to String. For example, an event with level=3 and win=true gives putInt("level", 3) and
   * putBoolean("win", true). A value of a type not listed, such as Float or Short, adds no entry.
   * A null value is stored as a null String.
   */
  public static Bundle convertToBundle(AnalyticsEvent event) {
    Bundle bundle = new Bundle();
    try {
      int i = 0;
      for (; i < event.count; ++i) {
        Object v = event.getValue(i);
        String k;
        if (i >= 0 && i < event.count) {
          k = (String) event.keys[i];
        } else {
          k = null;
        }
        if (v == null) {
          bundle.putString(k, null);
        } else if (v instanceof Boolean) {
          bundle.putBoolean(k, (Boolean) v);
        } else if (v instanceof Integer) {
          bundle.putInt(k, (Integer) v);
        } else if (v instanceof Long) {
          bundle.putLong(k, (Long) v);
        } else if (v instanceof Double) {
          bundle.putDouble(k, (Double) v);
        } else if (v instanceof String) {
          bundle.putString(k, (String) v);
        } else if (v instanceof boolean[]) {
          bundle.putBooleanArray(k, (boolean[]) v);
        } else if (v instanceof int[]) {
          bundle.putIntArray(k, (int[]) v);
        } else if (v instanceof long[]) {
          bundle.putLongArray(k, (long[]) v);
        } else if (v instanceof double[]) {
          bundle.putDoubleArray(k, (double[]) v);
        } else if (v instanceof String[]) {
          bundle.putStringArray(k, (String[]) v);
        }
      }
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    return bundle;
  }
}
