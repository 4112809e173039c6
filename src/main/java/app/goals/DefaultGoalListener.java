/*
 * Serves as the base listener, and every hook is empty except onPlace and onMatch. Those two count
 * events in GoalStats.counts, keyed by GoalKey built from the gem or from its type and color.
 * Subclasses override the hooks they need and can call super to keep this counting.
 */
package app.goals;

import board.BoardGroup;
import app.bubble.Gem;
import app.goal.GoalStats;
import app.screens.GameScreen;

public class DefaultGoalListener implements GoalListener {
   @Override
   public void onPlace(Gem gem, boolean deferred) {
      // Nothing is counted in bonus state; otherwise a missing key starts at 1 and an existing
      // count rises by one, so 2 becomes 3.
      if (!GameScreen.instance.isBonusState()) {
         GoalStats.GoalKey key = new GoalStats.GoalKey(gem);
         int count;
         if (GoalStats.counts.containsKey(key)) {
            count = (Integer)GoalStats.counts.get(key) + 1;
         } else {
            count = 1;
         }

         GoalStats.counts.put(key, count);
      }

   }

   @Override
   public void onRemove(Gem gem) {
   }

   @Override
   public void onSwap(int oldKind, int newKind) {
   }

   @Override
   public void onRefill() {
   }

   @Override
   public void onTick() {
   }

   @Override
   public void onMatch(int type, int color, boolean deferred) {
      if (!GameScreen.instance.isBonusState()) {
         GoalStats.GoalKey key = new GoalStats.GoalKey(type, color);
         int count;
         if (GoalStats.counts.containsKey(key)) {
            count = (Integer)GoalStats.counts.get(key) + 1;
         } else {
            count = 1;
         }

         GoalStats.counts.put(key, count);
      }

   }

   @Override
   public void onClear(int oldKind, int newKind, boolean deferred) {
   }

   @Override
   public void onBoardReady(BoardGroup board) {
   }

   @Override
   public void onSpecial(int oldKind, int newKind, boolean deferred) {
   }
}
