// Stand-in for Google Mobile Ads' (AdMob) OnPaidEventListener (play-services-ads is an AAR, not
// served as a jar).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
  void onPaidEvent(AdValue value);
}
