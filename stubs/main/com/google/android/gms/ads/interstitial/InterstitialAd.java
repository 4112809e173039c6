// Stand-in for Google Mobile Ads' (AdMob) InterstitialAd (play-services-ads is an AAR, not served
// as a jar): a load succeeds at once; a show reports showed and dismissed, in that order, on the
// calling thread, to the callback set with setFullScreenContentCallback, with the paid event (value
// unknown) between them. An ad shows once; each show is recorded in shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterstitialAd {
  /** Ad unit ids of the interstitials shown, oldest first. */
  public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

  private final String adUnitId;
  private final ResponseInfo responseInfo = new ResponseInfo(InterstitialAd.class.getName());
  private FullScreenContentCallback fullScreenContentCallback;
  private OnPaidEventListener onPaidEventListener;
  private boolean used;

  private InterstitialAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  /** Serves an ad for the unit and hands it to callback.onAdLoaded before returning. */
  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    // onAdLoaded runs here before load returns. The SDK instead requests the ad over the network
    // and delivers onAdLoaded or onAdFailedToLoad later on the main thread.
    callback.onAdLoaded(new InterstitialAd(adUnitId));
  }

  public ResponseInfo getResponseInfo() {
    return responseInfo;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.fullScreenContentCallback = callback;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    this.onPaidEventListener = listener;
  }

  /** A second show of the same ad reports a failure to show instead, as the SDK does. */
  public void show(Activity activity) {
    FullScreenContentCallback callback = fullScreenContentCallback;
    if (used) {
      if (callback != null) {
        callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
      }
      return;
    }
    used = true;
    shown.add(adUnitId);
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
    }
    if (onPaidEventListener != null) {
      onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
    }
    if (callback != null) {
      // Dismissal is reported at once, before show returns. In the SDK,
      // onAdDismissedFullScreenContent comes only when the user closes the ad.
      callback.onAdDismissedFullScreenContent();
    }
  }
}
