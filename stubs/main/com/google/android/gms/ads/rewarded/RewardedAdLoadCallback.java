// Stand-in for Google Mobile Ads' (AdMob) RewardedAdLoadCallback (play-services-ads is an AAR, not
// served as a jar).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
