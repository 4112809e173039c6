/*
 * update() builds the listener list on first use, works out today's number from the session clock
 * and compares it with each listener's stored day, resetting only the listeners whose stored day
 * differs.
 */
package app.daily;

import com.zentafen.three.game.GameMain;

import app.race.RaceHandler;
import app.selvafen.SelvaFenManager;

import java.util.Calendar;

/**
 * Runs the once-a-day resets: the lucky spin counter and the raced-today flag. Each listener keeps
 * the day of its last reset in preferences, so update() resets it once on the first call of every
 * new calendar day (device time zone). The scheduler calls update() whenever it refills its tasks.
 */
public final class DailyReset {

    public interface ResetListener {
        void onDayReset();
    }

    /**
     * Built lazily on the first update and then kept for the process.
     */
    public static ResetListener[] listeners;

    private DailyReset() {
    }

    /**
     * Today as one number, for example 20240317 for 17 March 2024.
     */
    public static int today() {
        Calendar calendar = Calendar.getInstance();
        // The time comes from the session that refreshSession returns, not directly from the
        // system clock.
        calendar.setTimeInMillis(GameMain.instance.refreshSession(500L).millis);
        // Encodes the year times 10000 plus the month times 100 plus the day; Calendar months
        // start at 0, hence the +1.
        return calendar.get(Calendar.YEAR) * 10000 + ( calendar.get(Calendar.MONTH) + 1 ) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resets every listener whose last reset was on an earlier day.
     */
    public static void update() {
        if (listeners == null) {
            listeners = new ResetListener[] { SelvaFenManager.getInstance(), new RaceHandler() };
        }
        int day = today();
        for (ResetListener listener : listeners) {
            // The key uses the class's simple name, so two listeners of the same class would share
            // one record.
            String key = "DailyReset_LAST_DAY_" + listener.getClass().getSimpleName();
            // A missing key reads as 0, which matches no real day, so a fresh install resets each
            // listener once; any change of day, backward as well, also triggers a reset.
            if (GameMain.getPreferences().getInteger(key, 0) != day) {
                // Stored and flushed before the listener runs, so an exception in onDayReset does
                // not bring the reset back later that day.
                GameMain.getPreferences().putInteger(key, day).flush();
                listener.onDayReset();
            }
        }
    }
}
