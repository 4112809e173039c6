// Stand-in for Google Mobile Ads' (AdMob) ResponseInfo (play-services-ads is an AAR, not served as
// a jar): which adapter served an ad. The stand-in serves every ad itself, so the adapter named is
// the stand-in ad class.
package com.google.android.gms.ads;

public final class ResponseInfo {
  private final String mediationAdapterClassName;

  public ResponseInfo(String mediationAdapterClassName) {
    this.mediationAdapterClassName = mediationAdapterClassName;
  }

  public String getMediationAdapterClassName() {
    return mediationAdapterClassName;
  }
}
