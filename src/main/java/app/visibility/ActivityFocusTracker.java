/*
 * Singleton foreground monitor that reports app state to the scripts in tracked web views and
 * counts a view with window focus as foreground. On a change it calls setState with foregrounded
 * or backgrounded on every registered session whose web view reference is still set. hasFocus
 * checks only visible sessions.
 */
package app.visibility;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.Collections;

import p0.TrackedSession;
import u0.AdSession;

public final class ActivityFocusTracker extends AppForegroundMonitor {

  @SuppressLint("StaticFieldLeak")
  public static ActivityFocusTracker instance = new ActivityFocusTracker();

  /** Announces foreground/background transitions to injected scripts. */
  @Override
  public final void onVisibilityChanged(boolean foreground) {
    for (TrackedSession ctx : Collections.unmodifiableCollection(SessionRegistry.instance.allViews)) {
      AdSession adSession = ctx.adSession;
      if (adSession.webViewRef.get() != null) {
        String state = foreground ? "foregrounded" : "backgrounded";
        JavascriptBridge.callJavascript(adSession.getWebView(), "setState", state);
      }
    }
  }

  @Override
  public final boolean hasFocus() {
    for (TrackedSession viewContext : SessionRegistry.instance.getVisibleViews()) {
      View view = (View) viewContext.viewRef.get();
      if (view != null && view.hasWindowFocus()) {
        return true;
      }
    }
    return false;
  }
}
