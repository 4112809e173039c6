/*
 * Lazily created singleton that turns a revenue event and its Bundle parameters into one
 * AnalyticsEvent for Analytics.backend.
 */
package app.platform2;

import android.os.Bundle;

import com.zentafen.three.game.Analytics;

import analytics.AnalyticsEvent;

/**
 * Sends revenue events to the analytics backend.
 */
public final class EventTracker {

    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Logs the event with every parameter of params, plus "value" (the revenue) and "currency".
     */
    public void logPaidEvent(String name, Bundle params, double value, String currency) {
        AnalyticsEvent event = AnalyticsEvent.create();
        event.name = name;
        // Every bundle entry is copied as it is, before value and currency.
        for (String key : params.keySet()) {
            event.put(key, params.get(key));
        }
        // Put after the bundle, so these override any same-named params entries.
        event.put("value", value);
        event.put("currency", currency);
        Analytics.backend.logEvent(event);
    }
}
