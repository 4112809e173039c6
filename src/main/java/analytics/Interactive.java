/*
 * Static slot for the country-code provider; it stays null until the launcher sets it.
 */
package analytics;

import app.platform2.CountryCodeProvider;

/**
 * Where analytics finds the device's country: the launcher installs the platform's provider.
 */
public final class Interactive {
    public static CountryCodeProvider provider;

    private Interactive() {
    }
}
