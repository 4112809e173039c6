// Stand-in for Google Mobile Ads' (AdMob) MobileAds (play-services-ads is an AAR on Google's
// repository, not served as a jar): starts no adapters and contacts no server.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
  /** Whether initialize has been called; the stand-in's loads need no initialization. */
  public static volatile boolean initialized;

  private MobileAds() {
  }

  public static void initialize(Context context) {
    initialized = true;
  }
}
