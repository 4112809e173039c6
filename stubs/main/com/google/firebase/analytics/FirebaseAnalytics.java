// Stand-in for Firebase Analytics' FirebaseAnalytics (not served on Maven Central): keeps what it is sent,
// the user properties and the collection switch, in static fields that callers and tests can read back.
// Nothing leaves the machine.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    /** Every user property set, by name, with its latest value. */
    public static final Map<String, String> userProperties = new LinkedHashMap<>();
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

    public static final class UserProperty {

        public static final String ALLOW_AD_PERSONALIZATION_SIGNALS = "allow_personalized_ads";

        private UserProperty() {
        }
    }
}
