// Stand-in for AppLovin MAX's MaxAd (the SDK is an AAR, not served as a jar): the ad a listener
// is told about.
package com.applovin.mediation;

public interface MaxAd {
  /** The network that served the ad. */
  String getNetworkName();

  /** Revenue of the impression in USD; 0 when none is known. */
  double getRevenue();

  /** The serving network's placement id. */
  String getNetworkPlacement();
}
