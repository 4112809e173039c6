package com.zentafen.three.game;

import com.badlogic.gdx.Gdx;

import analytics.AnalyticsEvent;

/**
 * Holds the sink all analytics goes through. It starts as MockAnalytics, which only writes to the
 * application log, until backend is replaced.
 */
public final class Analytics {

    public static AnalyticsSink backend = new MockAnalytics();

    public static void logException(Throwable e) {
        backend.logCrashException(e);
    }

    /**
     * Log-only sink. Nothing is sent anywhere, and logEvents and logStringArrays do nothing at
     * all.
     */
    public static final class MockAnalytics implements AnalyticsSink {

        @Override
        public void logCrashException(Throwable e) {
            Gdx.app.log("Firebase", "mockup recording crashLytics exception: " + e.getMessage());
            // Also prints the stack trace, since the log line carries only the message.
            e.printStackTrace();
        }

        @Override
        public void logCrashMessage(String msg) {
            Gdx.app.log("Firebase", "mockup logging crashLytics message: " + msg);
        }

        @Override
        public void logEvent(final AnalyticsEvent event) {
            Gdx.app.log("Firebase", "mockup sending event: " + event.name + " with params: " + event.toString());
        }

        @Override
        public void setUserId(String userId) {
            Gdx.app.log("Firebase", "mockup setting user id: " + userId);
        }

        @Override
        public void logAdsLtvEvent(final AnalyticsEvent event) {
            Gdx.app.log("Firebase", "mockup sending ads LTV event: " + event.toString());
        }

        @Override
        public void logEvents(AnalyticsEvent... events) {}
        @Override
        public void logStringArrays(String[]... keys) {}
    }

    /**
     * Contract for an Analytics sink
     */
    public interface AnalyticsSink {

        // Sets the user id
        void setUserId(String userId);

        // Logs an exception and stack trace to crash reporting
        void logCrashException(Throwable t);

        // Logs a message to crash reporting
        void logCrashMessage(String message);

        // Logs standard event with params
        void logEvent(final AnalyticsEvent event);

        // Logs several events
        void logEvents(final AnalyticsEvent... event);

        // Logs the given string arrays
        void logStringArrays(String[]... arrays);

        // Logs ads ltv standard event
        void logAdsLtvEvent(final AnalyticsEvent event);

    }

}
