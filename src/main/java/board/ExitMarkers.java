/*
 * Finds the exit cell of each column on ingredient levels and drives one shared bob value for the
 * arrows drawn there. setup must run after the board is laid out and its cells have their ready
 * flags; it rebuilds the whole exits grid and the visible flag from the current level. update runs
 * every frame and only moves glowAmount. isLit reads the grid that setup left.
 */
package board;

import com.badlogic.gdx.math.MathUtils;

import app.scene.Cell;
import config.BoardConfig;

/**
 * The exits of a level that collects ingredients (gem types 14 and 15): the lowest ready cell of
 * each column. Cell.draw puts an arrow under each exit that bobs with glowAmount, and Cell.act
 * flies a gem that reaches an exit out to its goal. Other levels have no exits and show none.
 */
public final class ExitMarkers {
    /** Length of one bob of the arrows, in seconds. */
    private static final float PERIOD = 1f;

    /**
     * Set only by setup; while it is false, isLit is false for every cell.
     */
    public boolean visible;
    /** 0 to 1 and back over each PERIOD. */
    public float glowAmount;
    /**
     * A fixed 9 by 11 grid indexed [column][row]; cells beyond the level's columns and rows stay
     * false.
     */
    private final boolean[][] exits = new boolean[9][11];
    private float time;

    /**
     * Marks the exits of the level just laid out on board; cells must have their ready flags.
     */
    public void setup(BoardGroup board) {
        BoardConfig level = BoardConfig.level;
        visible = level.specialCounts.containsKey(14) || level.specialCounts.containsKey(15);
        for (int column = 0; column < exits.length; column++) {
            boolean found = false;
            for (int row = 0; row < exits[column].length; row++) {
                exits[column][row] = false;
                // Only the first ready cell in row order from 0 is marked, so each column has at
                // most one exit and a column with no ready cell has none.
                if (visible && !found && column < level.columns && row < level.rows) {
                    Cell cell = board.getCell(column, row);
                    if (cell.ready) {
                        exits[column][row] = true;
                        found = true;
                    }
                }
            }
        }
    }

    /** True for an exit while the level has exits. */
    public boolean isLit(int column, int row) {
        return visible && exits[column][row];
    }

    public void update(float delta) {
        // Wrapping time keeps it inside one period; at time 0 glowAmount is 0, and at time 0.5 the
        // cosine is -1, so glowAmount peaks at 1.
        time = (time + delta) % PERIOD;
        glowAmount = 0.5f - 0.5f * MathUtils.cos(time / PERIOD * MathUtils.PI2);
    }
}
