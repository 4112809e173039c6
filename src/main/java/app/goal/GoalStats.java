/*
 * Keeps one shared, mutable static map from GoalKey to a count. GoalKey compares on kind and
 * colour only, so two gems of the same kind and colour add to the same entry.
 */
package app.goal;

import app.bubble.Gem;

import java.util.HashMap;

/**
 * Counts of the gems collected in the current level, by kind and colour. The level screen clears
 * the map when a level starts; goal listeners add one per gem placed or matched.
 */
public final class GoalStats {

    /**
     * Static and unsynchronized, so every update to it has to come from one thread.
     */
    public static HashMap<GoalKey, Integer> counts = new HashMap<>();

    private GoalStats() {
    }

    /**
     * A gem kind (type) with its colour. Two keys with the same kind and colour are equal.
     */
    public static final class GoalKey {
        public final int kind;
        public final int color;

        /**
         * The gem's type and colour are copied as ints, so later changes to the gem do not change
         * an existing key.
         */
        public GoalKey(Gem gem) {
            this(gem.type, gem.color);
        }

        public GoalKey(int kind, int color) {
            this.kind = kind;
            this.color = color;
        }

        @Override
        public boolean equals(Object other) {
            // instanceof is false for null, so equals(null) returns false without a separate
            // check.
            if (!(other instanceof GoalKey)) {
                return false;
            }
            GoalKey key = (GoalKey) other;
            return key.kind == kind && key.color == color;
        }

        @Override
        public int hashCode() {
            // For kind 2 and colour 3 the hash is 2*31 + 3 = 65. Distinct pairs can collide, for
            // example (0, 31) and (1, 0) both give 31, and equals then tells them apart.
            return kind * 31 + color;
        }

        @Override
        public String toString() {
            return kind + ":" + color;
        }
    }
}
