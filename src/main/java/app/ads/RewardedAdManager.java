/*
 * Owns a single AdMob rewarded ad for the launcher, keeping its load state in AdHelper.state and
 * reporting to the game through ActionTask codes posted to the activity. A successful load stores
 * the ad, records its adapter name and attaches the full-screen callback and the paid listener.
 * Dismissal or a failed show clears the ad and queues a reload. Revenue goes through an
 * AdRevenueTracker whose provider reads this manager's unit id and adapter name when each paid
 * event fires.
 */
package app.ads;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.badlogic.gdx.graphics.Color;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zentafen.three.game.AndroidLauncher;

import app.experiment.ExperimentHandler;
import app.gamecore.Constants;
import app.platform2.AdHelper;
import popup.ActionTask;

public final class RewardedAdManager {
    public static RewardedAdManager instance;
    public String adUnitId;
    public String adapterName;
    public RewardedAd rewardedAd;
    public AdRevenueTracker paidListener;
    /**
     * The dismiss and show-failure callbacks both clear the ad, set state 0, queue a non-forced
     * reload and post action 26. They reset the state first so that RewardedAdLoader's idle check
     * lets the reload through.
     */
    public FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public final void onAdDismissedFullScreenContent() {
            Log.d("d", "The ad failed to show.");
            RewardedAdManager.this.rewardedAd = null;
            AdHelper.setState(0);
            RewardedAdManager.this.activity.runOnUiThread(new RewardedAdLoader(RewardedAdManager.this, false));
            RewardedAdManager.this.activity.postRunnable(new ActionTask(26));
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError error) {
            Log.d("d", "The ad was dismissed.");
            RewardedAdManager.this.rewardedAd = null;
            AdHelper.setState(0);
            RewardedAdManager.this.activity.runOnUiThread(new RewardedAdLoader(RewardedAdManager.this, false));
            RewardedAdManager.this.activity.postRunnable(new ActionTask(26));
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            Log.d("d", "The ad failed to show.");
            RewardedAdManager.this.rewardedAd = null;
            AdHelper.setState(0);
        }
    };
    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            Log.d("d", "The ad failed to load.");
            // No retry is made here; the next load happens only when a RewardedAdLoader runs
            // again.
            RewardedAdManager.this.rewardedAd = null;
            AdHelper.setState(0);
        }

        @Override
        public final void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            ((Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "is_applovin_vs_admob")).booleanValue();
            Log.d("d", "The ad loaded.");
            RewardedAdManager.this.rewardedAd = rewardedAd;
            AdHelper.setState(2);
            // The adapter name is what the paid listener's provider returns, and it forms part of
            // the price-override key.
            RewardedAdManager.this.adapterName = RewardedAdManager.this.rewardedAd.getResponseInfo().getMediationAdapterClassName();
            RewardedAdManager.this.rewardedAd.setFullScreenContentCallback(RewardedAdManager.this.fullScreenCallback);
            // The listeners are attached to each newly loaded ad, because every load returns a new
            // RewardedAd object.
            RewardedAdManager.this.rewardedAd.setOnPaidEventListener(RewardedAdManager.this.paidListener);
            if (RewardedAdManager.this.activity != null) {
                RewardedAdManager.this.activity.postRunnable(new ActionTask(27));
            }
        }
    };
    /**
     * Used both to run loads on the Android UI thread and to post game-side ActionTasks.
     */
    public AndroidLauncher activity;
    public OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            Log.d("d", "onUserEarnedReward");
            // Earning the reward is reported separately as action 28; closing the ad still posts
            // action 26.
            RewardedAdManager.this.activity.postRunnable(new ActionTask(28));
        }
    };

    public RewardedAdManager(AndroidLauncher launcher) {
        // The provider reads the fields lazily, so adapterName stays null until the first
        // successful load.
        this.paidListener = new AdRevenueTracker("Rewarded_admob", new AdRevenueTracker.MediationProvider() {
            @Override
            public final String getUnitId() {
                return RewardedAdManager.this.adUnitId;
            }

            @Override
            public final String getMediationName() {
                return RewardedAdManager.this.adapterName;
            }
        });
        AdHelper.setState(0);
        this.activity = launcher;
        Color baseColor = Constants.BASE_COLOR;
        int sdkInt = Build.VERSION.SDK_INT;
        // One of two unit ids is picked, depending on whether the device API level equals
        // Constants.TRACK_PROGRESS.
        if (sdkInt == Constants.TRACK_PROGRESS) {
            this.adUnitId = "ca-app-pub-0000000000000000/0000000000";
        } else {
            this.adUnitId = "ca-app-pub-0000000000000000/1111111111";
        }

    }
}
