// Stand-in for Google Mobile Ads' (AdMob) AdLoadCallback (play-services-ads is an AAR, not served
// as a jar). As in the SDK, each event does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
  public void onAdLoaded(AdT ad) {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
