/*
 * Keeps the end of the ads-free period as epoch milliseconds in the profile prefs under END_KEY.
 * extend moves that end and tells the ad side, and isActive compares it with the clock.
 */
package adsfree;

import com.zentafen.three.game.EventDispatcher;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

/**
 * Timed ads-free (the ADS_FREE_TIMED item): a period without ads that ends at a time kept in the
 * profile prefs. Each grant adds its hours to what is left, or starts from now once the period has
 * run out.
 */
public final class AdsFreeTimer {
    public static final String END_KEY = "ads.free.timed.end";
    public static final long HOUR_MILLIS = 3600000L;

    private AdsFreeTimer() {
    }

    /**
     * Adds hours of ads-free time. For example, 24 granted with 2 hours left runs out in 26 hours.
     * The ad controllers are told at once, as for a bought ads-free.
     */
    public static void extend(int hours) {
        PlayerProfile profile = GameMain.getProfile();
        long now = System.currentTimeMillis();
        // Starts from the later of now and the stored end, so remaining time is kept, while a
        // lapsed or missing end (read as 0) starts from now. hours * HOUR_MILLIS is long
        // arithmetic, so 24 hours adds 86,400,000 ms without overflow.
        long end = Math.max(now, profile.prefs.getLong(END_KEY, 0L)) + hours * HOUR_MILLIS;
        // Flushed at once, so the new end survives a restart.
        profile.prefs.putLong(END_KEY, end).flush();
        // Refreshes profile.adsRemoved, which the ad controllers read.
        profile.isAdsRemoved();
        // Sent after adsRemoved is refreshed, so listeners reconfigure against the new state.
        EventDispatcher.send("reconfigure.ads", null);
    }

    /**
     * True while a granted period runs.
     */
    public static boolean isActive() {
        // With no stored end the default 0 is in the past, so the timer is inactive.
        return System.currentTimeMillis() < GameMain.getProfile().prefs.getLong(END_KEY, 0L);
    }
}
