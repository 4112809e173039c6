/*
 * Keeps the level's goal counters in GameState maps up to date as board events arrive, with each
 * counter held twice: a base entry under its key and a twin under key + 1000000. onMatch, onPlace,
 * onClear and onSpecial change base entries and enable moves once every base entry is at or below
 * zero; onMatch also lowers twins through DelayedMapUpdate. onRemove, onSwap and onRefill change
 * twins and enable the exit once every twin is at or below zero. onBoardReady must run before
 * onTick, because it sets the board and the per-column rows that onTick reads. It may also turn a
 * plain gem into a bonus object, which onTick then steers the player toward with hints.
 */
package app.goals;

import actions.HintAction;
import app.assets.Assets;
import board.BoardGroup;
import app.bubble.Gem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.GdxRuntimeException;
import config.BoardConfig;
import effects.FlyOutEffects;
import app.events.GoalEvent;
import audio.SoundPlayer;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import app.scene.Cell;
import app.state.GameState;
import app.input.ButtonListeners;

public final class CounterGoalListener extends DefaultGoalListener {
   /**
    * Assigned only in onBoardReady; onTick reads its cells.
    */
   public BoardGroup board;
   /**
    * Per column, the lowest ready row index, or -1 when the column has no ready cell; filled by
    * onBoardReady.
    */
   public int[] topRows;
   /**
    * True from the moment onTick queues a HintAction until onTick finds a selectable operable gem,
    * so at most one hint is queued at a time.
    */
   public boolean hintPending;
   // Set while onPlace counts a gem whose removal already lowered the twins.
   private boolean twinsLowered;

   // Each goal counter has a second entry under its key + 1000000; "shifted" checks those entries.
   public static boolean noPendingGoals(boolean shifted) {
      // Returns false as soon as any base key (below 1000000) in the four maps has its checked
      // entry above zero. When shifted is true, every base key needs its twin, because the value
      // is unboxed. Example: pendingRewards {5: 0, 1000005: 2} gives true for false and false for
      // true.
      for (Integer key : (Set<Integer>) GameState.pendingRewards.keySet()) {
         if (key < 1000000 && (Integer)GameState.pendingRewards.get(shifted ? key + 1000000 : key) > 0) {
            return false;
         }
      }

      for (Integer key : (Set<Integer>) GameState.playerScores.keySet()) {
         if (key < 1000000 && (Integer)GameState.playerScores.get(shifted ? key + 1000000 : key) > 0) {
            return false;
         }
      }

      for (Integer key : (Set<Integer>) GameState.boosterUses.keySet()) {
         if (key < 1000000 && (Integer)GameState.boosterUses.get(shifted ? key + 1000000 : key) > 0) {
            return false;
         }
      }

      for (Integer key : (Set<Integer>) GameState.tokenCounts.keySet()) {
         if (key < 1000000 && (Integer)GameState.tokenCounts.get(shifted ? key + 1000000 : key) > 0) {
            return false;
         }
      }

      return true;
   }

   /**
    * Picks the bonus object type from the twins in playerScores: 14 when twin 1000014 is above
    * zero, otherwise 15 when twin 1000015 is, otherwise 0. Example: twins 0 and 2 give 15; twins 1
    * and 2 give 14, because 14 is checked first.
    */
   public static int bonusType() {
      int first;
      if (GameState.playerScores.containsKey(1000014)) {
         first = (Integer)GameState.playerScores.get(1000014);
      } else {
         first = 0;
      }

      int result;
      if (GameState.playerScores.containsKey(1000015)) {
         result = (Integer)GameState.playerScores.get(1000015);
      } else {
         result = 0;
      }

      if (first <= 0 && result <= 0) {
         result = 0;
      } else if (first > 0) {
         result = 14;
      } else {
         result = 15;
      }

      return result;
   }

