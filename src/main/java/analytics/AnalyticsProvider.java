/*
 * Lazily created singleton wrapping the FirebaseAnalytics instance for one Context.
 */
package analytics;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the Firebase Analytics instance the Android sink writes to. It is made on first use from
 * the running libGDX application, which on Android is the launcher activity.
 */
public final class AnalyticsProvider {
    public static AnalyticsProvider instance;

    /**
     * Fixed at construction; getInstance keeps a single provider for the process.
     */
    public final FirebaseAnalytics analytics;

    public AnalyticsProvider(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public static synchronized AnalyticsProvider getInstance() {
        if (instance == null) {
            // The cast holds only where Gdx.app is an Android Context, and Gdx.app must already be
            // set by the time of the first call.
            instance = new AnalyticsProvider((Context) Gdx.app);
        }
        return instance;
    }
}
