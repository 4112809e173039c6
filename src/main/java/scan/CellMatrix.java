/*
 * Pairs the grid with a fixed 9 by 11 flag table indexed column first, so indexing past column 8
 * or row 10 throws.
 */
package scan;

import grid.GridMath;

/**
 * Scratch table over the board's cells for the per-update run marking: flags[column][row] tells
 * whether the cell's gem may take part in a run.
 */
public final class CellMatrix {
    public final GridMath grid;
    public final boolean[][] flags = new boolean[9][11];

    public CellMatrix(GridMath grid) {
        this.grid = grid;
    }
}
