// Stand-in for Google Mobile Ads' (AdMob) AdRequest (play-services-ads is an AAR, not served as a
// jar): a request with no targeting; the stand-in serves every request alike.
package com.google.android.gms.ads;

public class AdRequest {
  private AdRequest() {
  }

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
