// Stand-in for Google Mobile Ads' (AdMob) FullScreenContentCallback (play-services-ads is an AAR,
// not served as a jar). As in the SDK, each event does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdShowedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError error) {
  }

  public void onAdDismissedFullScreenContent() {
  }
}
