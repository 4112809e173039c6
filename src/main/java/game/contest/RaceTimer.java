/*
 * Counts down to the race's end with java.util.Calendar, in the default time zone, taking the
 * current time from the Actor2 passed in.
 */
package game.contest;

import app.platform2.Actor2;

import java.util.Calendar;

/**
 * Clock of the piggy race: the race runs over the weekend and ends on Monday at 00:00 in the
 * device's time zone.
 */
public final class RaceTimer {

    private RaceTimer() {
    }

    /**
     * Milliseconds from now to the next Monday 00:00:00. On a Monday the count runs to the Monday
     * after. For example Saturday 00:00 gives 172,800,000 (two days).
     */
    public static long remainingMillis(Actor2 now) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now.millis);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // Steps one day before the weekday check, so on a Monday the target is the next Monday,
        // not today's midnight that has already passed.
        end.add(Calendar.DATE, 1);
        while (end.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            end.add(Calendar.DATE, 1);
        }
        // Stepping by calendar days keeps local midnight across daylight-saving changes, so the
        // result need not be a multiple of 24 hours.
        return end.getTimeInMillis() - now.millis;
    }
}
