/*
 * Converts the system's connectivity broadcasts into one of three states and pushes each new state
 * to registered listeners. onReceive stores the state, then notifies in list order; readState can
 * also be called alone to query the device without waiting for a broadcast.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the system's connectivity broadcasts and passes the new state to every listener.
 * Listeners may be added from any thread, also while a broadcast is being delivered.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
  public static final int STATE_NONE = 0;
  public static final int STATE_WIFI = 1;
  public static final int STATE_MOBILE = 2;

  /**
   * A copy-on-write list iterates over a snapshot, so a listener added during onReceive does not
   * throw and is first told on the next broadcast.
   */
  public final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * The state of the last broadcast; STATE_NONE until the first one arrives.
   */
  public int state = STATE_NONE;

  @Override public final void onReceive(Context context, Intent intent) {
    // Stored before notifying, so a listener that reads state inside its callback already sees the
    // new value.
    this.state = readState(context);
    for (NetworkStateListener listener : this.listeners) {
      listener.onStateChanged(this.state);
    }
  }

  /**
   * The current connection of the device as one of the STATE_ values.
   */
  public static int readState(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing service and no active network both end in STATE_NONE.
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return STATE_NONE;
    }
    int type = info.getType();
    // Ethernet counts as STATE_WIFI; every other connected type, including ones not named here, is
    // STATE_MOBILE.
    if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
      return STATE_WIFI;
    }
    return STATE_MOBILE;
  }
}
