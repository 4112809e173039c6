/*
 * Singleton holding two lists of tracked sessions, all of them and the visible ones; the visible
 * list is read through a read-only view.
 */
package app.visibility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import p0.TrackedSession;

public final class SessionRegistry {

  public static SessionRegistry instance = new SessionRegistry();
  public final ArrayList<TrackedSession> allViews = new ArrayList<>();
  public final ArrayList<TrackedSession> visibleViews = new ArrayList<>();

  public final Collection<TrackedSession> getVisibleViews() {
    return Collections.unmodifiableCollection(visibleViews);
  }
}
