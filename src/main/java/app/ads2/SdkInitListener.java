/*
 * Handles SDK initialization for DeferredAdController. It sets sdkInitialized, calls reset so
 * every ad kind loads, and registers a network listener on the launcher's connectivity receiver.
 * That listener acts like AdStateListener: the first report of state 1 or 2 sets ready and calls
 * reset again.
 */
package app.ads2;

import app.network.ConnectivityReceiver;
import app.network.NetworkStateListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zentafen.three.game.AndroidLauncher;

/**
 * Upon callback of sdk initialization, reloads the ads and listens for the connection to come up.
 */
public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
  public final DeferredAdController controller;
  public final AndroidLauncher launcher;

  public SdkInitListener(DeferredAdController controller, AndroidLauncher launcher) {
    this.controller = controller;
    this.launcher = launcher;
  }

  @Override public final void onSdkInitialized(final AppLovinSdkConfiguration sdkConfig) {
    // The flag is set before reset because every load path checks it and does nothing without it.
    this.controller.sdkInitialized = true;
    this.controller.reset();

    NetworkStateListener stateListener = new NetworkStateListener() {
      @Override public final void onStateChanged(int state) {
        boolean connected = (state == 1 || state == 2);
        if (!controller.ready && connected) {
          controller.ready = true;
          controller.reset();
        }
      }
    };
    ConnectivityReceiver receiver = launcher.connectivityReceiver;
    // When the launcher has no receiver, no network listener is added and ready stays unchanged.
    if (receiver != null) {
      receiver.listeners.add(stateListener);
    }
  }
}
