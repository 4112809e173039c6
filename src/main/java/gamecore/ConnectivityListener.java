/*
 * A network-state listener that writes each reported state, and an online flag derived from it,
 * into the launcher's public fields.
 */
package gamecore;

import app.network.ConnectivityReceiver;
import app.network.NetworkStateListener;
import com.zentafen.three.game.AndroidLauncher;

/**
 * Keeps the launcher's connection state current: state holds the last ConnectivityReceiver state
 * and active whether the device is online, which purchases and the ad setup check.
 */
public final class ConnectivityListener implements NetworkStateListener {
  public final AndroidLauncher launcher;

  /**
   * Takes the device's current state at once, so active is right before the first broadcast.
   */
  public ConnectivityListener(AndroidLauncher launcher) {
    this.launcher = launcher;
    onStateChanged(ConnectivityReceiver.readState(launcher));
  }

  @Override public final void onStateChanged(int state) {
    this.launcher.state = state;
    // Only the wifi and mobile states count as online; every other state code sets active to
    // false.
    this.launcher.active = state == ConnectivityReceiver.STATE_WIFI || state == ConnectivityReceiver.STATE_MOBILE;
  }
}
