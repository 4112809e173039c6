/*
 * Plays the animation that sends a collected gem toward its goal counter in the upper panel when
 * the level's goal is multiple-collect. playCollect first checks a shared clock value and
 * canCollect. It then flags the gem as removed and retained, and queues an eight-step action
 * sequence on it. The shrink step's end scale comes from the parent of findTarget's counter,
 * multiplied by Constants.gemScale. canCollect reads static GameState and BoardConfig values, so
 * its answer depends on the current level and counters.
 */
package effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import com.applovin.impl.sdk.a0_2;

import app.bubble.Gem;
import config.BoardConfig;
import app.effects3.RegionByTypeSprite;
import app.gamecore.Constants;
import app.mode.GoalType;
import app.image.GoalCounter;
import app.image.RewardBar;
import app.image.UpperPanel;
import app.scene.SequenceStep;
import app.scene.effects.ContainerGroup;
import app.screens.GameScreen;
import app.state.GameState;
import app.util.GameUtils;
import com.zentafen.three.game.GameMain;

public final class CollectEffects {
   public static void playCollect(Array<? extends Actor> trails, Gem gem) {
      // Only runs when GameMain.clock.value equals 3; any other value makes the call do nothing.
      if (GameMain.clock.value == 3) {
         if (canCollect(gem)) {
            gem.markRemoved();
            gem.retain();
            float scale = Constants.gemScale;
            // The end scale follows the target's on-screen size: a parent scale of 0.5 with a
            // gemScale of 1.6 gives 0.8, which step 4 applies.
            scale = findTarget(gem).getParent().getScaleX() * scale;
            Action[] steps = new Action[8];
            steps[0] = Actions.run(new SequenceStep(gem, 5));
            steps[1] = Actions.scaleTo(1.2F, 1.2F, 0.15F, Interpolation.sineOut);
            steps[2] = Actions.run(new SequenceStep(gem, 6));
            // Both step objects are built, but only one is called: the trail-based one when a
            // trail array is passed, the gem-only one otherwise.
            boolean withTrails = trails != null;
            com.google.firebase.remoteconfig.b trailStep = new com.google.firebase.remoteconfig.b(2, trails, gem);
            com.google.firebase.installations.b plainStep = new com.google.firebase.installations.b(gem, 3);
            Object stepAction = null;
            try {
               stepAction = withTrails ? trailStep.call() : plainStep.call();
            } catch (Exception ignored) {
            }
            steps[3] = (Action) stepAction;
            steps[4] = Actions.scaleTo(scale, scale, 0.1F);
            steps[5] = Actions.run(new a0_2(10));
            steps[6] = Actions.run(new SequenceStep(gem, 7));
            steps[7] = Actions.run(new SequenceStep(gem, 8));
            // Steps run in array order: a runnable, a pop to 1.2 over 0.15 s, a runnable, the
            // chosen step, a shrink to the target scale over 0.1 s, then three runnables.
            gem.addAction(Actions.sequence(steps));
         }
      }
   }

   public static GoalCounter findTarget(Gem gem) {
      ContainerGroup container = GameScreen.instance.levelPanel.getUpperPanel();
      int panelMode = UpperPanel.mode;
      RewardBar targets = (RewardBar)container.getChild("TARGETS");
      // The counter is looked up by gem.color in the gemActors of the upper panel's TARGETS child.
      GoalCounter target = (GoalCounter) targets.gemActors.get(gem.color);
      return target;
   }

   /**
    * Returns true only if moves are disabled, the goal type resolves to Multiple_Collect, the gem
    * type is 0, its behavior is not a RegionByTypeSprite, and the relevant counter is positive.
    */
   public static boolean canCollect(Gem gem) {
      boolean valid = false;
      if (!GameState.movesEnabled && androidx.appcompat.graphics.drawable.a_2.a(BoardConfig.level.goalType) == GoalType.Multiple_Collect) {
         if (gem.type == 0) {
            gem.ensureBehavior();
            if (!(gem.behavior instanceof RegionByTypeSprite)) {
               valid = true;
            }
         }

         if (valid) {
            // countsByType selects the counter: playerScores keyed by gem.type, otherwise
            // pendingRewards keyed by gem.color. A missing entry or a count of 0 gives false.
            if (GameUtils.countsByType(gem)
               && GameState.playerScores.get(gem.type) != null
               && (Integer)GameState.playerScores.get(gem.type) > 0) {
               return true;
            }

            if (!GameUtils.countsByType(gem)
               && GameState.pendingRewards.get(gem.color) != null
               && (Integer)GameState.pendingRewards.get(gem.color) > 0) {
               return true;
            }
         }
      }

      return false;
   }
}
