/*
 * Decides when an ad may be shown, using elapsed time alone. showIfAllowed forwards a placement to
 * AdManager only when canShowAd allows it. canShowAd needs at least 15 minutes since the profile's
 * first play date and more than two minutes since lastShownTime. lastShownTime is set when the
 * class loads and again by reset; showAd leaves it unchanged.
 */
package app.gamecore;

import ads.AdManager;
import com.zentafen.three.game.GameMain;
import app.experiment.ExperimentHandler;

public final class AdFrequency {
    public static long lastShownTime;
    public static boolean wasShown;
    public static double elapsedSinceLast;
    public static long intervalMillis = 600_000;
    
    static {
        if (0L == 0L) {
            lastShownTime = System.currentTimeMillis();
        }
    }

    public static void reset() {
        // When the fs4_is_freq_after_close experiment value is true, lastShownTime keeps its old
        // value, so the two-minute wait still counts from the earlier time.
        if (!(Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "fs4_is_freq_after_close")) {
            lastShownTime = System.currentTimeMillis();
        }
        wasShown = false;
        elapsedSinceLast = 0;
    }
    
    public static void showIfAllowed(String placement) {
        if (canShowAd()) {
            showAd(placement);
        }
    }
    
    public static boolean canShowAd() {
        // cancel for first 15 minutes of playing
        if (System.currentTimeMillis() - GameMain.getProfile().getFirstPlayDate() < 900_000) {
            return false;
        }
        
        // For example, with lastShownTime set at t, an ad is allowed from t + 120,001 ms; exactly
        // 120,000 ms is still refused.
        return System.currentTimeMillis() - lastShownTime > 120_000;
    }
    
    public static void showAd(String placement) {
        AdManager.getInstance().show(placement);
    }
}
