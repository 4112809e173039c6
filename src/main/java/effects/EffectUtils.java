/*
 * Helpers shared by gem-to-goal effects. runSequence queues a removal animation on a gem.
 * targetPosition and targetScale compute where and how large the gem should end up over its goal
 * counter in the upper panel. Both look up the counter by gem.type among the TARGETS group's
 * colorActors, so that entry must exist.
 */
package effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

import app.bubble.Gem;
import config.BoardConfig;
import app.image.GoalCounter;
import app.image.RewardBar;
import app.image.UpperPanel;
import app.scene.SequenceStep;
import app.scene.effects.ContainerGroup;
import app.screens.GameScreen;
import board.BoardGroup;

public final class EffectUtils {
   /**
    * Marks the gem removed and retained before animating. The caller supplies the scale action,
    * plus an ActionSupplier that is handed with the gem to the final runnable.
    */
   public static void runSequence(Gem gem, ActionSupplier supplier, ScaleToAction scaleAction) {
      gem.markRemoved();
      gem.retain();
      gem.addAction(
         Actions.sequence(
            Actions.run(new SequenceStep(gem, 15)),
            scaleAction,
            Actions.run(new SequenceStep(gem, 16)),
            Actions.run(new androidx.browser.trusted.f_2(20, gem, supplier))
         )
      );
   }

   public static Vector2 targetPosition(Gem gem) {
      ContainerGroup container = GameScreen.instance.levelPanel.getUpperPanel();
      int panelMode = UpperPanel.mode;
      RewardBar targets = (RewardBar)container.getChild("TARGETS");
      GoalCounter target = (GoalCounter) targets.colorActors.get(gem.type);
      Actor icon = target.icon;
      // Converts the icon centre into board space. It adds the panel, targets-group and counter
      // offsets and subtracts the board's position, then subtracts half the gem size so the gem
      // ends centred. The +2 and -1 shift it slightly right and down.
      float xTarget = container.getX() - BoardGroup.getInstance().getX() + targets.getX() + target.getX() + icon.getX(1) - gem.getWidth() / (float)2 + 2.0F;
      float yTarget = container.getY() - BoardGroup.getInstance().getY() + targets.getY() + target.getY() + icon.getY(1) - gem.getHeight() / (float)2 - 1.0F;
      return new Vector2(xTarget, yTarget);
   }

   public static float targetScale(Gem gem) {
      ContainerGroup container = GameScreen.instance.levelPanel.getUpperPanel();
      int panelMode = UpperPanel.mode;
      RewardBar targets = (RewardBar)container.getChild("TARGETS");
      GoalCounter target = (GoalCounter) targets.colorActors.get(gem.type);
      // Ratio of icon size to cell size, so a 40-px icon over 80-px cells gives 0.5.
      return target.iconSize / BoardConfig.cellSize();
   }

   /**
    * Produces an action on request through create(); runSequence passes it on to its last
    * runnable.
    */
   public interface ActionSupplier {
      Action create();
   }
}
