/*
 * Immutable millisecond timestamps taken from a swappable, monotonic-ish clock. Every no-argument
 * constructor call reads the static timer, so replacing timer changes how all later snapshots are
 * taken. The Clock never reads earlier than the latest snapshot passed to track, which protects
 * timers from a device clock set back. Snapshots survive a save as plain decimal text.
 */
package app.platform2;

/**
 * A snapshot of the game clock: the time in milliseconds when it was taken. GameMain.refreshSession
 * hands out the current snapshot, and timers (RegionSource) measure from one snapshot to another.
 * Saved and restored as its decimal millis (toString/parse).
 */
public final class Actor2 {

    /**
     * The clock every snapshot reads. The Android launcher replaces it with a ClockInfoProvider.
     */
    public static Clock timer = new Clock();

    public final long millis;

    /**
     * A snapshot of the current time.
     */
    public Actor2() {
        // Reads whichever Clock is installed at the time of the call.
        this(timer.nowMillis());
    }

    public Actor2(long millis) {
        this.millis = millis;
    }

    /**
     * A new snapshot of the current time. This one keeps its time, so whoever stored it still
     * measures from it.
     */
    public Actor2 recycle() {
        // Recycling allocates a fresh snapshot and does not track it; only Clock.track raises the
        // floor.
        return new Actor2();
    }

    /**
     * A separate snapshot of the same time.
     */
    public Actor2 copy() {
        return new Actor2(millis);
    }

    /**
     * Reads what toString wrote. Null or text that is not a number gives null.
     */
    public static Actor2 parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Trimming accepts surrounding whitespace, so " 1500 " gives 1500; an empty or
            // non-numeric string gives null.
            return new Actor2(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return Long.toString(millis);
    }

    /**
     * Wall-clock time that never runs backwards: once a snapshot has been tracked, a device clock
     * set back before it still reads as that snapshot's time.
     */
    public static class Clock {
        public long lastTracked;

        public long nowMillis() {
            // Example: with the system clock at 1000 and lastTracked at 5000, the reading is 5000
            // until the system clock passes it.
            return Math.max(System.currentTimeMillis(), lastTracked);
        }

        /**
         * Remembers the snapshot handed out, so later readings are never earlier than it.
         */
        public void track(Actor2 snapshot) {
            // Only raises the floor; tracking an older snapshot leaves lastTracked unchanged.
            if (snapshot.millis > lastTracked) {
                lastTracked = snapshot.millis;
            }
        }
    }
}
