/*
 * Plays the win bonus as a scene2d action: act fires every STEP seconds, spends one remaining move
 * per step, and ends by calling finish once no move is left. finish flags every selectable cell
 * and moves to phase 2, after which act returns true so the action is removed.
 */
package finish;

import app.assets.Assets;
import app.bubble.Gem;
import app.state.GameState;
import board.BoardGroup;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;
import config.BoardConfig;

/**
 * The finish bonus of a won level, run as an action on the board. Phase 1: every STEP seconds a
 * move left (GameState.startMoves counts them down here) turns a random plain gem into a line gem
 * (2 or 3), which goes off, for 1000 points. Phase 2: no move is left and every cell is finished.
 * Skipping does the rest of phase 1 at once.
 */
public final class FinishSequence extends Action {
    public static final float STEP = 0.3f;

    public final BoardGroup board;
    public int phase = 1;
    public boolean skipped;
    /**
     * The gems still to be picked, in random order; built on first use.
     */
    public Array gems;
    private float elapsed;

    public FinishSequence(BoardGroup board) {
        this.board = board;
    }

    @Override
    public boolean act(float delta) {
        if (phase != 1) {
            // Returning true removes the action, so once finish has run nothing more happens.
            return true;
        }
        elapsed += delta;
        // Extra time past STEP is dropped when elapsed is reset, so steps never catch up on a long
        // frame.
        if (elapsed < STEP) {
            return false;
        }
        elapsed = 0f;
        // The check comes before the decrement, so the step after the last move ends the sequence
        // instead of spending a move.
        if (GameState.startMoves <= 0) {
            finish();
            return true;
        }
        // The global counter is consumed here, so other code reading startMoves sees it fall
        // during the bonus.
        GameState.startMoves--;
        if (gems == null) {
            (gems = board.getGems()).shuffle();
        }
        // Each gem is popped once; after the shuffled list runs out, later steps pick nothing.
        Gem gem = gems.size == 0 ? null : (Gem) gems.pop();
        if (gem != null && gem.cell != null && !gem.isLocked()) {
            gem.setType(MathUtils.randomBoolean() ? 2 : 3);
            gem.slideTo(STEP, gem.color, gem.type);
        }
        // The 1000 points are given for every move spent, even when no gem was picked or the
        // picked gem was locked.
        Assets.addScore(1000);
        return false;
    }

    /**
     * Marks every cell finished and ends the sequence.
     */
    public void finish() {
        for (int x = 0; x < BoardConfig.level.columns; x++) {
            for (int y = 0; y < BoardConfig.level.rows; y++) {
                if (board.canSelect(x, y)) {
                    board.getCell(x, y).setFinished(true);
                }
            }
        }
        phase = 2;
    }
}
