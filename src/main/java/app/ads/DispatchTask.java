/*
 * Runs one of several small jobs picked by the action code, casting target to the type that code
 * expects. A mismatched target throws ClassCastException. Codes 0 and 1 drive interstitial and
 * rewarded ads, 2 tears down a banner and 3 forwards AppLovin revenue. Code 4 loads bad-word
 * patterns and 5 decodes an image for a reward slot, then hands it back to the render thread. Any
 * other code does nothing.
 */
package app.ads;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.JsonReader;

import java.util.regex.Pattern;

import app.listeners.ActionTask;
import app.ads2.Interactive;
import b6.ProfileData;
import analytics.AnalyticsManager;
import com.zentafen.three.game.GameMain;

public final class DispatchTask implements Runnable {
    public final int action;
    public final Object target;

    public DispatchTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0:
                // The target must be the interstitial retry task, and the manager is reached
                // through its listener.
                InterstitialManager interstitialManager = ((InterstitialManager.LoadListener.RetryTask) target).listener.manager;
                interstitialManager.activity.runOnUiThread(new InterstitialLoader(interstitialManager));
                break;
            case 1:
                RewardedAdManager rewardedManager = (RewardedAdManager)target;
                if (rewardedManager.rewardedAd != null) {
                    // Shows the held ad with the reward listener; with none held, a non-forced
                    // load is queued instead and nothing is shown now.
                    rewardedManager.rewardedAd.show(rewardedManager.activity, rewardedManager.rewardListener);
                } else {
                    rewardedManager.activity.runOnUiThread(new RewardedAdLoader(rewardedManager, false));
                }

                return;
            case 2:
                Interactive banner = (Interactive)target;
                if (banner.adView != null) {
                    // The view is destroyed, detached from any ViewGroup parent and nulled, so
                    // dispatching again is a no-op.
                    banner.adView.destroy();
                    if (banner.adView.getParent() != null && banner.adView.getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup)banner.adView.getParent();
                        parent.removeView(banner.adView);
                    }

                    banner.adView = null;
                }
                break;
            case 3:
                MaxAd maxAd = (MaxAd)target;
                // AppLovin revenue is in dollars, and the long cast truncates: 0.0123456789
                // becomes 12345 micros.
                GameMain.getProfile().trackRevenue((long)(maxAd.getRevenue() * 1E06), "USD");
                break;
            case 4:
                ProfileData filter = (ProfileData)target;
                String json = null;

                try {
                    // A missing or unreadable file leaves json null, so the filter stays unloaded.
                    json = Gdx.files.internal("badWords/patternsBadWords.json").readString();
                } catch (Throwable ignored) {
                }

                if (json != null) {
                    String[] sources = new JsonReader().parse(json).getChild("patterns").parent.asStringArray();
                    Pattern[] patterns = new Pattern[sources.length];

                    for(int i = 0; i < sources.length; ++i) {
                        // Flag 2 is Pattern.CASE_INSENSITIVE.
                        patterns[i] = Pattern.compile(sources[i], 2);
                    }

                    // The patterns are stored before loaded is set, so a reader that checks loaded
                    // first finds the array filled.
                    filter.patterns = patterns;
                    filter.loaded = true;
                }
                break;
            case 5:
                AnalyticsManager.RewardSlot request = (AnalyticsManager.RewardSlot)target;
                // Slots that are already loaded or were disposed are skipped.
                if (request.loaded || request.disposed) {
                    break;
                }

                // The image is decoded and prepared on this thread; the result goes to the render
                // thread through ActionTask 5.
                TextureData data = TextureData.Factory.loadFromFile(Gdx.files.local(request.imagePath), false);
                if (!data.isPrepared()) {
                    data.prepare();
                }

                Gdx.app.postRunnable(new ActionTask(5, request, data));
                break;
            // Library-only cases (SDK internals) are not part of this program.
        }

    }
}
