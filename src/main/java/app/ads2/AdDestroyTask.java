/*
 * Tears down ad objects on the UI thread. Kind 0, posted by AdController.destroy, removes the
 * banner and destroys the rewarded and interstitial ads; any other kind removes only the banner.
 * The banner is hidden, its auto refresh stopped, then it is destroyed and detached from its
 * parent view group. Finally the field is nulled.
 */
package app.ads2;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;

public final class AdDestroyTask implements Runnable {
  public final AdController controller;
  public final int kind;

  public AdDestroyTask(AdController controller, int kind) {
    this.kind = kind;
    this.controller = controller;
  }

  @Override public final void run() {
    switch (this.kind) {
      case 0: {
        AdController adController = this.controller;
        if (adController.bannerView != null) {
          // Hiding the banner and stopping auto refresh before destroy ensures no further banner
          // request starts during teardown.
          adController.bannerView.setVisibility(View.GONE);
          adController.bannerView.stopAutoRefresh();
          adController.bannerView.destroy();
          if (adController.bannerView.getParent() != null && (adController.bannerView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) adController.bannerView.getParent()).removeView(adController.bannerView);
          }
          // With the field null, createBanner's null check passes and a later call builds a new
          // view.
          adController.bannerView = null;
        }
        if (adController.rewardedAd != null) {
          adController.rewardedAd.destroy();
        }
        if (adController.interstitialAd != null) {
          adController.interstitialAd.destroy();
          return;
        }
        return;
      }
      default: {
        AdController adController = this.controller;
        if (adController.bannerView != null) {
          Gdx.app.log("h", "removing max banner");
          adController.bannerView.setVisibility(View.GONE);
          adController.bannerView.stopAutoRefresh();
          adController.bannerView.destroy();
          if (adController.bannerView.getParent() != null && (adController.bannerView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) adController.bannerView.getParent()).removeView(adController.bannerView);
          }
          adController.bannerView = null;
          return;
        }
        return;
      }
    }
  }
}
