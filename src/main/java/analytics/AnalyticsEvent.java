/*
 * Stores parameters in two parallel arrays, keys and values, which start at 8 slots and double
 * when full; count marks how many slots are in use. put keeps each key once, so a repeated key
 * overwrites its value in place and keeps its position. reset clears only the used slots and keeps
 * the grown arrays, so a pooled event reuses its capacity.
 */
package analytics;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * An analytics event: a name and its parameters as ordered key/value pairs. Events come from
 * Pools (create() or Pools.obtain) and go to the analytics sinks (Analytics.backend, VANSystem,
 * EventDispatcher), which read the first count pairs through keys and getValue.
 */
public class AnalyticsEvent implements Pool.Poolable {
    public String name;
    public String[] keys = new String[8];
    /** Number of pairs in use; keys[i] and getValue(i) are valid for i below it. */
    public int count;
    private Object[] values = new Object[8];

    public static AnalyticsEvent create() {
        return Pools.obtain(AnalyticsEvent.class);
    }

    /** Sets the parameter key to value: replaces the value of a key already present, else appends. */
    public void put(String key, Object value) {
        // Linear search by equals; the first match is overwritten and count stays the same.
        for (int i = 0; i < count; i++) {
            if (keys[i].equals(key)) {
                values[i] = value;
                return;
            }
        }
        // Full arrays grow to twice their size: the ninth pair turns 8 slots into 16, copying the
        // first count pairs across.
        if (count == keys.length) {
            String[] newKeys = new String[count * 2];
            Object[] newValues = new Object[count * 2];
            System.arraycopy(keys, 0, newKeys, 0, count);
            System.arraycopy(values, 0, newValues, 0, count);
            keys = newKeys;
            values = newValues;
        }
        keys[count] = key;
        values[count] = value;
        count++;
    }

    /** The value of the pair at index, or null outside 0..count-1. */
    public Object getValue(int index) {
        if (index < 0 || index >= count) {
            return null;
        }
        return values[index];
    }

    /** Clears name and parameters, so a pooled event starts empty. */
    @Override
    public void reset() {
        name = null;
        for (int i = 0; i < count; i++) {
            keys[i] = null;
            values[i] = null;
        }
        count = 0;
    }

    /** The parameters as {key=value, ...}. */
    @Override
    public String toString() {
        // The event name is left out; only the pairs are printed, in insertion order.
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(keys[i]).append('=').append(values[i]);
        }
        return text.append('}').toString();
    }
}
