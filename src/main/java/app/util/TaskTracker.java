/*
 * Keeps an ever-increasing id counter and a set of ids not yet completed: next adds an id,
 * complete removes it, and hasPending reports whether any are left.
 */
package app.util;

import com.badlogic.gdx.utils.IntSet;

/**
 * Hands out ids for pieces of work started together (the coins of one coin rain) and tells when
 * every one of them has been completed.
 */
public final class TaskTracker {

    private final IntSet pending = new IntSet();
    private int lastId;

    /**
     * A new id, pending until complete is called with it.
     */
    public int next() {
        // Ids start at 1, and clear does not rewind lastId, so an id handed out before a clear
        // never matches a new one.
        int id = ++lastId;
        pending.add(id);
        return id;
    }

    /**
     * Marks the id done; an unknown or already completed id changes nothing.
     */
    public void complete(int id) {
        pending.remove(id);
    }

    public boolean hasPending() {
        return pending.size > 0;
    }

    /**
     * Forgets every pending id.
     */
    public void clear() {
        pending.clear();
    }
}
