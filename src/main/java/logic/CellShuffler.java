/*
 * hasMoves is a cheap colour count over the gems a shuffle may move. hasMatch and findMove try
 * neighbouring swaps through canSwapWith. canSwapWith first checks that both gems can move and the
 * wall between them allows it. It then accepts either a combination of specials or a run that
 * either gem makes in its new place. makesRun counts outward from the target cell with count,
 * stopping at the gem's old cell. Every successful canSwapWith writes pending, so all searches on
 * this shuffler overwrite one another's result.
 */
package logic;

import app.assets.Assets;
import app.bubble.Gem;
import app.scene.Cell;
import app.walls.WallGridActor;
import config.BoardConfig;
import grid.GridMath;

/**
 * Judges arrangements of the board's gems: whether a swap can make a match, whether the movable
 * gems could make one at all. An arrangement is a table of gems by cell in which null means "the
 * gem the cell holds now"; a null table is the board itself.
 */
public final class CellShuffler {
    public final GridMath grid;
    public final WallGridActor walls;
    /**
     * The last swap found by hasMatch, as {column1, row1, column2, row2}, or null.
     */
    public int[] pending;

    public CellShuffler(GridMath grid, WallGridActor walls) {
        this.grid = grid;
        this.walls = walls;
    }

    /**
     * Whether the gems that a shuffle may move could ever make a match: three of one colour.
     */
    public boolean hasMoves() {
        // There is one counter per colour 0 to 6. The eighth slot is never reached, because colour
        // 7 and above are skipped.
        int[] counts = new int[8];
        for (int x = 0; x < BoardConfig.level.columns; x++) {
            for (int y = 0; y < BoardConfig.level.rows; y++) {
                Cell cell = grid.cellAt(x, y);
                Gem gem = cell.gem;
                if (gem != null && cell.ready && Assets.isColored(gem) && Assets.isPlainFloor(cell.upperState)
                        && gem.color >= 0 && gem.color < 7 && ++counts[gem.color] >= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether one swap of two neighbouring gems in the arrangement makes a run of three, or puts
     * two combinable specials together. The swap found is kept in pending.
     */
    public boolean hasMatch(Gem[][] arrangement) {
        int columns = BoardConfig.level.columns;
        int rows = BoardConfig.level.rows;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // Each cell tries only its right and upper neighbour, which covers every adjacent
                // pair exactly once. The search stops at the first hit, so pending holds the first
                // in column-major order.
                if (x + 1 < columns && canSwapWith(arrangement, x, y, x + 1, y)
                        || y + 1 < rows && canSwapWith(arrangement, x, y, x, y + 1)) {
                    return true;
                }
            }
        }
        // Only a search with no result clears pending; a found swap leaves it set.
        pending = null;
        return false;
    }

    private boolean canSwapWith(Gem[][] arrangement, int x1, int y1, int x2, int y2) {
        Gem a = gemAt(arrangement, x1, y1);
        Gem b = gemAt(arrangement, x2, y2);
        if (a == null || b == null || !movable(x1, y1, a) || !movable(x2, y2, b)
                || !walls.canMove(x1, y1, x2, y2)) {
            return false;
        }
        boolean found;
        // Two specials that combine count as a match without any run check.
        if (Assets.canCombine(a, b)) {
            found = true;
        } else {
            // Both directions are tested: a moved into b's cell, and b moved into a's cell.
            found = makesRun(arrangement, x2, y2, a, x1, y1) || makesRun(arrangement, x1, y1, b, x2, y2);
        }
        if (found) {
            pending = new int[]{x1, y1, x2, y2};
        }
        return found;
    }

    /**
     * Whether gem, moved to (x, y) from (fromX, fromY), lines up three of its colour.
     */
    private boolean makesRun(Gem[][] arrangement, int x, int y, Gem gem, int fromX, int fromY) {
        if (!Assets.isColored(gem)) {
            return false;
        }
        int color = gem.color;
        // For example, red moved into a cell with one red to its left and one to its right gives 1
        // + 1 + 1 = 3, which is a run.
        int horizontal = 1 + count(arrangement, x, y, -1, 0, color, fromX, fromY)
                + count(arrangement, x, y, 1, 0, color, fromX, fromY);
        int vertical = 1 + count(arrangement, x, y, 0, -1, color, fromX, fromY)
                + count(arrangement, x, y, 0, 1, color, fromX, fromY);
        return horizontal >= 3 || vertical >= 3;
    }

    private int count(Gem[][] arrangement, int x, int y, int dx, int dy, int color, int skipX, int skipY) {
        int n = 0;
        int cx = x + dx;
        int cy = y + dy;
        while (cx >= 0 && cy >= 0 && cx < BoardConfig.level.columns && cy < BoardConfig.level.rows
                && !(cx == skipX && cy == skipY)) {
            Gem other = gemAt(arrangement, cx, cy);
            // A cell whose upper layer is not plain floor, or a locked gem, also ends the walk, so
            // such gems never extend a run.
            if (other == null || !Assets.isPlainFloor(grid.cellAt(cx, cy).upperState)
                    || !Assets.isColored(other) || other.color != color || other.isLocked()) {
                break;
            }
            n++;
            cx += dx;
            cy += dy;
        }
        return n;
    }

    private boolean movable(int x, int y, Gem gem) {
        Cell cell = grid.cellAt(x, y);
        // The cell must be ready and allow moves, and the gem must allow moves and not be locked.
        return cell.ready && cell.canMove() && gem.canMove() && !gem.isLocked();
    }

    /**
     * The arrangement's gem for the cell, or the cell's own gem.
     */
    public Gem gemAt(Gem[][] arrangement, int x, int y) {
        // No bounds check is done here; every caller passes a position already inside the level.
        if (arrangement != null && arrangement[x][y] != null) {
            return arrangement[x][y];
        }
        return grid.cellAt(x, y).gem;
    }

    /**
     * A swap of the cell's gem with one of its four neighbours that makes a match on the board as
     * it stands, as {column1, row1, column2, row2}, or null when the gem has none. The swap found
     * is kept in pending, as hasMatch keeps it.
     */
    public int[] findMove(int column, int row) {
        int columns = BoardConfig.level.columns;
        int rows = BoardConfig.level.rows;
        // The order right, left, up, down decides which swap is returned when several would match.
        int[][] neighbours = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] step : neighbours) {
            int x = column + step[0];
            int y = row + step[1];
            if (x >= 0 && y >= 0 && x < columns && y < rows && canSwapWith(null, column, row, x, y)) {
                // canSwapWith has just assigned pending a new array. The array returned here is
                // therefore not changed by later searches, which assign fresh ones.
                return pending;
            }
        }
        return null;
    }
}
