/*
 * A Runnable that logs one AnalyticsEvent to Firebase Analytics, using the bridge's launcher as
 * context and EventBridge.convertToBundle for the parameters. It then writes a debug line when a
 * default logger is registered.
 */
package gamecore;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.EventBridge;

import analytics.AnalyticsEvent;
import platform.ServiceRegistry;

/**
 * Sends one event to Firebase Analytics, under its name with its parameters as a Bundle. kind 1
 * is a game event (EventBridge.logEvent), kind 0 an ads LTV event (EventBridge.logAdsLtvEvent).
 * Runs on the UI thread; a failure is recorded, never thrown.
 */
public final class AnalyticsTask implements Runnable {
  public final EventBridge bridge;
  public final AnalyticsEvent event;
  public final int kind;

  public AnalyticsTask(EventBridge bridge, AnalyticsEvent event, int kind) {
    this.bridge = bridge;
    this.event = event;
    this.kind = kind;
  }

  @Override public final void run() {
    try {
      // Fetched on every run with the launcher as context.
      FirebaseAnalytics.getInstance(this.bridge.launcher).logEvent(this.event.name, EventBridge.convertToBundle(this.event));
      if (ServiceRegistry.defaultLogger != null) {
        // kind only picks the log prefix; any kind other than 0 is logged as a plain event.
        ServiceRegistry.defaultLogger.log((this.kind == 0 ? "ads LTV event: " : "event: ") + this.event.name + " " + this.event);
      }
    } catch (Exception e) {
      // Sent to Crashlytics instead of thrown, so one bad event does not break the thread running
      // the task.
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
}
