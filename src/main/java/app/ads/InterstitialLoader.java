/*
 * Runnable that requests a new AdMob interstitial, with the result arriving in the manager's
 * loadCallback. Its only constructor sets force to false, so it loads only when no ad is held and
 * the player has not removed ads.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zentafen.three.game.GameMain;

public final class InterstitialLoader implements Runnable {
    public final InterstitialManager manager;
    public final boolean force;

    public InterstitialLoader(InterstitialManager manager) {
        this.manager = manager;
        force = false;
    }

    @Override
    public final void run() {
        if ((force || manager.interstitialAd == null) && !GameMain.getProfile().adsRemoved) {
            AdRequest request = (new AdRequest.Builder()).build();
            InterstitialAd.load(manager.activity, manager.adUnitId, request, manager.loadCallback);
        }
    }
}
