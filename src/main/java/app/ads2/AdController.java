/*
 * Drives banner, interstitial and rewarded ads through the AppLovin MAX SDK for a libGDX game. It
 * keeps one ad object of each kind and one retry counter per kind. Load, show and destroy calls
 * become AdLoadTask, AdShowTask and AdDestroyTask runnables posted to the launcher's UI thread;
 * showRewarded is the exception and is posted to the libGDX render thread. No network request is
 * made until an SDK init listener sets sdkInitialized. The three inner listeners reset a counter
 * when a load succeeds, retry failed loads with exponential backoff, and reload ads after they
 * close or fail to display.
 */
package app.ads2;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;

import java.util.concurrent.TimeUnit;

import app.core.Ads;
import app.experiment.ExperimentHandler;
import app.gamecore.AdFrequency;
import app.platform2.AdHelper;
import popup.ActionTask;

/**
 * Basic advertisement controller that works with three kinds of ads - banner, interstitial and
 * rewarded video. Handle all ad events in one place and simplify access to them through a common
 * interface.
 */
public class AdController extends Ads.AdControllerBase {
  public static final int ZERO = 0;
  /**
   * Gate checked by loadBanner and AdLoadTask before any loadAd call. It is set by
   * SdkReadyListener or SdkInitListener.
   */
  public boolean sdkInitialized;
  public MaxInterstitialAd interstitialAd;
  public MaxAdView bannerView;
  public MaxRewardedAd rewardedAd;
  /**
   * Consecutive load failures for each kind. They feed the backoff delay and go back to ZERO on a
   * successful load or on reset.
   */
  public int interstitialRetries;
  public int bannerRetries;
  public int rewardedRetries;
  public AndroidLauncher launcher;
  public RelativeLayout bannerLayout;
  public InterstitialListener interstitialListener;
  public RewardedListener rewardedListener;
  public BannerListener bannerListener;
  /**
   * Set when the banner view is built and cleared once loadAd is issued. As a result, loadBanner
   * requests only the first load, and later banners come from auto refresh.
   */
  public boolean bannerPending;

  public AdController(AndroidLauncher launcher, RelativeLayout bannerLayout) {
    this.launcher = launcher;
    this.bannerLayout = bannerLayout;
    // Starts true, matching the banner that createBanner makes visible. AdLoadTask compares
    // against this flag before it toggles the view.
    this.visible = true;
    // Each listener is created once and reused whenever an ad object is rebuilt.
    this.interstitialListener = new InterstitialListener();
    this.rewardedListener = new RewardedListener();
    this.bannerListener = new BannerListener();
  }

  @Override public final void destroy() {
    // Kind 0 tears down the banner and destroys the rewarded and interstitial objects.
    this.launcher.runOnUiThread(new AdDestroyTask(this, 0));
  }

  @Override public void loadInterstitial() {
    // Kind 0 is the interstitial. force is false, so an interstitial that is already ready is not
    // reloaded.
    this.launcher.runOnUiThread(new AdLoadTask(this, false, 0));
  }

  @Override public void loadRewarded(boolean show) {
    // The show flag travels as AdLoadTask's force: when it is true, a rewarded ad is requested
    // even if one is already ready.
    this.launcher.runOnUiThread(new AdLoadTask(this, show, 1));
  }

  @Override public void setBannerVisible(boolean visible) {
    // The requested visibility rides in the same boolean slot that the other kinds use for force.
    this.launcher.runOnUiThread(new AdLoadTask(this, visible, 2));
  }

  @Override public void showInterstitial(String location) {
    // When ads are removed, no task is posted; AdShowTask checks the flag again when it runs.
    if (!GameMain.getProfile().adsRemoved) {
      this.launcher.runOnUiThread(new AdShowTask(this, location, 1));
    }
  }

  @Override public void showRewarded(String location) {
    // Unlike the interstitial, this runs on the render thread and has no adsRemoved check here.
    Gdx.app.postRunnable(new AdShowTask(this, location, 0));
  }

