/*
 * Wires up advertising for the game when kind 8 runs; other kinds do nothing. It first enables
 * banner, interstitial and rewarded ads on the DeferredAdController. It then points the shared
 * interstitial and rewarded singletons at the current launcher and gives the controller an
 * Interactive delegate over the given layout. Next it starts an ad SDK and loads the banner.
 * Failures during SDK start are reported to Crashlytics instead of propagating.
 */
package app.listeners;

import android.widget.RelativeLayout;

import app.ads.InterstitialManager;
import app.ads.RewardedAdManager;
import app.ads2.AdStateListener;
import app.ads2.Interactive;
import app.ads2.DeferredAdController;
import app.ads2.SdkInitListener;
import app.network.ConnectivityReceiver;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;

public final class DispatchTask implements Runnable {
    public final Object third;
    public final Object first;
    public final Object second;
    public final int kind;

    public DispatchTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Library-only cases (SDK internals) are not part of this program.
            case 8:
                final DeferredAdController controller = (DeferredAdController) first;
                final AndroidLauncher launcher = (AndroidLauncher) second;
                final RelativeLayout layer = (RelativeLayout) third;

                controller.bannerEnabled = true;
                controller.interstitialEnabled = true;
                controller.rewardedEnabled = true;
                // This is a check-then-create on a static singleton, done under the class lock.
                // Code that locks the same class cannot create a second instance. An existing
                // instance is re-pointed at the current launcher so it does not keep using an
                // older activity.
                synchronized (InterstitialManager.class) {
                    InterstitialManager tmp = InterstitialManager.instance;
                    if (tmp == null) {
                        InterstitialManager.instance = new InterstitialManager(launcher);
                    } else {
                        tmp.activity = launcher;
                    }
                }
                synchronized (RewardedAdManager.class) {
                    RewardedAdManager tmp = RewardedAdManager.instance;
                    if (tmp == null) {
                        RewardedAdManager.instance = new RewardedAdManager(launcher);
                    } else {
                        tmp.activity = launcher;
                    }
                }

                controller.delegate = new Interactive(launcher, layer);
                // `ready` copies the launcher's `active` flag at this moment and is not updated
                // here afterwards.
                controller.ready = launcher.active;
                try {
                    // All three flags were just set, so the MAX branch below is the one taken.
                    if (!controller.bannerEnabled && !controller.interstitialEnabled && !controller.rewardedEnabled) {
                        Gdx.app.log("c", "admob init");
                        MobileAds.initialize(launcher);
                        controller.sdkInitialized = true;
                        controller.delegate.setBannerVisible(false);
                        controller.reset();
                        AdStateListener listener = new AdStateListener(controller);
                        ConnectivityReceiver tmp = launcher.connectivityReceiver;
                        if (tmp != null) {
                            tmp.listeners.add(listener);
                        }
                        // This `break` inside the `try` leaves the whole switch, skipping the MAX
                        // setup and the final `reset`.
                        break;
                    }
                    Gdx.app.log("c", "max init");
                    // An empty data-processing options array is passed to the Facebook AdSettings
                    // before AppLovin starts. The MAX provider is set on the instance before
                    // `initializeSdk`.
                    AdSettings.setDataProcessingOptions(new String[0]);
                    AppLovinSdk.getInstance(launcher).setMediationProvider("max");
                    AppLovinSdk.initializeSdk(launcher, new SdkInitListener(controller, launcher));
                    // `sdkInitialized` is set only after `initializeSdk` returns. If that call
                    // throws, the flag stays false and the catch below records the exception.
                    controller.sdkInitialized = true;
                    // The banner is loaded only when enabled; otherwise the delegate's banner is
                    // hidden. Either way `reset` runs afterwards.
                    if (controller.bannerEnabled) {
                        controller.loadBanner();
                    } else {
                        controller.delegate.setBannerVisible(false);
                    }
                    controller.reset();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
        }
    }
}
