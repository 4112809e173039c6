package app.listeners;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.AdManager;
import app.ads.RewardedAdManager;
import app.ads2.AdStateListener;
import app.ads2.BannerController;
import app.ads2.DeferredAdController;
import app.ads2.SdkInitListener;
import network.ConnectivityReceiver;

import com.android.billingclient.api.BillingResult;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.v5_2;
import com.my.target.w8;
import com.my.target.y8;
import com.my.tracker.campaign.CampaignService;
import com.my.tracker.obfuscated.m0_2;
import com.my.tracker.obfuscated.q0_2;
import com.yandex.div.state.DivStateCacheImpl;

import java.util.List;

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

    /**
     * Argument order differs from the other constructor: second comes before first, and kind comes
     * last. Only this constructor forces first to be a String.
     */
    public DispatchTask(Object second, String first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: v5_2.a((String) first, (NativePromoBanner) second, (Context) third); break;
            case 1: y8.a((y8) first, (w8) second, (Context) third); break;
            case 2: y8.c((y8) first, (List) second, (Context) third); break;
            case 3: y8.b((y8) second, (String) first, (Context) third); break;
            case 4: CampaignService.a((CampaignService) second, (String) first, (Runnable) third); break;
            case 5:
                com.my.tracker.obfuscated.m_2.o((com.my.tracker.obfuscated.m_2) first,
                        (com.my.tracker.obfuscated.m_2.b) second, (List) third);
                break;
            case 6: m0_2.f((m0_2) first, (BillingResult) second, (List) third); break;
            case 7: q0_2.b((q0_2) second, (String) first, (String) third); break;
            case 8:
                final DeferredAdController controller = (DeferredAdController) first;
                final AndroidLauncher launcher = (AndroidLauncher) second;
                final RelativeLayout layer = (RelativeLayout) third;

                controller.bannerEnabled = true;
                controller.interstitialEnabled = true;
                controller.rewardedEnabled = true;
                // Creates the shared AdManager on first use, or else rebinds it to the current
                // launcher. The class lock keeps two callers that also take it from both creating
                // one.
                synchronized (AdManager.class) {
                    AdManager tmp = AdManager.instance;
                    if (tmp == null) {
                        AdManager.instance = new AdManager(launcher);
                    } else {
                        tmp.activity = launcher;
                    }
                }
                // Same create-or-rebind step, for the rewarded manager.
                synchronized (RewardedAdManager.class) {
                    RewardedAdManager tmp = RewardedAdManager.instance;
                    if (tmp == null) {
                        RewardedAdManager.instance = new RewardedAdManager(launcher);
                    } else {
                        tmp.activity = launcher;
                    }
                }

                // The delegate must exist before the try block, because both paths hide it or load
                // into it.
                controller.delegate = new BannerController(launcher, layer);
                // ready copies launcher.active at this moment only. Nothing here updates it later.
                controller.ready = launcher.active;
                try {
                    // All three flags were just set, so the MAX branch below is the one taken.
                    if (!controller.bannerEnabled && !controller.interstitialEnabled && !controller.rewardedEnabled) {
                        Gdx.app.log("c", "admob init");
                        MobileAds.initialize(launcher);
                        controller.initialized = true;
                        controller.delegate.setVisible(false);
                        controller.reset();
                        AdStateListener listener = new AdStateListener(controller);
                        ConnectivityReceiver tmp = launcher.connectivityReceiver;
                        if (tmp != null) {
                            tmp.listeners.add(listener);
                        }
                        // This break leaves the switch from inside the try block, skipping all of
                        // the MAX setup.
                        break;
                    }
                    Gdx.app.log("c", "max init");
                    AdSettings.setDataProcessingOptions(new String[0]);
                    // The mediation provider is set before initializeSdk, so it is already in
                    // effect when the SDK starts.
                    AppLovinSdk.getInstance(launcher).setMediationProvider("max");
                    AppLovinSdk.initializeSdk(launcher, new SdkInitListener(controller, launcher));
                    // initialized becomes true right after initializeSdk returns, not when
                    // SdkInitListener reports completion.
                    controller.initialized = true;
                    if (controller.bannerEnabled) {
                        controller.loadBanner();
                    } else {
                        controller.delegate.setVisible(false);
                    }
                    controller.reset();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 9: DivStateCacheImpl.a((DivStateCacheImpl) second, (String) first, (String) third); break;
            // Kind 10 and every unlisted value end up here.
            default:
                com.yandex.mobile.ads.exo.drm.f_2.a_2.c((com.yandex.mobile.ads.exo.drm.f_2.a_2) first,
                        (com.yandex.mobile.ads.exo.drm.f_2) second, (Exception) third);
        }
    }
}
