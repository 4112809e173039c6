/*
 * Writes messages to the Android log at info level, gated by one flag that the launcher switches.
 */
package analytics;

import android.util.Log;

/**
 * The launcher's logger for analytics diagnostics: messages go to the device log under the tag
 * "Analytics" while it is enabled. The launcher turns it off when it is destroyed.
 */
public final class AnalyticsLogger {
    /**
     * volatile, so a switch made on one thread is seen by log calls on another.
     */
    public volatile boolean enabled = true;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void log(String message) {
        if (enabled) {
            Log.i("Analytics", message);
        }
    }
}
