/*
 * Enables moves on each tick once GameState.comboCount reaches the level's comboTarget, and leaves
 * the board alone when it becomes ready.
 */
package app.goals;

import board.BoardGroup;
import config.BoardConfig;
import app.state.GameState;

public final class LevelGoalListener extends DefaultGoalListener {
   @Override
   public final void onTick() {
      if (GameState.comboCount >= BoardConfig.level.comboTarget) {
         GameState.movesEnabled = true;
      }

   }

   @Override
   public final void onBoardReady(BoardGroup board) {
   }
}
