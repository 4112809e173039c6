// Stand-in for AppLovin MAX's MaxInterstitialAd (the SDK is an AAR, not served as a jar): a load
// succeeds at once; a show reports displayed, revenue and hidden, in that order, on the calling
// thread. Each show is recorded in shown.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaxInterstitialAd {
  /** Ad unit ids of the interstitials shown, oldest first. */
  public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

  private final String adUnitId;
  private MaxAdListener listener;
  private MaxAdRevenueListener revenueListener;
  private ServedAd loaded;
  private boolean destroyed;

  public MaxInterstitialAd(String adUnitId, Activity activity) {
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    this.revenueListener = revenueListener;
  }

  /** Loads a new ad and reports it loaded on the main thread; a destroyed ad loads nothing. */
  public void loadAd() {
    if (destroyed) {
      return;
    }
    ServedAd ad = new ServedAd(adUnitId);
    loaded = ad;
    if (listener != null) {
      // As the SDK does, the load is reported on the main thread after loadAd returns.
      new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
    }
  }

  public boolean isReady() {
    return !destroyed && loaded != null;
  }

  /**
   * Shows the loaded ad, which is used up: isReady is false until the next load. Without a loaded
   * ad the show reports a display failure instead.
   */
  public void showAd() {
    ServedAd ad = loaded;
    if (!isReady()) {
      if (listener != null) {
        listener.onAdDisplayFailed(new ServedAd(adUnitId), ServedAd.notReady(adUnitId));
      }
      return;
    }
    loaded = null;
    shown.add(adUnitId);
    if (listener != null) {
      listener.onAdDisplayed(ad);
    }
    if (revenueListener != null) {
      revenueListener.onAdRevenuePaid(ad);
    }
    if (listener != null) {
      listener.onAdHidden(ad);
    }
  }

  public void destroy() {
    destroyed = true;
    loaded = null;
  }
}
