// Stand-in for Google Mobile Ads' (AdMob) RewardItem (play-services-ads is an AAR, not served as a
// jar): the reward handed to OnUserEarnedRewardListener; no caller reads its type or amount.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
