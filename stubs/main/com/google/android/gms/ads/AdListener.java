// Stand-in for Google Mobile Ads' (AdMob) AdListener (play-services-ads is an AAR, not served as a
// jar). As in the SDK, each event does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
