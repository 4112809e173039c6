/*
 * Builds the hint's pool of gems. setEnabled(false) scans every cell of the current level and
 * keeps each gem whose cell is ready and for which CellShuffler.findMove reports a swap that
 * matches. setEnabled(true) only empties the pool. clear resets the pool, the pick and the flag
 * together.
 */
package gameplay;

import com.badlogic.gdx.utils.Array;

import app.bubble.Gem;
import app.scene.Cell;
import board.BoardGroup;
import config.BoardConfig;

/**
 * Picks the gem the automatic hint points at (GameScreen.update). Switching it off takes the
 * board as it stands: candidates then holds every gem that one swap would line up into a match
 * (CellShuffler.findMove), and the hint picks one of them into selected. selected is kept from one
 * hint to the next, so the next pick can avoid it; clear forgets both for a new level.
 */
public final class SwipeCellShuffler {
    public final BoardGroup board;
    /**
     * The array is unordered (the false argument), so removing an item may reorder the rest. It is
     * backed by a typed Gem array.
     */
    public final Array<Gem> candidates = new Array<>(false, 16, Gem.class);
    public Gem selected;
    /**
     * While enabled the picker follows the board and holds no list of its own.
     */
    public boolean enabled = true;

    public SwipeCellShuffler(BoardGroup board) {
        this.board = board;
    }

    /**
     * Off gathers the candidates from the board as it stands; on drops them again.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Candidates are emptied before the early return. Turning the picker on, or calling this
        // with no level loaded, therefore always leaves candidates empty.
        candidates.clear();
        if (enabled || BoardConfig.level == null) {
            return;
        }
        for (int column = 0; column < BoardConfig.level.columns; column++) {
            for (int row = 0; row < BoardConfig.level.rows; row++) {
                Cell cell = board.getCell(column, row);
                // Each findMove call that finds a swap also overwrites the shuffler's pending.
                // After this scan, pending holds the swap of the last gem that had one.
                if (cell.gem != null && cell.ready && board.shuffler.findMove(column, row) != null) {
                    candidates.add(cell.gem);
                }
            }
        }
    }

    /**
     * A new level: no gem of the last one is kept.
     */
    public void clear() {
        candidates.clear();
        selected = null;
        // enabled is set directly rather than through setEnabled, so no scan runs here.
        enabled = true;
    }
}
