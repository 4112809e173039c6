/*
 * Callback that ConnectivityReceiver.onReceive calls on every listener, once per broadcast.
 */
package app.network;

/**
 * Told each time the device's connection changes. state is one of the ConnectivityReceiver
 * states: 0 no connection, 1 Wi-Fi or Ethernet, 2 any other connection (mobile data).
 */
public interface NetworkStateListener {
  void onStateChanged(int state);
}
