/*
 * Sends each ad kind either to the MAX code in AdController, when that kind's enabled flag is set,
 * or to a fallback. The fallback is the delegate for loads and banner visibility, and the
 * InterstitialManager or RewardedAdManager singleton for showing. All three flags start false, so
 * every kind uses the fallback until something sets them. reset clears the retry counters and
 * reloads each kind along the same routes; SdkInitListener calls it after init and again when the
 * network first connects.
 */
package app.ads2;

import android.widget.RelativeLayout;

import app.ads.InterstitialManager;
import app.ads.RewardedAdManager;
import app.listeners.DispatchTask;
import com.zentafen.three.game.AndroidLauncher;

/**
 * Ads wrapper that routes each kind of ad to a fallback delegate until that kind is enabled.
 */
public final class DeferredAdController extends AdController {
  public Interactive delegate;
  public boolean bannerEnabled = false;
  public boolean interstitialEnabled = false;
  public boolean rewardedEnabled = false;
  public boolean ready = false;

  public DeferredAdController(final AndroidLauncher launcher, RelativeLayout bannerLayout) {
    super(launcher, bannerLayout);
    // Further setup runs as DispatchTask kind 8 on the UI thread after the superclass constructor
    // finishes.
    launcher.runOnUiThread(new DispatchTask(8, this, launcher, bannerLayout));
  }

  public final void reset() {
    this.interstitialRetries = ZERO;
    this.bannerRetries = ZERO;
    this.rewardedRetries = ZERO;
    if (this.bannerEnabled) {
      loadBanner();
    } else {
      // The delegate's banner counter is reset before its banner load, so its retries start fresh
      // as well.
      this.delegate.bannerRetries = ZERO;
      this.delegate.loadBanner(false);
    }
    loadInterstitial();
    loadRewarded(false);
  }

  @Override public final void showRewarded(String location) {
    if (this.rewardedEnabled) {
      super.showRewarded(location);
    } else {
      // shows the fallback rewarded ad on its activity's UI thread
      RewardedAdManager fallback = RewardedAdManager.instance;
      fallback.activity.runOnUiThread(new app.ads.DispatchTask(fallback, 1));
    }
  }

  @Override public final void loadRewarded(boolean show) {
    if (this.rewardedEnabled) {
      super.loadRewarded(show);
    } else {
      this.delegate.loadRewarded(show);
    }
  }

  @Override public final void showInterstitial(String location) {
    if (this.interstitialEnabled) {
      super.showInterstitial(location);
    } else {
      // shows the fallback interstitial on its activity's UI thread
      InterstitialManager fallback = InterstitialManager.instance;
      fallback.activity.runOnUiThread(new ui.panels.DispatchTask(fallback, 29));
    }
  }

  @Override public final void loadInterstitial() {
    if (this.interstitialEnabled) {
      super.loadInterstitial();
    } else {
      this.delegate.loadInterstitial();
    }
  }

  @Override public final void setBannerVisible(boolean visible) {
    if (this.bannerEnabled) {
      super.setBannerVisible(visible);
    } else {
      this.delegate.setBannerVisible(visible);
    }
    // Recorded whichever route handled the call.
    this.visible = visible;
  }
}
