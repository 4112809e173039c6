/*
 * A mutable column and row pair. set overwrites both in place and returns the same object, so
 * calls can be chained.
 */
package geometry;

/**
 * A board slot: column (first index) and row (second index, row 0 at the bottom).
 */
public final class CellPosition {
    public int column;
    public int row;

    public CellPosition set(int column, int row) {
        this.column = column;
        this.row = row;
        return this;
    }
}
