/*
 * A static holder with no logic; defaultLogger stays null until the launcher assigns it.
 */
package platform;

import analytics.AnalyticsLogger;

/**
 * Services the platform installs for the shared code; the launcher sets them in onCreate.
 */
public final class ServiceRegistry {
    /**
     * Logger for analytics diagnostics.
     */
    public static AnalyticsLogger defaultLogger;

    private ServiceRegistry() {
    }
}
