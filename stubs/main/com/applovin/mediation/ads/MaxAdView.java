// Stand-in for AppLovin MAX's MaxAdView (the SDK is an AAR, not served as a jar): a banner view
// whose load succeeds at once and reports the impression's revenue. Auto refresh is only a
// switch here: no timer reloads the banner; the next loadAd does.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends RelativeLayout {
  private final String adUnitId;
  private MaxAdViewAdListener listener;
  private MaxAdRevenueListener revenueListener;
  private boolean autoRefresh = true;
  private boolean destroyed;
  private int loadCount;

  public MaxAdView(String adUnitId, Context context) {
    super(context);
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdViewAdListener listener) {
    this.listener = listener;
  }

  public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    this.revenueListener = revenueListener;
  }

  /** Loads a banner and reports it loaded, then its impression; a destroyed view loads nothing. */
  public void loadAd() {
    if (destroyed) {
      return;
    }
    ServedAd ad = new ServedAd(adUnitId);
    loadCount++;
    if (listener != null) {
      // As the SDK does, the load is reported on the main thread after loadAd returns.
      new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
    }
    // Revenue is reported synchronously inside loadAd, before the posted onAdLoaded runs; MAX
    // reports it later, once the banner's impression is tracked.
    if (revenueListener != null) {
      revenueListener.onAdRevenuePaid(ad);
    }
  }

  public void startAutoRefresh() {
    autoRefresh = true;
  }

  public void stopAutoRefresh() {
    autoRefresh = false;
  }

  public void destroy() {
    destroyed = true;
    autoRefresh = false;
  }

  @Override public String toString() {
    return "MaxAdView{" + adUnitId + ", loads=" + loadCount + ", autoRefresh=" + autoRefresh
        + (destroyed ? ", destroyed" : "") + "}";
  }
}
