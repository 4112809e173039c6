/*
 * Handles SDK initialization for a plain AdController. It sets sdkInitialized first, because every
 * load method requires it, then requests the banner, an interstitial and a rewarded ad without
 * showing it.
 */
package app.ads2;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Activates ads loading on initialization callback.
 */
public final class SdkReadyListener implements AppLovinSdk.SdkInitializationListener {
  public final AdController controller;

  public SdkReadyListener(AdController controller) {
    this.controller = controller;
  }

  @Override public final void onSdkInitialized(AppLovinSdkConfiguration sdkConfig) {
    this.controller.sdkInitialized = true;
    this.controller.loadBanner();
    this.controller.loadInterstitial();
    this.controller.loadRewarded(false);
  }
}
