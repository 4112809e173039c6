/*
 * Each act tries the highest ready cell of every column, in a freshly shuffled column order, and
 * turns that cell's gem into objectType if it is a plain type-0 gem on a plain floor that can be
 * selected. board and objectType must be set before the action runs, and reset clears them so a
 * pooled action carries nothing over. The action ends at once when the level is over or no object
 * is owed, and ends after turning one gem. Otherwise act returns false, so the action stays on its
 * actor and tries again on the next frame.
 */
package actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;

import app.assets.Assets;
import app.bubble.Gem;
import app.goals.CounterGoalListener;
import app.scene.Cell;
import app.state.GameState;
import board.BoardGroup;
import config.BoardConfig;

/**
 * Brings a collect object (type 14 or 15) onto the board when none is left on it while the level
 * still asks for one (CounterGoalListener.onTick schedules it): a plain gem in the top ready cell
 * of a random column turns into the object, which then has to be brought down. While no such gem
 * is free the action waits and tries again on the next frame.
 */
public final class HintAction extends Action {
    public BoardGroup board;
    public int objectType;

    @Override
    public boolean act(float delta) {
        // Nothing to bring once the level is over or no object of this type is owed any more.
        if (GameState.finished || CounterGoalListener.bonusType() == 0) {
            // Returning true ends the action without touching the board.
            return true;
        }
        int columns = BoardConfig.level.columns;
        int[] order = new int[columns];
        for (int column = 0; column < columns; column++) {
            order[column] = column;
        }
        // Fisher-Yates shuffle of 0..columns-1: with 4 columns, last runs 3, 2, 1, and each time
        // order[last] swaps with a random slot from 0 to last inclusive, so every column order is
        // equally likely.
        for (int last = columns - 1; last > 0; last--) {
            int picked = MathUtils.random(last);
            int swap = order[last];
            order[last] = order[picked];
            order[picked] = swap;
        }
        for (int index = 0; index < columns; index++) {
            int column = order[index];
            // Walks down from the top row, skipping cells that are not ready until it reaches the
            // first ready one.
            for (int row = BoardConfig.level.rows - 1; row >= 0; row--) {
                Cell cell = board.getCell(column, row);
                if (!cell.ready) {
                    continue;
                }
                // Only the column's top ready cell is tried.
                Gem gem = cell.gem;
                // Type 0 is the plain gem; a special gem, a floor that is not plain or a cell that
                // cannot be selected gives up this column.
                if (gem != null && gem.type == 0 && Assets.isPlainFloor(cell.upperState) && BoardGroup.isSelectable(cell)) {
                    gem.setType(objectType);
                    return true;
                }
                // A ready cell that fails the test ends this column, so lower cells are not tried
                // and the next shuffled column is.
                break;
            }
        }
        // No column had a suitable top gem, so false keeps the action running for another try on
        // the next frame.
        return false;
    }

    @Override
    public void reset() {
        // Clears the target so a pooled action holds no old board.
        super.reset();
        board = null;
        objectType = 0;
    }
}
