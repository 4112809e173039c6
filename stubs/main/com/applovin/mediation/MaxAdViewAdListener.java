// Stand-in for AppLovin MAX's MaxAdViewAdListener (the SDK is an AAR, not served as a jar).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
  void onAdExpanded(MaxAd ad);

  void onAdCollapsed(MaxAd ad);
}
