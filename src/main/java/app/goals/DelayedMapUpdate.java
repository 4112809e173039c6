package app.goals;

import app.state.GameState;

/**
 * Lowers the twin entry (key + 1000000) of pendingRewards by one when mode is 0, and of
 * playerScores otherwise.
 */
public final class DelayedMapUpdate implements Runnable {
   public final int mode;
   public final int key;
   public final int value;

   /**
    * For example, index 5 lowers the twin under 1000005 by one when it runs, whatever value says.
    */
   public DelayedMapUpdate(int index, int value, int mode) {
      this.mode = mode;
      this.key = index;
      this.value = value;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         GameState.pendingRewards.put(this.key + 1000000, (Integer)GameState.pendingRewards.get(this.key + 1000000) - 1);
         break;
      default:
         GameState.playerScores.put(this.key + 1000000, (Integer)GameState.playerScores.get(this.key + 1000000) - 1);
      }

   }
}
