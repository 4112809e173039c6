/*
 * Sends a gem from the board to its goal counter's icon in the upper panel. When the gem qualifies
 * and the board is not busy, it is flagged removed and retained. It then pops, and moves along a
 * sine curve while growing to 2 and shrinking to the icon's scale. The target position and scale
 * use the same arithmetic as EffectUtils.targetPosition and targetScale. Each duration is divided
 * by GameSpeed's speedMultiplier, so a multiplier of 2 halves every phase.
 */
package effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.bubble.Gem;
import config.BoardConfig;
import app.gamecore.GameSpeed;
import app.image.GoalCounter;
import app.image.RewardBar;
import app.image.UpperPanel;
import app.scene.SequenceStep;
import app.scene.effects.ContainerGroup;
import app.screens.GameScreen;
import app.util.GameUtils;
import board.BoardGroup;

public final class FlyOutEffects {
   public static void playFlyOut(Gem gem) {
      if (GameUtils.fliesToTypeGoal(gem)) {
         // A busy board skips the effect, leaving the gem untouched.
         if (!BoardGroup.getInstance().isBusy()) {
            gem.markRemoved();
            gem.retain();
            ContainerGroup container = GameScreen.instance.levelPanel.getUpperPanel();
            int panelMode = UpperPanel.mode;
            RewardBar targets = (RewardBar)container.getChild("TARGETS");
            GoalCounter target = (GoalCounter) targets.colorActors.get(gem.type);
            Actor icon = target.icon;
            float xTarget = container.getX() - BoardGroup.getInstance().getX() + targets.getX() + target.getX() + icon.getX(1) - gem.getWidth() / (float)2 + 2.0F;
            float yTarget = container.getY() - BoardGroup.getInstance().getY() + targets.getY() + target.getY() + icon.getY(1) - gem.getHeight() / (float)2 - 1.0F;
            float finalScale = target.iconSize / BoardConfig.cellSize();
            gem.addAction(Actions.sequence(
               Actions.run(new SequenceStep(gem, 10)),
               Actions.scaleTo(1.2F, 1.2F, 0.15F, Interpolation.sineOut),
               Actions.run(new SequenceStep(gem, 11)),
               Actions.parallel(
                  Actions.moveTo(xTarget, yTarget, 0.8F / GameSpeed.getInstance().speedMultiplier, Interpolation.sine),
                  Actions.sequence(
                     Actions.scaleTo(2.0F, 2.0F, 0.3F / GameSpeed.getInstance().speedMultiplier, Interpolation.sine),
                     Actions.delay(0.3F / GameSpeed.getInstance().speedMultiplier, Actions.scaleTo(finalScale, finalScale, 0.3F / GameSpeed.getInstance().speedMultiplier, Interpolation.sine))
                  )
               ),
               Actions.run(new SequenceStep(gem, 12)),
               Actions.run(new SequenceStep(gem, 13))
            ));
         }
      }
   }
}
