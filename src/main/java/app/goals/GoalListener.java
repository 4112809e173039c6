/*
 * Declares the board and goal callbacks that goal listeners receive, which DefaultGoalListener
 * implements as mostly empty hooks.
 */
package app.goals;

import board.BoardGroup;
import app.bubble.Gem;

public interface GoalListener {
   void onPlace(Gem gem, boolean deferred);

   void onRemove(Gem gem);

   void onSwap(int oldKind, int newKind);

   void onRefill();

   void onTick();

   void onMatch(int type, int color, boolean deferred);

   void onClear(int oldKind, int newKind, boolean deferred);

   void onBoardReady(BoardGroup board);

   void onSpecial(int oldKind, int newKind, boolean deferred);
}
