/*
 * Records the time of each background-to-foreground change and, when dispatchEnabled is set, gives
 * each visible session its own copy. A time is kept only if it is later than the previous one.
 * foreground is stored on every call, so the next call can tell a transition.
 */
package app.visibility;

import java.util.Date;

import e6.BitFlags;
import p0.TrackedSession;
import u0.AdSession;

public final class StateChangeTracker implements AppForegroundMonitor.StateListener {

  public static StateChangeTracker instance = new StateChangeTracker(new AppForegroundMonitor());
  public Date lastChange;
  public AppForegroundMonitor monitor;
  public boolean dispatchEnabled;
  public boolean foreground;
  public BitFlags config = new BitFlags(6);

  public StateChangeTracker(AppForegroundMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onStateChanged(boolean foreground) {
    if (!this.foreground && foreground) {
      Date now;
      // Every mode value yields the current time.
      switch (config.mode) {
        default:
          now = new Date();
          break;
        case 6:
          now = new Date();
          break;
      }
      if (lastChange == null || now.after(lastChange)) {
        lastChange = now;
        if (dispatchEnabled) {
          for (TrackedSession viewContext : SessionRegistry.instance.getVisibleViews()) {
            AdSession adSession = viewContext.adSession;
            Date date = lastChange;
            // Each session gets its own clone, so none can change the shared date.
            adSession.setLastActivity(date != null ? (Date) date.clone() : null);
          }
        }
      }
    }
    this.foreground = foreground;
  }
}
