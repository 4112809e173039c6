// Stand-in for the Adjust SDK's Adjust (not served on Maven Central): keeps the start config, whether the app
// is in the foreground and every event and ad revenue report tracked, in static fields that callers and tests
// can read back. As in Adjust, nothing is tracked before onCreate. Nothing leaves the machine.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {

    /** The config Adjust was started with; null until onCreate. */
    public static volatile AdjustConfig config;
    /** True between onResume and onPause. */
    public static volatile boolean resumed;
    /** Every event tracked after onCreate, in order. */
    public static final List<AdjustEvent> events = new ArrayList<>();
    /** Every ad revenue report tracked after onCreate, in order. */
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        // A second call replaces the config here, while Adjust ignores every onCreate after the
        // first.
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null || event == null) {
            return;
        }
        synchronized (events) {
            events.add(event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config == null || adRevenue == null) {
            return;
        }
        synchronized (adRevenues) {
            adRevenues.add(adRevenue);
        }
    }
}
