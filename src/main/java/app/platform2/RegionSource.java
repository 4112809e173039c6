/*
 * Pairs a start snapshot with a duration and derives elapsed and remaining time by subtracting
 * millis values, so it never reads a clock itself. parse and toString convert it to and from text.
 */
package app.platform2;

/**
 * A saved countdown that does not tick: it holds the snapshot it started from and its duration,
 * and every question is answered against the snapshot the caller passes in. Saved as
 * "FutureNonTickableSignatureTimer:&lt;duration ms&gt;,&lt;start ms&gt;".
 */
public final class RegionSource {

    public static final String PREFIX = "FutureNonTickableSignatureTimer:";

    public final Actor2 start;
    public final long duration;

    public RegionSource(Actor2 start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    /**
     * Milliseconds from the start to now; negative when now is before the start.
     */
    public long getElapsed(Actor2 now) {
        // With start 1000 and now 500 this gives -500.
        return now.millis - start.millis;
    }

    /**
     * Milliseconds left at now; negative once the timer has run out. For example 900000 started
     * at 1000 gives 899000 at 2000.
     */
    public long getRemaining(Actor2 now) {
        return duration - getElapsed(now);
    }

    /**
     * True once no time is left at now.
     */
    public boolean isExpired(Actor2 now) {
        // Exactly zero remaining already counts as expired.
        return getRemaining(now) <= 0L;
    }

    /**
     * Reads what toString wrote. Null, text without the prefix or with a bad number gives null.
     */
    public static RegionSource parse(String text) {
        if (text == null || !text.startsWith(PREFIX)) {
            return null;
        }
        String body = text.substring(PREFIX.length());
        // The first comma splits the duration from the start text; everything after it goes to
        // Actor2.parse.
        int comma = body.indexOf(',');
        if (comma < 0) {
            return null;
        }
        Actor2 begin = Actor2.parse(body.substring(comma + 1));
        if (begin == null) {
            return null;
        }
        try {
            // Spaces around the duration are ignored; overflowing or non-numeric text ends in the
            // catch.
            return new RegionSource(begin, Long.parseLong(body.substring(0, comma).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return PREFIX + duration + "," + start;
    }
}