  public final void createBanner() {
    // The view is built only once, and only while ads are not removed and the profile's
    // bannerShown is set. loadBanner below still runs on every call.
    if (this.bannerView == null && !GameMain.getProfile().adsRemoved && GameMain.getProfile().bannerShown) {
      Gdx.app.log("h", "creating max banner with id: YOUR_BANNER_AD_UNIT_ID");
      this.bannerView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this.launcher);
      this.bannerView.setListener(this.bannerListener);
      // banner height dimension resource
      int height = this.launcher.getResources().getDimensionPixelSize(2131165311);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
      params.addRule(12, -1);
      params.addRule(14, -1);
      this.bannerView.setLayoutParams(params);
      this.bannerView.setBackgroundColor(Color.TRANSPARENT);
      this.bannerView.setRevenueListener(new Renderable());
      this.bannerLayout.addView(this.bannerView);

      // If the SDK is not up yet, the request stays pending until an init listener calls
      // loadBanner.
      this.bannerPending = true;
      this.bannerView.setVisibility(View.VISIBLE);
      this.bannerView.startAutoRefresh();
      this.visible = true;
    }
    loadBanner();
  }

  public final void loadBanner() {
    // Every condition must hold. Before the SDK initializes, or after the first load has been
    // sent, this does nothing.
    if (this.bannerView != null && !GameMain.getProfile().adsRemoved && sdkInitialized && bannerPending) {
      Gdx.app.log("h", "loading banner");
      this.bannerView.loadAd();
      this.bannerPending = false;
    }
  }

  /**
   * Requests every ad kind: the banner, an interstitial and a rewarded video that is not shown on
   * load. Each load waits for sdkInitialized, so before the SDK is up this asks for nothing and
   * SdkReadyListener makes the same requests once it is.
   */
  public final void loadAds() {
    loadBanner();
    loadInterstitial();
    loadRewarded(false);
  }

  /**
   * Listener of rewarded video ad events.
   */
  public final class RewardedListener implements MaxRewardedAdListener {
    @Override public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
      // Delivers the reward on the libGDX thread, not on the SDK callback thread.
      Gdx.app.postRunnable(new ActionTask(29));
    }

    @Override public final void onRewardedVideoStarted(MaxAd maxAd) {
    }

    @Override public final void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    @Override public final void onAdLoaded(MaxAd maxAd) {
      AdController.this.rewardedRetries = AdController.ZERO;
      Gdx.app.log("h", "rewarded loaded: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
      double revenue = maxAd.getRevenue();
      // Revenue and state are written together under the AdHelper.class lock, so readers that use
      // the same lock see them as a pair.
      synchronized (AdHelper.class) {
        AdHelper.rewardedRevenue = revenue;
        AdHelper.state = 2;
      }

      if (AdController.this.launcher != null) {
        // BackgroundTask kind 0 calls AdHelper.callback.onReady when a callback is set.
        AdController.this.launcher.postRunnable(new BackgroundTask(0));
      }
    }

    @Override public final void onAdLoadFailed(String adUnitId, MaxError error) {
      Gdx.app.log("h", "rewarded failed load: " + error.getMessage());
      final int retries = ++AdController.this.rewardedRetries;

      // The backoff doubles per failure and is capped at 2^6. For example, retry 1 waits 2000 ms,
      // retry 3 waits 8000 ms, and retry 6 or later waits 64000 ms.
      int min = Math.min(6, retries);
      long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, min));
      new Handler().postDelayed(new Runnable() {
        @Override public final void run() {
          AdController.this.loadRewarded(false);
        }
      }, delay);
    }

    @Override public final void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
      Gdx.app.log("h", "rewarded display failed: " + error.getMessage());
      // Passes true so a fresh ad is requested even if isReady still reports true.
      AdController.this.loadRewarded(true);
    }

    @Override public final void onAdClicked(MaxAd maxAd) {
    }

    @Override public final void onAdDisplayed(MaxAd maxAd) {
      Gdx.app.log("h", "rewarded displayed: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue());
    }

    @Override public final void onAdHidden(MaxAd maxAd) {
      Gdx.app.log("h", "rewarded hidden");
      // Starts loading the next rewarded ad as soon as the current one closes.
      AdController.this.loadRewarded(false);
    }
  }

  /**
   * Listener of interstitial ad events.
   */
  public final class InterstitialListener implements MaxAdListener {
    @Override public final void onAdLoaded(MaxAd maxAd) {
      AdController.this.interstitialRetries = AdController.ZERO;
      Gdx.app.log("h", "interstitial loaded: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
      // Sets AdFrequency.wasShown, which AdLoadTask kind 0 checks before it recreates the
      // interstitial on a forced load.
      AdFrequency.elapsedSinceLast = maxAd.getRevenue();
      AdFrequency.wasShown = true;
    }

    @Override public final void onAdLoadFailed(String adUnitId, MaxError error) {
      Gdx.app.log("h", "interstitial failed load: " + error);
      final int retries = ++AdController.this.interstitialRetries;

      // Same backoff as the rewarded listener: 2 s after the first failure, up to 64 s.
      int min = Math.min(6, retries);
      long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, min));
      new Handler().postDelayed(new Runnable() {
        @Override public final void run() {
          AdController.this.loadInterstitial();
        }
      }, delay);
    }

    @Override public final void onAdClicked(MaxAd maxAd) {
    }

    @Override public final void onAdHidden(MaxAd maxAd) {
      Gdx.app.log("h", "closed interstitial");
      boolean wasShowing = AdFrequency.wasShown;
      ExperimentHandler experimentHandler = ExperimentHandler.getInstance();
      // Experiment flag, false by default. When it is true, AdFrequency.lastShownTime is set to
      // the moment the interstitial closes.
      boolean overrideValue = (boolean) experimentHandler.overrideValue(Boolean.FALSE, "fs4_is_freq_after_close");
      if (overrideValue) {
        AdFrequency.lastShownTime = System.currentTimeMillis();
      }
      // Calls loadAd directly on the ad object, which skips the sdkInitialized and adsRemoved
      // checks in AdLoadTask.
      AdController.this.interstitialAd.loadAd();
    }

    @Override public final void onAdDisplayed(MaxAd maxAd) {
      Gdx.app.log("h", "showed interstitial: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
      GameMain gameMain = GameMain.instance;
      gameMain.wasPaused = true;
      AdFrequency.reset();
    }

    @Override public final void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
      Gdx.app.log("h", "failed showing interstitial: " + error);
      AdController.this.interstitialAd.loadAd();
    }
  }

  /**
   * Listener of banner ad events.
   */
  public final class BannerListener implements MaxAdViewAdListener {
    @Override public final void onAdLoaded(MaxAd maxAd) {
      AdController.this.bannerRetries = AdController.ZERO;
      Gdx.app.log("h", "banner loaded: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + " , placement: " + maxAd.getNetworkPlacement());
    }

    @Override public final void onAdDisplayed(MaxAd maxAd) {
      Gdx.app.log("h", "banner displayed: " + maxAd.getNetworkName() + ", rev: " + maxAd.getRevenue() + "");
    }

    @Override public final void onAdLoadFailed(String adUnitId, MaxError error) {
      Gdx.app.log("h", "banner failed load: " + error.getMessage());
      // Same backoff; the retry goes through loadBanner and its conditions.
      final int retries = ++AdController.this.bannerRetries;

      int min = Math.min(6, retries);
      long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, min));
      new Handler().postDelayed(new Runnable() {
        @Override public final void run() {
          AdController.this.loadBanner();
        }
      }, delay);
    }

    @Override public final void onAdHidden(MaxAd maxAd) {
    }

    @Override public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override public final void onAdClicked(MaxAd maxAd) {
    }

    @Override public final void onAdCollapsed(MaxAd maxAd) {
    }

    @Override public final void onAdExpanded(MaxAd maxAd) {
    }
  }
}
