/*
 * The first network report of state 1 or 2 sets the controller's ready flag and calls reset, which
 * reloads every ad kind. After ready is true, later reports do nothing.
 */
package app.ads2;

import app.network.NetworkStateListener;

/**
 * Awakens the ad controllers on connection up.
 */
public final class AdStateListener implements NetworkStateListener {
  public final DeferredAdController controller;

  public AdStateListener(DeferredAdController controller) {
    this.controller = controller;
  }

  @Override public final void onStateChanged(int state) {
    boolean connected = (state == 1 || state == 2);
    if (!this.controller.ready && connected) {
      this.controller.ready = true;
      this.controller.reset();
    }
  }
}
