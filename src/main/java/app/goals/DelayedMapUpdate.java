package app.goals;

import app.state.GameState;

/**
 * Writes value - 1 into the twin entry (key + 1000000) of pendingRewards when mode is 0, and of
 * playerScores otherwise.
 */
public final class DelayedMapUpdate implements Runnable {
   public final int mode;
   public final int key;
   public final int value;

   /**
    * For example, index 5 and value 3 store 2 under 1000005.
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
         GameState.pendingRewards.put(this.key + 1000000, this.value - 1);
         break;
      default:
         GameState.playerScores.put(this.key + 1000000, this.value - 1);
      }

   }
}
