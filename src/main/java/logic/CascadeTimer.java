/*
 * A set of flags shared between the board's clear logic and its end-of-cascade check. flush reads
 * only locked and clears running; pending and dirty are not touched here.
 */
package logic;

import app.screens.GameScreen;
import board.BoardGroup;

/**
 * Work left for when a cascade has run out. Each clear sets pending and dirty; the board calls
 * flush once it has settled with no run left. locked holds the flush back (for example while
 * the finish bonus plays). running is set while a hit on a spreading tile works its way through
 * the board, and ends with the cascade.
 */
public final class CascadeTimer {
    public final BoardGroup board;
    public boolean pending;
    public boolean dirty;
    public boolean locked;
    public boolean running;

    public CascadeTimer(BoardGroup board) {
        this.board = board;
    }

    /**
     * The board has settled after clears: when no swap can make a match any more, the screen
     * deals with it (a shuffle, or the no-more-matches banner).
     */
    public void flush() {
        // A locked flush does nothing at all, and running also stays set.
        if (locked) {
            return;
        }
        running = false;
        GameScreen screen = GameScreen.instance;
        // hasMatch(null) judges the live board and, as a side effect, sets or clears the
        // shuffler's pending swap. It runs only when a screen exists and is playable.
        if (screen != null && screen.isPlayable() && !board.shuffler.hasMatch(null)) {
            screen.showBonus();
        }
    }
}
