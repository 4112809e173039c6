// Stand-in for AppLovin MAX's MaxRewardedAdListener (the SDK is an AAR, not served as a jar).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
  void onRewardedVideoStarted(MaxAd ad);

  void onRewardedVideoCompleted(MaxAd ad);

  void onUserRewarded(MaxAd ad, MaxReward reward);
}
