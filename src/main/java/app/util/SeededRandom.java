/*
 * Adds an inclusive range pick to libGDX's xorshift128+ generator.
 */
package app.util;

import com.badlogic.gdx.math.RandomXS128;

/**
 * A random generator whose sequence can be saved and restored (getState/setState), so contests
 * replay the same picks after a restart.
 */
public final class SeededRandom extends RandomXS128 {

    /** A random int from start to end, both inclusive. */
    public int nextInRange(int start, int end) {
        // For 2 and 5, nextInt(4) gives 0 to 3, so the result is 2 to 5; end must not be below
        // start, since the bound passed to nextInt must be positive.
        return start + nextInt(end - start + 1);
    }
}
