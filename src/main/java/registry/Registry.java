/*
 * Collects the board's tile rules in one shared set and runs them over the whole grid in one pass.
 */
package registry;

import app.scene.Cell;
import app.scene.TileListener;
import grid.GridMath;

import java.util.HashSet;

/**
 * The tile rules of the current board: every multi-cell object registers the rule that links
 * its cells (BoardBonusRule) here when its first cell is built, and the board runs the active
 * rules over all cells once the level's cells are in place.
 */
public final class Registry {
    private static Registry instance;

    /**
     * Being a HashSet, the set keeps a rule added twice only once, and the order in which rules
     * run is not fixed.
     */
    public final HashSet<TileListener> listeners = new HashSet<>();

    public static Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    /**
     * Hands every cell of the level to each active rule, then switches the rules off until cells
     * of their kind are built again.
     */
    public void linkTiles(GridMath grid, int columns, int rows) {
        // Each active rule sees every cell, column by column and, within a column, row by row;
        // inactive rules are skipped entirely.
        for (TileListener listener : listeners) {
            if (!listener.isActive()) {
                continue;
            }
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    Cell cell = grid.cellAt(column, row);
                    listener.onTile(cell);
                }
            }
        }
        // Switching off is a separate second loop, so no rule is turned off until every active
        // rule has seen all cells.
        for (TileListener listener : listeners) {
            listener.setActive(false);
        }
    }
}
