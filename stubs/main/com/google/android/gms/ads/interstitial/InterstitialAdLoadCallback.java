// Stand-in for Google Mobile Ads' (AdMob) InterstitialAdLoadCallback (play-services-ads is an AAR,
// not served as a jar).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
