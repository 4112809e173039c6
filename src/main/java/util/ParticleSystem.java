/*
 * Tracks held ids in an IntSet, with a counter that hands out new ones.
 */
package util;

import com.badlogic.gdx.utils.IntSet;

/**
 * A busy lock shared by several holders: acquire hands out a new id and holds it, remove(id) lets that
 * id go, and the lock is active while any id is held. Letting go of an id twice, or of one from
 * before clear, does nothing.
 */
public final class ParticleSystem {
    private final IntSet held = new IntSet();
    private int lastId;

    public int acquire() {
        // Ids start at 1 and keep rising across clear, so an id from before clear never matches
        // one held after it.
        lastId++;
        held.add(lastId);
        return lastId;
    }

    public void remove(int id) {
        held.remove(id);
    }

    public boolean isActive() {
        // IntSet.size counts the held ids; 0 means the lock is idle.
        return held.size > 0;
    }

    public void clear() {
        held.clear();
    }
}
