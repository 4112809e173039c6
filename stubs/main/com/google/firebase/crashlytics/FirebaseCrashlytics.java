// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (not served on Maven Central): keeps the recorded
// exceptions, log messages, user id and custom keys in static fields that callers and tests can read back.
// Nothing leaves the machine.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {

    /** Every non-fatal exception recorded, in order. */
    public static final List<Throwable> recordedExceptions = new ArrayList<>();
    /** Every message logged, in order. */
    public static final List<String> logMessages = new ArrayList<>();
    /** The user id last set; null before any. */
    public static volatile String userId;
    /** The custom keys set, by key, with their latest value. */
    public static final Map<String, Object> customKeys = new LinkedHashMap<>();

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** A null throwable is ignored, as Crashlytics does. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (recordedExceptions) {
            recordedExceptions.add(throwable);
        }
    }

    /**
     * Every message is kept here without limit. Crashlytics keeps only the most recent 64 kB of
     * log per session and attaches it to the next report.
     */
    public void log(String message) {
        synchronized (logMessages) {
            logMessages.add(message);
        }
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCustomKey(String key, boolean value) {
        synchronized (customKeys) {
            customKeys.put(key, value);
        }
    }
}
