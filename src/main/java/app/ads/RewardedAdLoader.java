/*
 * Runnable that starts an AdMob rewarded-ad load for its manager, guarded by the shared
 * AdHelper.state. In that state, 0 is idle, 1 is loading and 2 is loaded.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.platform2.AdHelper;

public final class RewardedAdLoader implements Runnable {
    public final RewardedAdManager manager;
    public final boolean force;

    public RewardedAdLoader(RewardedAdManager manager, boolean force) {
        this.manager = manager;
        this.force = force;
    }

    @Override
    public final void run() {
        // Loading is allowed when forced, when idle, or when marked loaded with no ad held. State
        // 1 blocks duplicate requests.
        if (force || AdHelper.state == 0 || manager.rewardedAd == null && AdHelper.state == 2) {
            // The state is set to loading before the request, so another loader queued meanwhile
            // skips.
            AdHelper.setState(1);
            AdRequest request = (new AdRequest.Builder()).build();
            RewardedAd.load(this.manager.activity, this.manager.adUnitId, request, this.manager.loadCallback);
        }
    }
}
