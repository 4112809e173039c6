/*
 * Keeps a 9 x 11 map from drawn slot to gem, rebuilt on each board update. refresh must run first:
 * it bumps the tick and zeroes the counters, then updateCell runs once per cell, recording each
 * gem where it is drawn and folding the cell's flags into settled, busy and locked. getActor
 * checks an entry against the gem's current position when it is asked for, so stale entries are
 * dropped lazily instead of the map being cleared each tick. cursor is shared scratch for add,
 * updateCell and getActor, so what it holds only lasts until the next of these calls.
 */
package logic;

import app.bubble.Gem;
import app.scene.Cell;
import geometry.CellPosition;
import grid.GridMath;

/**
 * Where the gems are drawn, as opposed to the cells they belong to: slots[column][row] holds the
 * gem whose centre lies in that slot, as last recorded, and stamps the board tick of that record.
 * A falling gem belongs to its target cell long before it gets there, so the gravity pass and the
 * effects ask this map what physically occupies a slot.
 *
 * <p>Each board update records the board's gems, then refresh starts a new tick and updateCell
 * counts every cell again: counts by colour, and whether everything has come to rest.
 */
public final class SlotGrid {
    /**
     * Rows tracked, the board's largest row count.
     */
    public static final int LIMIT = 11;
    /**
     * Columns tracked, the board's largest column count.
     */
    public static final int COLUMNS = 9;

    /**
     * refresh never clears entries. A gem that moved leaves its old entry behind until getActor
     * finds the gem elsewhere or a later record overwrites that slot.
     */
    public final Gem[][] slots = new Gem[COLUMNS][LIMIT];
    /**
     * A stamp of 0 marks a cleared slot, but entries recorded before the first refresh also carry
     * tick 0.
     */
    public final long[][] stamps = new long[COLUMNS][LIMIT];
    public long tick;
    /**
     * Gems on the board by colour (0 to 6, 7 = no colour), counted since the last refresh.
     */
    public final int[] counts = new int[8];
    /**
     * Scratch position for callers that locate a gem.
     */
    public final CellPosition cursor = new CellPosition();
    /**
     * Counted since the last refresh: settled while no gem falls, slides or swaps; busy while a
     * cell or gem still has work pending (a delay, a removal, held references). locked is true
     * whenever the board is not both settled and free.
     */
    public boolean settled = true;
    public boolean busy;
    public boolean locked;

    /**
     * Writes the slot under the gem's centre into position; the slot may lie outside the map.
     */
    public void locate(Gem gem, CellPosition position) {
        position.column = GridMath.xToCol(gem.getGridX());
        position.row = GridMath.yToRow(gem.getGridY());
    }

    /**
     * Records the gem in the slot under its centre, stamped with the current tick, and leaves
     * that slot in position. Nothing is recorded when the slot lies outside the map.
     */
    public void record(Gem gem, CellPosition position) {
        locate(gem, position);
        if (isInside(position.column, position.row)) {
            slots[position.column][position.row] = gem;
            stamps[position.column][position.row] = tick;
        }
    }

    /**
     * Records a gem that has just been placed or spawned.
     */
    public void add(Gem gem) {
        record(gem, cursor);
    }

    /**
     * The gem drawn in the slot, or null. A recorded gem that has since moved on, been freed or
     * left the board no longer counts, and its entry is dropped.
     */
    public Gem getActor(int column, int row) {
        if (!isInside(column, row)) {
            return null;
        }
        Gem gem = slots[column][row];
        if (gem == null) {
            return null;
        }
        // cursor is borrowed for the check and its column and row are put back afterwards, so a
        // caller that left a position in cursor, as add and updateCell do, does not see it change.
        CellPosition position = cursor;
        int oldColumn = position.column;
        int oldRow = position.row;
        locate(gem, position);
        boolean here = position.column == column && position.row == row;
        position.column = oldColumn;
        position.row = oldRow;
        // For example, a gem recorded at (2, 5) that has since fallen to (2, 6) makes getActor(2,
        // 5) return null and clear that entry.
        if (gem.isDead() || gem.getParent() == null || !here) {
            slots[column][row] = null;
            stamps[column][row] = 0L;
            return null;
        }
        return gem;
    }

    /**
     * Starts a new tick: the colour counts and the rest state are counted again by updateCell.
     */
    public void refresh() {
        tick++;
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
        settled = true;
        busy = false;
        locked = false;
    }

    /**
     * Counts one cell into this tick and records its gem where it is drawn.
     */
    public void updateCell(Cell cell) {
        // Bit 1 is the cell's busy bit; queued hits still have to resolve.
        if (cell.hasFlag(1) || cell.pendingDelays > 0 || cell.pendingRemovals > 0) {
            busy = true;
        }
        Gem gem = cell.gem;
        if (gem != null) {
            record(gem, cursor);
            // A gem whose colour lies outside 0..7 is still recorded but adds to no count.
            if (gem.color >= 0 && gem.color < counts.length) {
                counts[gem.color]++;
            }
            // 4 falling, 32 sliding, 1 swapping; 8 removed but still animating.
            if (gem.hasFlag(4 | 32 | 1)) {
                settled = false;
            }
            if (gem.hasFlag(8) || gem.refCount > 0 || gem.hasActions()) {
                busy = true;
            }
        }
        // locked is recomputed after every cell, so it holds the whole tick's answer only after
        // the last cell; between cells it reflects only the cells seen so far.
        locked = !settled || busy;
    }

    private static boolean isInside(int column, int row) {
        return column >= 0 && row >= 0 && column < COLUMNS && row < LIMIT;
    }
}
