// Stand-in for Google Mobile Ads' (AdMob) OnUserEarnedRewardListener (play-services-ads is an AAR,
// not served as a jar).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
  void onUserEarnedReward(RewardItem reward);
}
