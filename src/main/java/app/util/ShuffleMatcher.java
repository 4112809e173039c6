/*
 * Two copies of the same in-place shuffle, one for a List and one for an array.
 */
package app.util;

import com.badlogic.gdx.math.MathUtils;

import java.util.List;

/**
 * Puts contestants (or any values) in a random order, so the player does not always sit in the
 * same place and a pool can be sampled without replacement.
 */
public final class ShuffleMatcher {

    private ShuffleMatcher() {
    }

    /** Fisher-Yates shuffle of the list in place, drawing from MathUtils.random. */
    public static <T> void shuffle(List<T> list) {
        // Walks from the last index down, swapping each slot with one picked from 0 to i
        // inclusive, so every order is equally likely; a list of zero or one element is left
        // untouched.
        for (int i = list.size() - 1; i > 0; i--) {
            int j = MathUtils.random(i);
            T swap = list.get(i);
            // The list must support set, because an unmodifiable list throws here.
            list.set(i, list.get(j));
            list.set(j, swap);
        }
    }

    /** Fisher-Yates shuffle of the array in place, drawing from MathUtils.random. */
    public static <T> void shuffleArray(T[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            int j = MathUtils.random(i);
            T swap = array[i];
            array[i] = array[j];
            array[j] = swap;
        }
    }
}
