/*
 * Holds global rewarded-ad state in static fields and forwards load and show requests to
 * AdRegistry.controller when one exists. The state moves 0 to 1 when a load is recorded, to 2 once
 * a load completes, and back to 0 when an ad is shown. showRewarded must store the listener before
 * the ad opens, because the controller's outcome reaches it only through the static listener
 * field. All calls become no-ops on platforms without a controller, except the stored listener and
 * placement.
 */
package app.platform2;

import ads.AdRegistry;

/**
 * Static facade to the ad controller for rewarded video. showRewarded keeps the caller's listener
 * and asks the controller to show the ad; the controller's callbacks reach the listener through
 * popup.ActionTask (25, 28 and 29 reward it, 26 reports a close without reward), and the listener
 * is cleared after either call. When a rewarded ad finishes loading, the ready callback is invoked
 * (app.ads2.BackgroundTask 0, ActionTask 27). GameMain also keeps its rate-prompt idle timer here.
 */
public final class AdHelper {

    /**
     * Rewarded ad state: 0 none, 1 a load is running, 2 an ad is loaded and can be shown.
     */
    public static int state;
    /**
     * Revenue reported for the loaded rewarded ad.
     */
    public static double rewardedRevenue;
    /**
     * True once a platform with ads has started (the Android launcher's init).
     */
    public static boolean enabled;
    /**
     * Ad mode the platform started in; GameMain shows its rate prompt only in mode 0.
     */
    public static int mode;
    /**
     * Set when the game's full initialization has run; GameMain.dispose resets the state then.
     */
    public static boolean initialized;
    /**
     * Seconds of rendering since the rate prompt was last considered.
     */
    public static double idleSeconds;
    /**
     * Placement of the rewarded ad last asked for.
     */
    public static String activeAd;
    /**
     * Receiver of the current rewarded outcome; showRewarded replaces it, so only the latest
     * caller is told.
     */
    public static Listener listener;
    /**
     * Receiver of the loaded-ad notice.
     */
    public static Callback callback;
    /**
     * Effect a listener leaves behind for the screen that closes after the ad.
     */
    public static Runnable pendingEffect;

    /**
     * Marks ads as available and records the start mode; nothing here checks whether it has
     * already been called.
     */
    public static void init(int startMode) {
        mode = startMode;
        enabled = true;
    }

    public static boolean isRewardedReady() {
        return state == 2;
    }

    public static synchronized void setState(int newState) {
        state = newState;
    }

    /**
     * Kind 0: a rewarded ad is being shown, so none is loaded any more. Kind 1: a rewarded load
     * was issued.
     */
    public static void recordShow(int kind) {
        // Any kind other than 0 counts as a load, e.g. kind 2 sets state 1.
        setState(kind == 0 ? 0 : 1);
    }

    /**
     * Shows a rewarded ad for the placement; the listener hears whether it was watched. Without an
     * ad controller (no ads on this platform) nothing is shown and the listener is kept.
     */
    public static void showRewarded(String placement, Listener rewardListener) {
        // Stored before the controller check, so the listener and placement change even when no ad
        // can be shown.
        listener = rewardListener;
        activeAd = placement;
        if (AdRegistry.controller != null) {
            AdRegistry.controller.showRewarded(placement);
        }
    }

    /**
     * Asks the controller to load the next ad: kind 2 a rewarded ad, any other kind an
     * interstitial.
     */
    public static void requestAd(int kind) {
        if (AdRegistry.controller == null) {
            return;
        }
        // Only kind 2 loads a rewarded ad; kinds 0, 1 and any other value load an interstitial.
        if (kind == 2) {
            AdRegistry.controller.loadRewarded(false);
        } else {
            AdRegistry.controller.loadInterstitial();
        }
    }

    /**
     * Hears how a rewarded ad ended: watched to the reward, or closed without it.
     */
    public interface Listener {
        void onRewarded();

        void onClosed();
    }

    /**
     * Told that a rewarded ad has loaded and can be shown.
     */
    public interface Callback {
        void onReady();
    }
}
