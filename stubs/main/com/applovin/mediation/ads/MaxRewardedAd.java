// Stand-in for AppLovin MAX's MaxRewardedAd (the SDK is an AAR, not served as a jar): one instance
// per ad unit; a load succeeds at once; a show reports displayed, revenue, video started and
// completed, user rewarded and hidden, in that order, on the calling thread. Each show is recorded
// in shown.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxRewardedAd {
  /** Ad unit ids of the rewarded ads shown, oldest first. */
  public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

  private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

  private final String adUnitId;
  private MaxRewardedAdListener listener;
  private MaxAdRevenueListener revenueListener;
  private ServedAd loaded;
  private boolean destroyed;

  private MaxRewardedAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  /** The ad unit's one instance; a destroyed instance is replaced by a new one. */
  public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
    synchronized (instances) {
      MaxRewardedAd ad = instances.get(adUnitId);
      if (ad == null) {
        ad = new MaxRewardedAd(adUnitId);
        instances.put(adUnitId, ad);
      }
      return ad;
    }
  }

  public void setListener(MaxRewardedAdListener listener) {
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
   * Shows the loaded ad, which is used up: isReady is false until the next load. The user always
   * watches to the end, so every show rewards. Without a loaded ad the show reports a display
   * failure instead.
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
      listener.onRewardedVideoStarted(ad);
      listener.onRewardedVideoCompleted(ad);
      listener.onUserRewarded(ad, new MaxReward() {
      });
      listener.onAdHidden(ad);
    }
  }

  /** Ends this instance: it loads nothing more, and getInstance makes a new one for the unit. */
  public void destroy() {
    destroyed = true;
    loaded = null;
    synchronized (instances) {
      if (instances.get(adUnitId) == this) {
        instances.remove(adUnitId);
      }
    }
  }
}
