/*
 * Pluggable online check: platform code assigns current, and callers use fallback when it is null,
 * which always answers true.
 */
package app.platform2;

/**
 * Tells whether the device is online. A platform may set current; the fallback, used when none
 * is set, cannot see the network and so reports a connection, leaving the request itself to find
 * out.
 */
public abstract class ConnectionMonitor {

    public static ConnectionMonitor current;

    public static final ConnectionMonitor fallback = new ConnectionMonitor() {
        @Override
        public boolean isConnected() {
            return true;
        }
    };

    public abstract boolean isConnected();
}
