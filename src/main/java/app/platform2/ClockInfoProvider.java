/*
 * Android Clock that advances with SystemClock.elapsedRealtime after the first tracked snapshot,
 * ignoring wall-clock changes. track anchors a wall time to a boot-relative time and persists
 * lastTracked, and the constructor restores it. Readings are therefore never below any snapshot
 * tracked in this or an earlier launch.
 */
package app.platform2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * The device clock for Android. Between two tracked snapshots it counts with the boot-relative
 * elapsed time, so setting the device clock forward or back does not move the game's timers while
 * the game runs. The last tracked time is kept across launches, so the clock never reads earlier
 * than it.
 */
public final class ClockInfoProvider extends Actor2.Clock {

    public final SharedPreferences store;
    /**
     * Elapsed time since boot when the last snapshot was tracked; -1 before the first one.
     */
    public long trackedRealtime = -1L;
    /**
     * Wall time of the last tracked snapshot, paired with trackedRealtime as the anchor.
     */
    public long trackedWall;

    public ClockInfoProvider(Context context) {
        this.store = context.getSharedPreferences("clock_info", Context.MODE_PRIVATE);
        // Restored floor: a device clock set back before the last session's latest snapshot still
        // reads as that snapshot's time.
        this.lastTracked = store.getLong("last.tracked", 0L);
    }

    @Override
    public long nowMillis() {
        if (trackedRealtime < 0L) {
            // Before any track this is the base behaviour: system time, floored at the restored
            // lastTracked.
            return super.nowMillis();
        }
        // Example: tracked at wall 10000 and realtime 2000; at realtime 5000 the reading is 13000,
        // whatever the device clock says.
        long sinceTracked = SystemClock.elapsedRealtime() - trackedRealtime;
        return Math.max(trackedWall + sinceTracked, lastTracked);
    }

    @Override
    public void track(Actor2 snapshot) {
        super.track(snapshot);
        trackedWall = snapshot.millis;
        trackedRealtime = SystemClock.elapsedRealtime();
        // apply writes in the background, so the saved floor can lag slightly behind a crash.
        store.edit().putLong("last.tracked", lastTracked).apply();
    }
}
