/*
 * Answers, for each cell, whether an active portal entry sits there, by reading the cell's upper
 * state and its highlight state.
 */
package board;

import app.scene.Cell;
import app.scene.CellHighlight;

/**
 * The cells that keep a falling gem from sliding diagonally when nothing lies under it: the entry
 * end of a portal (upper state 36), where the gem is to sink in and come out at the exit
 * (CellHighlight.update) instead.
 */
public final class SlideLocks {
    private final BoardGroup board;

    public SlideLocks(BoardGroup board) {
        this.board = board;
    }

    public boolean isLocked(int column, int row) {
        Cell cell = board.getCell(column, row);
        // All three conditions must hold; the instanceof check guards the cast when the state is
        // some other type.
        return cell.upperState == 36 && cell.state instanceof CellHighlight && ((CellHighlight) cell.state).sourceActive;
    }
}