   @Override
   public final void onTick() {
      // Acts only when a base goal for type 14 or 15 exists and the game has not finished.
      if (GameState.playerScores.containsKey(14) || GameState.playerScores.containsKey(15)) {
         if (!GameState.finished) {
            boolean found = false;

            for(int column = 0; column < BoardConfig.level.columns; ++column) {
               // Each column's top ready cell is checked first; a column holding -1 has no ready
               // cell and is skipped.
               int row = this.topRows[column];
               if (row >= 0) {
                  Cell cell = this.board.getCell(column, row);
                  Gem gem = cell.gem;
                  if (gem != null && Assets.isOperableGem(gem)) {
                     // A selectable operable gem ends the column loop: the pending hint is
                     // cleared, the gem flies out and sound 45 plays.
                     if (BoardGroup.isSelectable(cell)) {
                        this.hintPending = false;
                        FlyOutEffects.playFlyOut(gem);
                        SoundPlayer.play(45);
                        found = true;
                        break;
                     }

                     // An operable gem that isn't selectable still counts as found, so no new hint
                     // is queued, but later columns are still scanned and a selectable gem there
                     // can still fly out.
                     found = true;
                  }

                  // With no hint pending, the column is searched from its highest row index down
                  // to topRows for any ready cell that holds an operable gem.
                  if (!this.hintPending && !found) {
                     for(int lower = BoardConfig.level.rows - 1; lower >= this.topRows[column]; --lower) {
                        if (this.board.getCell(column, lower).ready) {
                           Gem lowerGem = this.board.getCell(column, lower).gem;
                           if (lowerGem != null && Assets.isOperableGem(lowerGem)) {
                              found = true;
                              break;
                           }
                        }
                     }
                  }
               }
            }

            // A HintAction for the bonus type is queued after 0.5 seconds only when no operable
            // gem exists and a bonus twin remains; setting hintPending stops later ticks from
            // queuing another.
            if (!this.hintPending && !found && bonusType() != 0) {
               HintAction hint = (HintAction)Actions.action(HintAction.class);
               hint.board = this.board;
               hint.objectType = bonusType();
               this.board.addAction(Actions.delay(0.5F, hint));
               this.hintPending = true;
            }

         }
      }
   }

   /**
    * Because this override doesn't call the base onPlace, the GoalStats count comes from
    * super.onMatch, keyed by type and color rather than by the gem.
    */
   @Override
   public final void onPlace(Gem gem, boolean deferred) {
      // A placed gem counts exactly like a match of its type and color.
      // A gem marked removed has already lowered its twins (onRemove), so only its base counters drop.
      this.twinsLowered = gem.removed;
      this.onMatch(gem.type, gem.color, deferred);
      // Reset so that direct onMatch calls lower twins again.
      this.twinsLowered = false;
   }

   @Override
   public final void onMatch(int type, int color, boolean deferred) {
      super.onMatch(type, color, deferred);
      // Type 3 counts as kind 2, both for playerScores and for the countsByColor check.
      int kind = type;
      if (type == 3) {
         kind = 2;
      }

      // The base counter drops at once, and the twin drops by one when the update runs, either
      // immediately or posted, depending on deferred. For example, base 4 and twin 4 become base 3
      // now and twin 3 via DelayedMapUpdate.
      if (Assets.countsByColor(kind) && GameState.pendingRewards.containsKey(color)) {
         // pendingRewards is keyed by color, and only for kinds that countsByColor accepts;
         // playerScores below is keyed by kind.
         int remaining = (Integer)GameState.pendingRewards.get(color);
         int shifted = (Integer)GameState.pendingRewards.get(color + 1000000);
         GameState.pendingRewards.put(color, remaining - 1);
         if (!this.twinsLowered) {
            ButtonListeners.runOrPost(deferred, new DelayedMapUpdate(color, shifted, 0));
         }
      }

      if (GameState.playerScores.containsKey(kind)) {
         int remaining = (Integer)GameState.playerScores.get(kind);
         int shifted = (Integer)GameState.playerScores.get(1000000 + kind);
         GameState.playerScores.put(kind, remaining - 1);
         if (!this.twinsLowered) {
            ButtonListeners.runOrPost(deferred, new DelayedMapUpdate(kind, shifted, 1));
         }
      }

      // Only base entries are checked; once all of them are at or below zero, moves are enabled.
      if (noPendingGoals(false)) {
         GameState.movesEnabled = true;
      }

   }

   /**
    * Lowers only twins: the twin of token 16 when its base exists, and the twin of its paired
    * token when Assets reports a pair whose base exists. Example: twin 1000016 at 1 drops to 0.
    */
   @Override
   public final void onRefill() {
      int paired = Assets.pairedToken(16);
      Map tokens;
      Integer key;
      if (GameState.tokenCounts.containsKey(16)) {
         tokens = GameState.tokenCounts;
         key = 1000016;
         tokens.put(key, (Integer)GameState.tokenCounts.get(key) - 1);
      }

      if (Assets.hasPairedToken(16) && GameState.tokenCounts.containsKey(paired)) {
         tokens = GameState.tokenCounts;
         key = 1000000 + paired;
         tokens.put(key, (Integer)GameState.tokenCounts.get(key) - 1);
      }

      // Twins are checked, so the exit opens once every twin is at or below zero.
      if (noPendingGoals(true)) {
         GameState.exitEnabled = true;
      }

   }

