/*
 * Keeps static session timing state: a Clock stamped with wall-clock time, and a running flag.
 */
package util;

/**
 * Times the current play session for the ad pacing: clock counts from the moment it was last
 * reset, and running says whether a timed stretch is under way. The full initialization resets
 * the clock and stops it.
 */
public final class SessionTimer {
    public static final Clock clock = new Clock();
    public static boolean running;

    private SessionTimer() {
    }

    /**
     * A wall-clock stopwatch.
     */
    public static final class Clock {
        /**
         * Stamped when SessionTimer's static clock is first created, before any reset. Elapsed
         * time is System.currentTimeMillis() minus this value.
         */
        public long startMillis = System.currentTimeMillis();

        /**
         * Starts counting again from now.
         */
        public void reset() {
            startMillis = System.currentTimeMillis();
        }
    }
}
