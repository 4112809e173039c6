/*
 * Counts the reasons play is held as a set of integer handles: collect issues a fresh one and adds
 * it to the set, add removes it again, and start empties the set. isDone reports whether any
 * handle is still in the set.
 */
package core;

import com.badlogic.gdx.utils.IntSet;

/**
 * The level's play hold (GameScreen.progress). Whatever stops play for a while (a banner, a popup,
 * the intro badge, a tutorial) collects a handle and later adds it back; play is done, and the
 * level clock, hints and swaps wait, while any handle is out. start lets every handle go.
 */
public final class ParticleSystem {
    private final IntSet out = new IntSet();
    /**
     * Only ever grows and is not reset by start, so the first handle is 1, 0 is never issued, and
     * a handle from before start is never reissued.
     */
    private int lastHandle;

    /**
     * Hands out a new handle and holds play until it is added back.
     */
    public int collect() {
        lastHandle++;
        out.add(lastHandle);
        return lastHandle;
    }

    /**
     * Gives the handle back; true when it was out, false for one already given back, one from
     * before start, or 0.
     */
    public boolean add(int handle) {
        return out.remove(handle);
    }

    public boolean isDone() {
        // True while at least one handle is out, false once all are returned.
        return out.size > 0;
    }

    public void start() {
        out.clear();
    }
}