   /**
    * Replaces the board and recomputes the row arrays, which hold nine columns.
    */
   @Override
   public final void onBoardReady(BoardGroup newBoard) {
      this.board = newBoard;
      this.topRows = new int[9];
      int[] lastRows = new int[9];
      int[] columnOrder = new int[9];

      // columnOrder starts as 0..8 and is shuffled only when a bonus object has to be placed.
      for(int column = 0; column < 9; ++column) {
         columnOrder[column] = column;
      }

      // Per column, topRows ends with the lowest ready row index and lastRows with the highest.
      for(int column = 0; column < 9; ++column) {
         lastRows[column] = -1;
         this.topRows[column] = -1;

         for(int row = BoardConfig.level.rows - 1; row >= 0; --row) {
            if (this.board.getCell(column, row).ready) {
               this.topRows[column] = row;
               if (lastRows[column] == -1) {
                  lastRows[column] = row;
               }
            }
         }
      }

      // Looks for any column that already has a ready cell with an operable gem; if one exists, no
      // bonus object is placed.
      if (!GameState.finished) {
         boolean found = false;

         for(int column = 0; column < BoardConfig.level.columns; ++column) {
            if (this.topRows[column] >= 0) {
               for(int row = BoardConfig.level.rows - 1; row >= 0; --row) {
                  if (this.board.getCell(column, row).ready) {
                     Gem gem = this.board.getCell(column, row).gem;
                     if (gem != null && Assets.isOperableGem(gem)) {
                        found = true;
                        break;
                     }
                  }
               }
            }

            // The inner break leaves only the row loop, so this second break ends the column loop.
            if (found) {
               break;
            }
         }

         if (!found && bonusType() != 0) {
            Random random = MathUtils.random;

            // Shuffle the column order
            for(int remaining = BoardConfig.level.columns; remaining > 1; --remaining) {
               // With a uniform nextInt, every order of the level's columns is equally likely.
               int last = remaining - 1;
               // With 3 columns, a pick from 0..2 is swapped into slot 2, then a pick from 0..1
               // into slot 1.
               int picked = random.nextInt(remaining);
               int swap = columnOrder[last];
               columnOrder[last] = columnOrder[picked];
               columnOrder[picked] = swap;
            }

            int index = 0;
            do {
               // Walks the columns in shuffled order, looking at each column's highest ready row
               // index and skipping columns that have none.
               if (lastRows[columnOrder[index]] >= 0) {
                  BoardGroup current = BoardGroup.getInstance();
                  int column = columnOrder[index];
                  Cell cell = current.getCell(column, lastRows[column]);
                  // The cell must be ready, have a plain floor upper state and hold a gem of type
                  // 0; the first such gem becomes the bonus type and the method returns.
                  if (cell.ready && Assets.isPlainFloor(cell.upperState)) {
                     Gem gem = cell.gem;
                     if (gem != null && gem.type == 0) {
                        gem.setType(bonusType());
                        return;
                     }
                  }
               }

               ++index;
            } while(index < BoardConfig.level.columns);

            // Reached when no shuffled column offers such a cell; the exception goes up to the
            // caller.
            throw new GdxRuntimeException("No free cell found to put there object");
         }
      }

   }

   /**
    * Lowers only twins, folding type 3 into kind 2 and using the same color rule as onMatch, then
    * opens the exit once every twin is at or below zero.
    */
   @Override
   public final void onRemove(Gem gem) {
      int kind = gem.type;
      if (kind == 3) {
         kind = 2;
      }

      Map counters;
      if (Assets.countsByColor(kind) && GameState.pendingRewards.containsKey(gem.color)) {
         counters = GameState.pendingRewards;
         Integer targetKey = gem.color + 1000000;
         Integer sourceKey = gem.color + 1000000;
         counters.put(targetKey, (Integer)GameState.pendingRewards.get(sourceKey) - 1);
      }

      if (GameState.playerScores.containsKey(kind)) {
         counters = GameState.playerScores;
         Integer key = kind + 1000000;
         counters.put(key, (Integer)GameState.playerScores.get(key) - 1);
      }

      if (noPendingGoals(true)) {
         GameState.exitEnabled = true;
      }

   }

