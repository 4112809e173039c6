/*
 * Owns the fixed 9 by 11 cell table and keeps each cell's bounds in step with
 * BoardConfig.cellSize(). The constructor places the cells once, and act places them again
 * whenever the size differs from the one last used. The static helpers convert column and row to
 * board coordinates and back; because they use floor, they agree with the placement. isOnBoard
 * narrows an index to the current level's size and to ready cells.
 */
package grid;

import app.scene.Cell;
import board.BoardGroup;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import config.BoardConfig;

/**
 * The board's cells, 9 columns by 11 rows (cells[column][row], row 0 at the bottom), as children
 * so they act and draw, plus the static conversions between cells and board coordinates. A cell
 * occupies [column * cellSize, (column + 1) * cellSize) horizontally and likewise by row.
 */
public final class GridMath extends Group {
    public final BoardGroup game;
    /**
     * The table is allocated at the largest size. A level uses only its first columns by rows, and
     * cellAt does no bounds check of its own.
     */
    public final Cell[][] cells = new Cell[9][11];
    /**
     * Path nodes waiting to be handled; the board's reset empties it.
     */
    public final Array<Object> pending = new Array<>();
    public boolean dirty;
    /**
     * The cell size the cells were last placed with.
     */
    private float placedSize;

    public GridMath(BoardGroup game) {
        this.game = game;
        // Children draw in board coordinates, like the gems they sit under.
        setTransform(false);
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 11; row++) {
                cells[column][row] = new Cell(this, column, row);
                addActor(cells[column][row]);
            }
        }
        placeCells();
    }

    public static float cellX(int column) {
        return column * BoardConfig.cellSize();
    }

    public static float rowToY(int row) {
        return row * BoardConfig.cellSize();
    }

    /**
     * The column holding board x; negative left of the board.
     */
    public static int xToCol(float x) {
        // floor keeps positions left of the board negative. With cellSize 80, x = -10 gives -1,
        // where an int cast would give 0 and wrongly land in column 0.
        return MathUtils.floor(x / BoardConfig.cellSize());
    }

    /**
     * The row holding board y; negative below the board.
     */
    public static int yToRow(float y) {
        return MathUtils.floor(y / BoardConfig.cellSize());
    }

    public Cell cellAt(int column, int row) {
        return cells[column][row];
    }

    /**
     * True for a cell inside the level's columns and rows that is part of the board.
     */
    public boolean isOnBoard(int column, int row) {
        // The range tests come before the array read, so a column or row outside the level returns
        // false without reading a cell.
        return column >= 0 && row >= 0 && column < BoardConfig.level.columns && row < BoardConfig.level.rows
                && cells[column][row].ready;
    }

    @Override
    public void act(float delta) {
        // A level with another column count changes the cell size.
        if (placedSize != BoardConfig.cellSize()) {
            placeCells();
        }
        super.act(delta);
    }

    private void placeCells() {
        placedSize = BoardConfig.cellSize();
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 11; row++) {
                cells[column][row].setBounds(cellX(column), rowToY(row), placedSize, placedSize);
            }
        }
    }
}
