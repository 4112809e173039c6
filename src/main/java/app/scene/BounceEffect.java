/*
 * Makes a cell do a short squash-and-hop, and when the cell's upper layer is kind 16 it also sends
 * a flash flying into the matching goal counter. onCell starts the hop by resetting timer, update
 * turns the elapsed time into offsetX and offsetY, and renderOverlay draws the bounce region with
 * those offsets. The sparkle path takes a pulse group, a flash group and a particle effect from
 * pools and adds them to the board's spark layer. A RunnableTask built with the score at hit time
 * runs when the flash's actions end.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Pools;

import animation.ActionFactory;
import anim.RotateAction;
import com.badlogic.gdx.math.Interpolation;
import app.goals.GoalRegistry;
import app.image.GoalCounter;
import app.image.RewardBar;
import app.image.ScaledImage2;
import app.image.UpperPanel;
import app.screens.GameScreen;
import app.state.GameState;
import audio.SoundPlayer;
import board.BoardGroup;
import config.BoardConfig;
import effects.Effects;
import app.scene.effects.ContainerGroup;
import particles.ParticlePools;

public final class BounceEffect extends GameObject implements CellCallback, LayeredDrawable {
   public float offsetY;
   /**
    * Seconds since the last hop began. A value of 0.3 or more means idle, which is why the field
    * starts at 0.3 and is reset to it.
    */
   public float timer = 0.3F;
   public float offsetX;

   public BounceEffect(Cell cell) {
      this.tile = cell;
   }

   @Override
   public final void renderOverlay(Batch batch, float delta) {
      // offsetX is zero or negative, so the width shrinks by its size, and subtracting offsetX / 2
      // moves x right by half that, which keeps the image centred on the cell; offsetY lifts it.
      batch.draw(
         SpriteRegions.bounceRegion,
         this.tile.getX() + 0.0F - this.offsetX / 2.0F,
         this.tile.getY() + this.offsetY,
         (float)BoardConfig.cellSize() + 0.0F + this.offsetX,
         (float)BoardConfig.cellSize() + 0.0F
      );
   }

   @Override
   public final void onCell(int column, int row) {
      // Does nothing unless animationStates has key 16 and tokenCounts holds a count above zero
      // for it.
      if (GameState.animationStates.containsKey(16) && (Integer) GameState.tokenCounts.get(16) > 0) {
         // A hop already in progress is not restarted, so rapid hits do not cut the arc short.
         if (this.timer >= 0.3F) {
            this.timer = 0.0F;
         }

         SoundPlayer.play(82);
         Cell cell = this.tile;
         if (cell.upperState == 16) {
            GoalRegistry.pickListener().onRefill();
            Effects.PulseImageGroup pulse = (Effects.PulseImageGroup)Pools.obtain(Effects.PulseImageGroup.class);
            pulse.setPosition(0.0F, 0.0F);
            float width = 480;
            float height = 800;
            pulse.setSize(width, height);
            // The pulse group spans 480 by 800, and its clip area starts 15 units below the cell's
            // top edge.
            pulse.setClipArea(0.0F, cell.getY() + (float)BoardConfig.cellSize() - 15.0F, width, height);
            Actor image = pulse.image;
            image.setPosition(com.applovin.mediation.adapters.a_2.c(2.0F, cell.getX()) - image.getWidth() / 2.0F, cell.getY());
            image
               .addAction(
                  Actions.sequence(
                     Actions.parallel(Actions.alpha(0.5F, 0.2F), Actions.moveBy(0.0F, (float)BoardConfig.cellSize(), 0.2F)),
                     Actions.parallel(
                        Actions.moveBy(0.0F, (float)BoardConfig.cellSize() / 2.0F, 0.4F),
                        Actions.scaleTo(1.6F, 1.1F, 0.4F),
                        Actions.alpha(0.0F, 0.4F)
                     ),
                     Actions.run(new androidx.appcompat.widget.e(pulse, 14))
                  )
               );
            ContainerGroup panel = GameScreen.instance.levelPanel.getUpperPanel();
            int defaultIndex = UpperPanel.mode;
            RewardBar rewardBar = (RewardBar)panel.getChild("TARGETS");
            GoalCounter counter = (GoalCounter)rewardBar.propActors.get(16);
            Actor icon = counter.icon;
            Effects.FlashGroup flashGroup = (Effects.FlashGroup)Pools.obtain(Effects.FlashGroup.class);
            ScaledImage2 flash = flashGroup.flash;
            float panelX = panel.getX();
            float barX = rewardBar.getX() + panelX;
            float counterX = counter.getX() + barX;
            // The icon centre becomes a board coordinate by adding the x of each container from
            // the panel down to the counter, subtracting half the flash width so the flash centre
            // lands on the icon, and subtracting the board group's x.
            float targetX = icon.getX(1) + counterX - flash.getWidth() / 2.0F - BoardGroup.getInstance().getX();
            float panelY = panel.getY();
            float barY = rewardBar.getY() + panelY;
            float counterY = counter.getY() + barY;
            float targetY = icon.getY(1) + counterY - flash.getHeight() / 2.0F - BoardGroup.getInstance().getY();
            flashGroup.setPosition(0.0F, 0.0F);
            flashGroup.setSize(width, height);
            float clipX = -BoardGroup.getInstance().getX();
            flashGroup.setClipArea(clipX, cell.getY() + (float)BoardConfig.cellSize() - 15.0F, width, height);
            // offset is uniform over -15..15. For offset 15, spread is 0.1, the path lasts 1.15 s,
            // the spin angle is 375 and the move toward the counter starts after 0.7 s.
            int offset = MathUtils.random(30) - 15;
            float spread = (float)offset / 150.0F;
            int score = BoardGroup.getInstance().getScore();
            TemporalAction pathAction = ActionFactory.create(Effects.points, false);
            pathAction.setDuration(0.85F + (float)(offset + 15) / 100.0F);
            pathAction.setInterpolation(Effects.swingInterpolation);
            flash.setPosition(com.applovin.mediation.adapters.a_2.c(2.0F, cell.getX()) - flash.getWidth() / 2.0F, cell.getY());
            flash.setRotation(180.0F);
            RotateAction spin = (RotateAction)Actions.action(RotateAction.class);
            spin.angle = 360 + offset;
            spin.speed = 1.0F;
            spin.active = true;
            DelayAction spinDelay = Actions.delay(
               0.08F, Actions.sequence(spin, Actions.rotateTo(360.0F, 0.2F + spread))
            );
            Effects.BounceMoveAction moveAction = (Effects.BounceMoveAction)Actions.action(Effects.BounceMoveAction.class);
            moveAction.setPosition(targetX, targetY);
            moveAction.setDuration(1.0F);
            Interpolation.SwingIn interpolation = Effects.cache;
            moveAction.setInterpolation(interpolation);
            // The RunnableTask runs only after all three parallel branches finish; the delayed
            // move alone takes 1.5 to 1.7 s.
            flash.addAction(
               Actions.sequence(
                  Actions.parallel(pathAction, spinDelay, Actions.delay(0.6F + spread, moveAction)),
                  Actions.run(new RunnableTask(score, flashGroup))
               )
            );
            TeskinParticleEffectPool.PooledEffect spark = ParticlePools.affectedV2.obtain();
            spark.setPosition(flash.getX(1), flash.getY(1));
            spark.reset();
            // The spark starts at the flash centre. The pulse goes on the front layer, while the
            // flash group goes on the spark layer itself.
            BoardGroup.getInstance().sparkLayer.addEffect(spark, flash);
            BoardGroup.getInstance().sparkLayer.frontLayer.addActor(pulse);
            BoardGroup.getInstance().sparkLayer.addActor(flashGroup);
         }
      }
   }

   @Override
   public final void render(Batch batch, float delta) {
   }

   @Override
   public final void update(float delta) {
      // Example: timer 0.15 gives progress 0.5 and wave 1, so the region is drawn 12 units higher,
      // 12 units narrower and shifted 6 right; at 0 and at 0.3 the wave is 0.
      float time = this.timer;
      if (time < 0.3F) {
         double progress = (double)(time / 0.3F);
         Double.isNaN(progress);
         Double.isNaN(progress);
         float wave = (float)Math.sin(progress * 3.141592653589793);
         this.offsetY = 12.0F * wave;
         this.offsetX = wave * -12.0F;
      } else {
         // Clamping to 0.3 before delta is added keeps an idle timer at or above 0.3, which onCell
         // reads as free to restart.
         this.timer = 0.3F;
         this.offsetY = 0.0F;
         this.offsetX = 0.0F;
      }

      this.timer += delta;
   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final void returnToPool() {
      this.timer = 0.3F;
      this.offsetY = 0.0F;
      this.offsetX = 0.0F;
      super.returnToPool();
   }
}
