/*
 * Turns each AdMob paid event into revenue reports for the game, Firebase-style tracking, the VAN
 * analytics system and Adjust. An event with unknown precision is dropped. Otherwise the micros
 * value may first be swapped for an entry from the static priceOverrides map, keyed by mediation
 * adapter and ad format. The unit id is then refreshed from the provider and the value is
 * converted to whole currency units before reporting. The provider is read at event time, so its
 * owner can set unit id and adapter name after this listener is built. Exceptions are sent to
 * Crashlytics and are never rethrown.
 */
package app.ads;

import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.exoplayer2.b.c0_2;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.teskin.vanEvents.VANSystem;
import com.teskin.vanEvents.VANUtils;

import java.util.HashMap;

import analytics.AnalyticsEvent;
import app.platform.PlatformLocator;
import app.platform2.EventTracker;

public final class AdRevenueTracker implements OnPaidEventListener {
    /**
     * Keys look like "mediation_adapter_<name with dots as underscores>_<format>", and values must
     * be Long micros. For example, adapter "com.x.Adapter" with format "Rewarded_admob" gives the
     * key "mediation_adapter_com_x_Adapter_Rewarded_admob".
     */
    public static HashMap priceOverrides = new HashMap();
    public String adUnitId;
    public MediationProvider provider;
    public String adFormat;

    public AdRevenueTracker(String adFormat, MediationProvider provider) {
        this.provider = provider;
        this.adFormat = adFormat;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        long valueMicros;
        try {
            // Precision type 0 is AdMob's unknown precision, so such events are never reported
            // anywhere.
            if (adValue.getPrecisionType() == 0) {
                return;
            }

            valueMicros = adValue.getValueMicros();
            if (this.provider != null && priceOverrides.size() > 0) {
                // A null mediation name throws here, and the catch below then drops the whole
                // event.
                String key = this.provider.getMediationName().replace('.', '_');
                if (key != null && this.adFormat != null) {
                    key = "mediation_adapter_" + key + "_" + this.adFormat;
                    if (priceOverrides.containsKey(key)) {
                        // A value that is not a Long fails this cast, and the event is dropped
                        // through the catch.
                        valueMicros = ((Long)priceOverrides.get(key)).longValue();
                        Log.d("AcmePaidListener", "overriding price, was: " + adValue.getValueMicros() + " to: " + valueMicros);
                    }
                }
            }

            if (this.provider != null) {
                this.adUnitId = this.provider.getUnitId();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        // Micros become currency units by dividing by one million, so 2500 micros gives 0.0025.
        double revenue = (double)valueMicros;
        Double.isNaN(revenue);
        Double.isNaN(revenue);
        revenue /= (double)1000000;

        try {
            Application app = Gdx.app;
            if (app != null) {
                // The raw micros and the AdValue go to the libGDX application thread, but only
                // when a libGDX app exists.
                app.postRunnable(new c0_2(valueMicros, adValue, 5));
            }

            // This inner catch keeps a reporting failure from affecting the runnable that was
            // already posted.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("ad_format", this.adFormat);
                EventTracker.getInstance().logPaidEvent("ad_paid_event", bundle, revenue, adValue.getCurrencyCode());
                AnalyticsEvent event = AnalyticsEvent.create();
                event.put("adunit_id", this.adUnitId);
                event.put("adunit_name", this.adFormat);
                event.put("adunit_format", this.adFormat);
                event.put("currency", adValue.getCurrencyCode());
                event.put("publisher_revenue", revenue);
                String mediationName = this.provider.getMediationName();
                // Only the last 30 characters are kept; a 45-character adapter class name keeps
                // characters 15 to 44, its tail.
                if (mediationName.length() > 30) {
                    mediationName = mediationName.substring(mediationName.length() - 30);
                }

                event.put("network_name", mediationName);
                event.put("network_placement_id", this.adUnitId);
                event.put("precision", VANUtils.getPrecisionType(adValue.getPrecisionType()));
                event.put("app_version", PlatformLocator.getPlatform().getAppVersion());
                VANSystem.getInstance().trackEvent("ad_revenue", event);
                Log.d("AcmePaidListener", "ad paid: admob ,format: " + this.adFormat + " ,rev: " + revenue + " ," + this.provider.getMediationName());
                // Adjust always gets the source "admob_sdk", whatever the mediation provider.
                AdjustAdRevenue adjustRevenue = new AdjustAdRevenue("admob_sdk");
                adjustRevenue.setRevenue(revenue, adValue.getCurrencyCode());
                Adjust.trackAdRevenue(adjustRevenue);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Plain holder whose fields are set directly and returned unchanged by the provider methods.
     */
    public static final class MediationInfo implements AdRevenueTracker.MediationProvider {
        public String mediationName;
        public String unitId;

        @Override
        public final String getUnitId() {
            return this.unitId;
        }

        @Override
        public final String getMediationName() {
            return this.mediationName;
        }
    }

    /**
     * Queried on every paid event rather than cached, so the returned values may change between
     * events.
     */
    public interface MediationProvider {
        String getUnitId();

        String getMediationName();
    }
}
