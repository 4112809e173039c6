/*
 * Performs the UI-thread side of AdController's load requests, chosen by kind: 0 is the
 * interstitial, 1 is the rewarded ad, and any other kind shows or hides the banner. The boolean
 * forces a load even when an ad is ready. For kind 0 it also replaces the interstitial object when
 * AdFrequency.wasShown is set. For the banner branch it is the requested visibility. Ad objects
 * are created before sdkInitialized is set, but loadAd waits for it.
 */
package app.ads2;

import android.view.View;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.badlogic.gdx.Gdx;

import app.gamecore.AdFrequency;
import app.platform2.AdHelper;
import com.zentafen.three.game.GameMain;

public final class AdLoadTask implements Runnable {
  public final boolean force;
  public final AdController controller;
  public final int kind;

  public AdLoadTask(AdController controller, boolean z, int kind) {
    this.kind = kind;
    this.controller = controller;
    this.force = z;
  }

  @Override public final void run() {
    switch (this.kind) {
      case 0: {
        AdController adController = this.controller;
        boolean z = this.force;
        // Example: force true after an interstitial has loaded (wasShown true) destroys the old
        // object and builds a new one with the same listener. With force false, an existing object
        // is kept.
        if (adController.interstitialAd == null || (z && AdFrequency.wasShown)) {
          Gdx.app.log("h", "creating max interstital with id: YOUR_INTERSTITIAL_AD_UNIT_ID");
          if (adController.interstitialAd != null) {
            adController.interstitialAd.destroy();
          }
          adController.interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", adController.launcher);
          adController.interstitialAd.setListener(adController.interstitialListener);
        }
        // The interstitial path stops when ads are removed; the rewarded path below has no such
        // check.
        if (!adController.sdkInitialized || GameMain.getProfile().adsRemoved) {
          return;
        }
        if (z || !adController.interstitialAd.isReady()) {
          Gdx.app.log("h", "loading interstitial");
          adController.interstitialAd.loadAd();
          return;
        }
        return;
      }
      case 1: {
        AdController adController2 = this.controller;
        boolean z2 = this.force;
        if (adController2.rewardedAd == null) {
          Gdx.app.log("h", "creating max rewarded with id: YOUR_REWARDED_AD_UNIT_ID");
          adController2.rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", adController2.launcher);
          adController2.rewardedAd.setListener(adController2.rewardedListener);
        }
        if (!adController2.sdkInitialized) {
          return;
        }
        if (z2 || !adController2.rewardedAd.isReady()) {
          Gdx.app.log("h", "loading rewarded");
          adController2.rewardedAd.loadAd();
          // Records 1 with AdHelper on each rewarded load request; AdShowTask records 0 when it
          // shows one.
          AdHelper.recordShow(1);
          return;
        }
        return;
      }
      default: {
        AdController adController3 = this.controller;
        boolean z3 = this.force;
        if (adController3.bannerView != null) {
          // Only a real change touches the view, so repeated calls don't restart auto refresh.
          // When bannerView is null, visible is left unchanged.
          if (z3 != adController3.visible) {
            if (z3) {
              adController3.bannerView.setVisibility(View.VISIBLE);
              adController3.bannerView.startAutoRefresh();
            } else {
              adController3.bannerView.setVisibility(View.GONE);
              adController3.bannerView.stopAutoRefresh();
            }
          }
          adController3.visible = z3;
          return;
        }
        return;
      }
    }
  }
}
