/*
 * Follows activity lifecycle callbacks to tell whether the app is in the foreground. The first
 * start marks it started. Each stop checks the process importance again, with the subclass's
 * hasFocus as a fallback, and acts only when the result differs from started. Changes are reported
 * only when notifyEnabled is set: first to onVisibilityChanged, then to the listener.
 */
package app.visibility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

  public StateListener listener;
  public boolean started;
  public boolean notifyEnabled;

  public boolean hasFocus() {
    return false;
  }

  public void onVisibilityChanged(boolean foreground) {
  }

  public final boolean isInForeground() {
    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
    ActivityManager.getMyMemoryState(info);
    // 100 is the importance ActivityManager gives a foreground process.
    boolean inForeground = info.importance == 100;
    return inForeground || hasFocus();
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    // started is updated even when notifications are off, so turning them on later does not replay
    // a past change.
    if (!started) {
      started = true;
      if (notifyEnabled) {
        onVisibilityChanged(true);
        StateListener listener = this.listener;
        if (listener != null) {
          listener.onStateChanged(true);
        }
      }
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    boolean inForeground = isInForeground();
    // Equal values mean nothing changed, so repeated stops while still in the background report
    // nothing.
    if (started != inForeground) {
      started = inForeground;
      if (notifyEnabled) {
        onVisibilityChanged(inForeground);
        StateListener listener = this.listener;
        if (listener != null) {
          listener.onStateChanged(inForeground);
        }
      }
    }
  }

  // Unused ActivityLifecycleCallbacks — no behavior.

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
  }

  @Override
  public final void onActivityPaused(Activity activity) {
  }

  @Override
  public final void onActivityResumed(Activity activity) {
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  /** Receives foreground/background transitions. */
  public interface StateListener {
    void onStateChanged(boolean foreground);
  }
}
