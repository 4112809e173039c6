/*
 * Shows a ready ad for AdController: kind 0 is the rewarded ad, and any other kind is the
 * interstitial. Before each showAd, a new Renderable carrying the placement is set as the revenue
 * listener. If the ad is not ready, a load is requested instead and nothing is shown on this call.
 */
package app.ads2;

import app.platform2.AdHelper;
import com.zentafen.three.game.GameMain;

public final class AdShowTask implements Runnable {
  public final String placement;
  public final AdController controller;
  public final int kind;

  public AdShowTask(AdController controller, String str, int kind) {
    this.kind = kind;
    this.controller = controller;
    this.placement = str;
  }

  @Override public final void run() {
    switch (this.kind) {
      case 0: {
        final AdController adController = this.controller;
        final String placement = this.placement;
        // rewardedAd must already exist here; it is created by the first loadRewarded.
        if (adController.rewardedAd.isReady()) {
          AdHelper.recordShow(0);
          adController.rewardedAd.setRevenueListener(new Renderable(placement));
          adController.rewardedAd.showAd();
        } else {
          adController.loadRewarded(false);
        }
        return;
      }
      default: {
        final AdController adController2 = this.controller;
        final String placement2 = this.placement;
        // adsRemoved is checked again because it may have changed after the task was posted.
        if (adController2.interstitialAd.isReady() && !GameMain.getProfile().adsRemoved) {
          adController2.interstitialAd.setRevenueListener(new Renderable(placement2));
          adController2.interstitialAd.showAd();
        } else {
          adController2.loadInterstitial();
        }
        return;
      }
    }
  }
}
