// Stand-in for Google Mobile Ads' (AdMob) AdView (play-services-ads is an AAR, not served as a
// jar): a banner view whose load succeeds at once and reports the impression's paid event (value
// unknown). A destroyed view loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
  private String adUnitId;
  private AdSize adSize;
  private AdListener adListener;
  private OnPaidEventListener onPaidEventListener;
  private boolean destroyed;
  private int loadCount;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    this.onPaidEventListener = listener;
  }

  /**
   * This runs onAdLoaded, and then the paid event with a zero value, before loadAd returns, on the
   * calling thread. The SDK instead fetches the ad over the network and reports both later on the
   * main thread.
   */
  public void loadAd(AdRequest request) {
    if (destroyed) {
      return;
    }
    loadCount++;
    if (adListener != null) {
      adListener.onAdLoaded();
    }
    if (onPaidEventListener != null) {
      onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
    }
  }

  public void destroy() {
    destroyed = true;
  }

  @Override public String toString() {
    return "AdView{" + adUnitId + ", loads=" + loadCount + (destroyed ? ", destroyed" : "") + "}";
  }
}