   /**
    * Changes boosterUses twins: the old kind's twin drops by one when its base exists, and the new
    * kind's twin rises by one when GameState.listeners holds the new kind.
    */
   @Override
   public final void onSwap(int oldKind, int newKind) {
      if (GameState.boosterUses.containsKey(oldKind)) {
         Map counters = GameState.boosterUses;
         Integer targetKey = oldKind + 1000000;
         Integer sourceKey = oldKind + 1000000;
         counters.put(targetKey, (Integer)GameState.boosterUses.get(sourceKey) - 1);
      }

      if (GameState.listeners.containsKey(newKind)) {
         Map counters = GameState.boosterUses;
         Integer targetKey = newKind + 1000000;
         Integer sourceKey = newKind + 1000000;
         counters.put(targetKey, (Integer)GameState.boosterUses.get(sourceKey) + 1);
      }

      if (noPendingGoals(true)) {
         GameState.exitEnabled = true;
      }

   }

   /**
    * Changes base entries: boosterUses for the old kind drops with event code 4. When
    * GameState.listeners holds the new kind, both listeners and boosterUses rise for it, with
    * event code 5. Each GoalEvent runs now or is posted, depending on deferred.
    */
   @Override
   public final void onClear(int oldKind, int newKind, boolean deferred) {
      Map counters;
      if (GameState.boosterUses.containsKey(oldKind)) {
         counters = GameState.boosterUses;
         counters.put(oldKind, (Integer)GameState.boosterUses.get(oldKind) - 1);
         ButtonListeners.runOrPost(deferred, new GoalEvent(oldKind, 4));
      }

      if (GameState.listeners.containsKey(newKind)) {
         counters = GameState.listeners;
         counters.put(newKind, (Integer)GameState.listeners.get(newKind) + 1);
         counters = GameState.boosterUses;
         counters.put(newKind, (Integer)GameState.boosterUses.get(newKind) + 1);
         ButtonListeners.runOrPost(deferred, new GoalEvent(newKind, 5));
      }

      if (noPendingGoals(false)) {
         GameState.movesEnabled = true;
      }

   }

   @Override
   public final void onSpecial(int oldKind, int newKind, boolean deferred) {
      Map counters;
      // Lowers the tokenCounts base entry for the old kind (event 6) and then for its paired token
      // (event 7).
      if (GameState.tokenCounts.containsKey(oldKind)) {
         counters = GameState.tokenCounts;
         counters.put(oldKind, (Integer)GameState.tokenCounts.get(oldKind) - 1);
         ButtonListeners.runOrPost(deferred, new GoalEvent(oldKind, 6));
      }

      if (Assets.hasPairedToken(oldKind) && GameState.tokenCounts.containsKey(Assets.pairedToken(oldKind))) {
         // oldKind is reassigned to the paired token, so the next lines act on the pair.
         oldKind = Assets.pairedToken(oldKind);
         counters = GameState.tokenCounts;
         counters.put(oldKind, (Integer)GameState.tokenCounts.get(oldKind) - 1);
         ButtonListeners.runOrPost(deferred, new GoalEvent(oldKind, 7));
      }

      boolean isTwo = false;
      if (newKind == 2) {
         isTwo = true;
      }

      // Counts are raised only for new kind 2: its animationStates and tokenCounts entries rise
      // together (event 8), and the same happens for its pair (event 9). tokenCounts must hold
      // every key that animationStates holds here, because the value is unboxed.
      if (isTwo) {
         Map states;
         if (GameState.animationStates.containsKey(newKind)) {
            states = GameState.animationStates;
            states.put(newKind, (Integer)GameState.animationStates.get(newKind) + 1);
            states = GameState.tokenCounts;
            states.put(newKind, (Integer)GameState.tokenCounts.get(newKind) + 1);
            ButtonListeners.runOrPost(deferred, new GoalEvent(newKind, 8));
         }

         if (Assets.hasPairedToken(newKind) && GameState.animationStates.containsKey(Assets.pairedToken(newKind))) {
            newKind = Assets.pairedToken(newKind);
            states = GameState.animationStates;
            states.put(newKind, (Integer)GameState.animationStates.get(newKind) + 1);
            states = GameState.tokenCounts;
            states.put(newKind, (Integer)GameState.tokenCounts.get(newKind) + 1);
            ButtonListeners.runOrPost(deferred, new GoalEvent(newKind, 9));
         }
      }

      if (noPendingGoals(false)) {
         GameState.movesEnabled = true;
      }

   }
}
