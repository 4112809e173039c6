/*
 * Tells whether the ads-free event is running: it reads the saved timer string from the game
 * preferences, parses it with RegionSource and checks it against the value of
 * GameMain.instance.refreshSession(500L).
 */
package app.ads;

import com.zentafen.three.game.GameMain;

import app.platform2.RegionSource;

/**
 * The ads-free event: a limited time, saved in the game preferences as a RegionSource string
 * under TIMER_KEY, during which the home screen's ads-free button shows the event animation and a
 * countdown instead of the offer.
 */
public final class AdsFreeEventManager {
    public static final String TIMER_KEY = "AdsFreeEventManager_TIMER";

    /**
     * True while a saved event timer has time left; false with no timer or an unreadable one.
     */
    public static boolean isActive() {
        // Without the key there is nothing to parse, so the event is off.
        if (!GameMain.getPreferences().contains(TIMER_KEY)) {
            return false;
        }
        RegionSource timer = RegionSource.parse(GameMain.getPreferences().getString(TIMER_KEY));
        // A string that RegionSource.parse cannot read gives null and counts as no event.
        return timer != null && !timer.isExpired(GameMain.instance.refreshSession(500L));
    }
}
