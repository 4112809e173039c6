/*
 * Places an AdMob banner in bannerLayout and reloads it when needed, and passes interstitial and
 * rewarded requests to their manager singletons. loadBanner checks the player profile on the UI
 * thread and then removes, skips, creates or loads the banner. The banner's AdListener keeps
 * bannerLoaded and bannerRetries up to date and, after a failure, calls loadBanner(false) again
 * after a growing delay. setBannerVisible stores the wish in visible, so a banner created later
 * starts with the same visibility.
 */
package app.ads2;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

import java.util.concurrent.TimeUnit;

import app.ads.AdRevenueTracker;
import app.ads.DispatchTask;
import app.ads.InterstitialLoader;
import app.ads.InterstitialManager;
import app.ads.RewardedAdLoader;
import app.ads.RewardedAdManager;

/**
 * AdMob side of DeferredAdController: takes the banner, interstitial and rewarded loads of every
 * kind whose MAX route is off. The banner is an AdView at the bottom of bannerLayout; the
 * interstitial and rewarded ads load through the InterstitialManager and RewardedAdManager
 * singletons. View work runs on the UI thread.
 */
public final class Interactive {
  public final AndroidLauncher launcher;
  public final RelativeLayout bannerLayout;
  public AdView adView;
  public AdRevenueTracker paidListener;
  /**
   * Consecutive banner load failures. A loaded ad sets it back to 0, and the delay step is capped
   * at 6 only when the delay is computed.
   */
  public int bannerRetries;
  /**
   * Whether the current banner view has an ad; a failed load clears it so the retry loads again.
   */
  public boolean bannerLoaded;
  /**
   * createBanner reads this on the UI thread, so a hide requested before the view exists still
   * applies to it.
   */
  public boolean visible = true;

  public Interactive(AndroidLauncher launcher, RelativeLayout bannerLayout) {
    this.launcher = launcher;
    this.bannerLayout = bannerLayout;
    this.paidListener = new AdRevenueTracker("Banner_admob", new AdRevenueTracker.MediationProvider() {
      @Override public final String getUnitId() {
        // adView is set only by createBanner; until then the provider answers null and does not
        // fail.
        return Interactive.this.adView == null ? null : Interactive.this.adView.getAdUnitId();
      }

      @Override public final String getMediationName() {
        // The AdView class name is reported as the mediation name for every banner event,
        // whichever network served it.
        return AdView.class.getName();
      }
    });
  }

  /**
   * Shows an AdMob banner unless ads are removed or the profile hides the banner; a banner left
   * after ads were removed is taken down (DispatchTask 2). The view is created on first use and
   * loaded when it has no ad yet, or always when forced.
   */
  public final void loadBanner(final boolean force) {
    this.launcher.runOnUiThread(new Runnable() {
      @Override public final void run() {
        PlayerProfile profile = GameMain.getProfile();
        // With ads removed, the banner is taken down and marked as having no ad, so a later call
        // with ads allowed again requests a new one.
        if (profile.adsRemoved) {
          new DispatchTask(Interactive.this, 2).run();
          Interactive.this.bannerLoaded = false;
          return;
        }
        // A profile that hides the banner only skips the request; an existing view is neither
        // removed nor hidden here.
        if (!profile.bannerShown) {
          return;
        }
        if (Interactive.this.adView == null) {
          createBanner();
        }
        // force reloads even a banner that has an ad. The retry path passes false, so it loads
        // again only because a failure cleared bannerLoaded.
        if (force || !Interactive.this.bannerLoaded) {
          Gdx.app.log("h", "loading admob banner");
          Interactive.this.adView.loadAd(new AdRequest.Builder().build());
        }
      }
    });
  }

  public final void createBanner() {
    Gdx.app.log("h", "creating admob banner with id: YOUR_ADMOB_BANNER_AD_UNIT_ID");
    AdView view = new AdView(this.launcher);
    view.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
    view.setAdSize(AdSize.BANNER);
    view.setAdListener(new AdListener() {
      @Override public final void onAdLoaded() {
        Interactive.this.bannerRetries = 0;
        Interactive.this.bannerLoaded = true;
      }

      @Override public final void onAdFailedToLoad(LoadAdError error) {
        Gdx.app.log("h", "admob banner failed load: " + error.getMessage());
        // Cleared before the retry is scheduled, so the retry's loadBanner(false) passes the load
        // check.
        Interactive.this.bannerLoaded = false;
        // Same backoff as the MAX ads: 2, 4, 8, 16, 32, then 64 s for every later failure.
        int step = Math.min(6, ++Interactive.this.bannerRetries);
        // new Handler() binds to the looper of the thread that delivers this callback. The retry
        // goes through loadBanner, so the ads-removed and banner-shown checks run again at that
        // time. For example, a third failure in a row gives step 3 and waits 2^3 = 8 s.
        new Handler().postDelayed(new Runnable() {
          @Override public final void run() {
            Interactive.this.loadBanner(false);
          }
        }, TimeUnit.SECONDS.toMillis((long) Math.pow(2, step)));
      }
    });
    view.setOnPaidEventListener(this.paidListener);
    // Banner height dimension resource; full width, at the bottom, centred (rules 12 and 14).
    int height = this.launcher.getResources().getDimensionPixelSize(2131165311);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
    params.addRule(12, -1);
    params.addRule(14, -1);
    view.setLayoutParams(params);
    view.setBackgroundColor(Color.TRANSPARENT);
    // Applies a hide that was requested before the view existed.
    view.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    this.bannerLayout.addView(view);
    this.adView = view;
    // A new view has no ad yet, so loadBanner's check requests one right after creating it.
    this.bannerLoaded = false;
  }

  /**
   * Requests an AdMob rewarded ad; force requests even when one is loaded.
   */
  public final void loadRewarded(boolean force) {
    RewardedAdManager manager = RewardedAdManager.instance;
    // Nothing happens while the singleton is unset; the loader runs on the UI thread of the
    // manager's own activity.
    if (manager != null) {
      manager.activity.runOnUiThread(new RewardedAdLoader(manager, force));
    }
  }

  public final void loadInterstitial() {
    InterstitialManager manager = InterstitialManager.instance;
    // Unlike loadRewarded, this has no force flag; InterstitialLoader is built only from the
    // manager.
    if (manager != null) {
      manager.activity.runOnUiThread(new InterstitialLoader(manager));
    }
  }

  public final void setBannerVisible(final boolean visible) {
    // Stored at once on the calling thread, before the UI task runs, so a banner created
    // afterwards also picks it up.
    this.visible = visible;
    this.launcher.runOnUiThread(new Runnable() {
      @Override public final void run() {
        if (Interactive.this.adView != null) {
          Interactive.this.adView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
      }
    });
  }
}
