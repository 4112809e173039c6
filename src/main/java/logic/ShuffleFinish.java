/*
 * A callback built with a kind, of which only kind 0 acts. While any candidate cell still holds a
 * gem carrying flag 1, it returns without effect. Every arrival can therefore call it, and only
 * the last one does the work. That call clears both marker tables over the level and raises
 * pending and dirty on the board's CascadeTimer.
 */
package logic;

import app.bubble.Gem;
import config.BoardConfig;

/**
 * Runs when a gem of a shuffle has arrived (kind 0). Once no shuffled gem is on its way any more,
 * the shuffle is over: the deal's cell marks are cleared and the new arrangement counts as a change
 * of the board, so the cascade check runs again when it has settled.
 */
public final class ShuffleFinish implements Runnable {
    public final ShuffleMatcher matcher;
    public final int kind;

    public ShuffleFinish(ShuffleMatcher matcher, int kind) {
        this.matcher = matcher;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) {
            return;
        }
        for (int x = 0; x < BoardConfig.level.columns; x++) {
            for (int y = 0; y < BoardConfig.level.rows; y++) {
                Gem gem = matcher.shuffler.grid.cellAt(x, y).gem;
                if (matcher.candidate[x][y] && gem != null && gem.hasFlag(1)) {
                    return;
                }
            }
        }
        for (int x = 0; x < BoardConfig.level.columns; x++) {
            for (int y = 0; y < BoardConfig.level.rows; y++) {
                // Only the level's columns and rows are cleared; cells beyond them keep their
                // marks.
                matcher.candidate[x][y] = false;
                matcher.locked[x][y] = false;
            }
        }
        CascadeTimer timer = matcher.shuffler.grid.game.cascadeTimer;
        timer.pending = true;
        timer.dirty = true;
    }
}
