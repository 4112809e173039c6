/*
 * Holds the data of one weighted choice: a list of Entry nodes, each a weight and a value, plus
 * the default. The code here only stores them and picks nothing.
 */
package app.events;

import app.collections.ListNode;
import app.collections.PoolEntry;

/**
 * A weighted choice for one spawn column: each entry's weight is its chance in percent of giving
 * its value, tried in list order; when no entry is chosen the choice is defaultValue.
 */
public final class ScoreTimer<T> {
    public final PoolEntry<Entry> entries = new PoolEntry<>();
    public final T defaultValue;

    public ScoreTimer(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static final class Entry extends ListNode {
        public float weight;
        public Object value;

        /**
         * Clears weight and value as well as the node's own state, so a reused entry carries
         * nothing over from its last use.
         */
        @Override
        public void reset() {
            super.reset();
            weight = 0f;
            value = null;
        }
    }
}
