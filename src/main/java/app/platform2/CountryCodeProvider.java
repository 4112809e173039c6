/*
 * Resolves an upper-case country code by trying the telephony network, then the SIM, then the
 * default locale. The first non-empty answer wins; Locale.ROOT upper-casing keeps letters like i
 * from turning into locale-specific forms.
 */
package app.platform2;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The player's country as an upper-case ISO 3166 code: the mobile network's country, else the
 * SIM's, else the device locale's.
 */
public final class CountryCodeProvider {

    public final Context context;

    public CountryCodeProvider(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager, both telephony lookups are skipped and the locale decides.
        if (telephony != null) {
            String network = telephony.getNetworkCountryIso();
            if (network != null && !network.isEmpty()) {
                return network.toUpperCase(Locale.ROOT);
            }
            String sim = telephony.getSimCountryIso();
            if (sim != null && !sim.isEmpty()) {
                return sim.toUpperCase(Locale.ROOT);
            }
        }
        // Locale.getCountry can be empty, so an empty result is possible.
        return Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
    }
}
