// Stand-in for Google Mobile Ads' (AdMob) LoadAdError (play-services-ads is an AAR, not served as
// a jar). The stand-in's loads always succeed, so none is ever created; callbacks name the type.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  public LoadAdError(int code, String message, String domain) {
    super(code, message, domain);
  }
}
