// Part of the stand-in for AppLovin MAX (the SDK is an AAR, not served as a jar): the ad the
// stand-in serves for an ad unit. No network serves it and it earns nothing, so its revenue is 0.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

final class ServedAd implements MaxAd {
  static final String NETWORK_NAME = "stand-in";

  final String adUnitId;

  ServedAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  @Override public String getNetworkName() {
    return NETWORK_NAME;
  }

  @Override public double getRevenue() {
    return 0.0;
  }

  /** The stand-in network places the ad under the ad unit's own id. */
  @Override public String getNetworkPlacement() {
    return adUnitId;
  }

  /** The error a show reports when no ad is loaded, as MAX's FULLSCREEN_AD_NOT_READY (-24). */
  static MaxError notReady(final String adUnitId) {
    return new MaxError() {
      @Override public String getMessage() {
        return "Attempting to show ad before it is ready: " + adUnitId;
      }

      @Override public String toString() {
        return "MaxError{code=-24, message=" + getMessage() + "}";
      }
    };
  }
}
