/*
 * Keeps one lazily created registry and chooses the goal listener for the current level, falling
 * back to the default listener.
 */
package app.goals;

import com.zentafen.three.game.GameMain;
import config.BoardConfig;
import java.util.HashMap;
import app.mode.GoalType;

public final class GoalRegistry {
   public static GoalRegistry instance = null;
   public HashMap listeners = new HashMap();
   public DefaultGoalListener defaultListener = new DefaultGoalListener();

   public static GoalListener pickListener() {
      if (instance == null) {
         instance = new GoalRegistry();
      }

      GoalListener activeListener = instance.defaultListener;
      // The mapped listener is used only when GameMain.clock.value is 3 and the listeners map has
      // the converted goal type; ordinals 0 to 3 select Flip, Object, Score and Multiple_Collect,
      // and any other ordinal keeps the default.
      if (GameMain.clock.value == 3 && instance.listeners.containsKey(androidx.appcompat.graphics.drawable.a_2.a(BoardConfig.level.goalType))) {
         switch(androidx.appcompat.graphics.drawable.a_2.a(BoardConfig.level.goalType).ordinal()) {
         case 0:
            activeListener = (GoalListener)instance.listeners.get(GoalType.Flip);
            break;
         case 1:
            activeListener = (GoalListener)instance.listeners.get(GoalType.Object);
            break;
         case 2:
            activeListener = (GoalListener)instance.listeners.get(GoalType.Score);
            break;
         case 3:
            activeListener = (GoalListener)instance.listeners.get(GoalType.Multiple_Collect);
         }
      }

      return activeListener;
   }
}
