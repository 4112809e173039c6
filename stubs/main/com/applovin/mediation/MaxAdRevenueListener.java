// Stand-in for AppLovin MAX's MaxAdRevenueListener (the SDK is an AAR, not served as a jar): told
// of each impression's revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
  void onAdRevenuePaid(MaxAd ad);
}
