/*
 * Switches GameState.movesEnabled from the score. onBoardReady sets it from the comparison, while
 * onTick can only raise it.
 */
package goals;

import app.goals.DefaultGoalListener;
import app.state.GameState;
import board.BoardGroup;
import config.BoardConfig;

/**
 * Goal listener of score levels: the goal is met, and moves are enabled, once the score
 * (GameState.comboCount) reaches the level's target score.
 */
public final class ScoreGoalListener extends DefaultGoalListener {
    @Override
    public final void onTick() {
        // onTick only ever turns moves on, never off. Once the target is reached, moves stay
        // enabled until onBoardReady recomputes the flag.
        if (GameState.comboCount >= BoardConfig.level.targetScore) {
            GameState.movesEnabled = true;
        }
    }

    @Override
    public final void onBoardReady(BoardGroup board) {
        // Here the flag is set both ways, so a fresh board starts with moves off until the score
        // reaches the target.
        GameState.movesEnabled = GameState.comboCount >= BoardConfig.level.targetScore;
    }
}
