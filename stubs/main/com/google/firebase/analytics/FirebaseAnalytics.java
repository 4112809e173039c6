// Stand-in for Firebase Analytics' FirebaseAnalytics (not served on Maven Central): keeps what it is sent,
// the events logged, the user id, the user properties and the collection switch, in static fields that
// callers and tests can read back. Nothing leaves the machine.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    /** Every user property set, by name, with its latest value. */
    public static final Map<String, String> userProperties = new LinkedHashMap<>();
    /** Every event logged while collection was on, in order. */
    public static final List<LoggedEvent> loggedEvents = new ArrayList<>();
    /** The user id last set; null before any. */
    public static volatile String userId;
    /** Whether collection is on; Firebase collects by default. */
    public static volatile boolean collectionEnabled = true;

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** A null value removes the property, as in Firebase. */
    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** As in Firebase, an event logged while collection is off is dropped. */
    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        synchronized (loggedEvents) {
            loggedEvents.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    public void setUserId(String id) {
        userId = id;
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {

        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static final class UserProperty {

        public static final String ALLOW_AD_PERSONALIZATION_SIGNALS = "allow_personalized_ads";

        private UserProperty() {
        }
    }
}
