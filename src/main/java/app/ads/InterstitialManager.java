/*
 * Keeps one loaded AdMob interstitial for the launcher and replaces it each time it is used up.
 * LoadListener takes each request's result: a loaded ad is stored and gets the shared full-screen
 * callback and revenue tracker; a failure schedules a RetryTask on a daemon Timer, and that task
 * hands the next request back to the UI thread. The full-screen callback clears interstitialAd
 * when the ad is shown, fails to show or is dismissed, and the last two also queue an
 * InterstitialLoader on the UI thread. The retries count is shared by all load results, and only a
 * successful load sets it back to zero.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.gamecore.AdFrequency;

/**
 * Holds one AdMob interstitial, the fallback while MAX interstitials are off. InterstitialLoader
 * requests an ad; a failed load is retried after 2, 4, 8, 16, 32 and then every 64 s; a shown or
 * dismissed ad is dropped and the next one requested.
 */
public final class InterstitialManager {
    public static InterstitialManager instance;
    public AndroidLauncher activity;
    public String adUnitId;
    public String adapterName;
    public InterstitialAd interstitialAd;
    /**
     * Consecutive failed loads. onAdFailedToLoad raises it before each delay and onAdLoaded sets
     * it to 0, so it keeps growing past 6 while the delay stays capped.
     */
    public int retries;
    public AdRevenueTracker paidListener;
    /**
     * One listener per manager; every result it receives writes into this manager's fields.
     */
    public LoadListener loadCallback = new LoadListener(this);
    /**
     * Attached to each ad as it loads in onAdLoaded, so this one instance serves every ad the
     * manager holds.
     */
    public FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public final void onAdShowedFullScreenContent() {
            Log.d("d", "The interstitial was shown.");
            // An ad shows once, so it is dropped; the frequency clock restarts at the show.
            InterstitialManager.this.interstitialAd = null;
            // Showing does not start a new load; the next request comes from the dismissal or
            // show-failure callback.
            AdFrequency.reset();
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError error) {
            Log.d("d", "The interstitial failed to show.");
            InterstitialManager.this.interstitialAd = null;
            // A show failure also uses up the ad, so a replacement is requested at once on the UI
            // thread, without any backoff.
            InterstitialManager.this.activity.runOnUiThread(new InterstitialLoader(InterstitialManager.this));
        }

        @Override
        public final void onAdDismissedFullScreenContent() {
            Log.d("d", "The interstitial was dismissed.");
            // Unlike onAdShowedFullScreenContent, dismissal also starts the next load, so the next
            // interstitial is fetched only after the player leaves this one.
            InterstitialManager.this.interstitialAd = null;
            InterstitialManager.this.activity.runOnUiThread(new InterstitialLoader(InterstitialManager.this));
        }
    };

    public InterstitialManager(AndroidLauncher launcher) {
        this.activity = launcher;
        this.adUnitId = "ca-app-pub-0000000000000000/2222222222";
        // The provider reads the fields on each event, so it reports the adapter of the ad shown.
        this.paidListener = new AdRevenueTracker("Interstitial_admob", new AdRevenueTracker.MediationProvider() {
            @Override
            public final String getUnitId() {
                return InterstitialManager.this.adUnitId;
            }

            @Override
            public final String getMediationName() {
                return InterstitialManager.this.adapterName;
            }
        });
    }

    /**
     * Receives the result of each interstitial request.
     */
    public static final class LoadListener extends InterstitialAdLoadCallback {
        public final InterstitialManager manager;

        public LoadListener(InterstitialManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onAdLoaded(InterstitialAd ad) {
            Log.d("d", "The interstitial loaded.");
            // A success ends the backoff, so the next failure waits 2 s again.
            this.manager.retries = 0;
            this.manager.interstitialAd = ad;
            this.manager.adapterName = ad.getResponseInfo().getMediationAdapterClassName();
            // Callbacks are set on each newly loaded ad object; an ad loaded without them would
            // report neither its closing nor its revenue.
            ad.setFullScreenContentCallback(this.manager.fullScreenCallback);
            ad.setOnPaidEventListener(this.manager.paidListener);
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            Log.d("d", "The interstitial failed to load.");
            this.manager.interstitialAd = null;
            // The count is raised before use, so the first failure gives step 1 and 2^1 = 2 s. The
            // sixth and every later failure give step 6, 2^6 = 64 s.
            int step = Math.min(6, ++this.manager.retries);
            // Timer(true) runs the task on a daemon thread, so a pending retry does not keep the
            // process alive. Each failure makes its own Timer.
            new Timer(true).schedule(new RetryTask(this), TimeUnit.SECONDS.toMillis((long) Math.pow(2, step)));
        }

        /**
         * Requests the next interstitial once its delay has passed; the request itself runs on
         * the UI thread (DispatchTask 0).
         */
        public static final class RetryTask extends TimerTask {
            public final LoadListener listener;

            public RetryTask(LoadListener listener) {
                this.listener = listener;
            }

            @Override
            public final void run() {
                // This runs on the Timer's thread; DispatchTask with code 0 is what carries the
                // request on from here.
                new DispatchTask(this, 0).run();
            }
        }
    }
}
