/*
 * Runs a two-hit board object that holds a gem. The first hit starts a frame animation and makes
 * the gem hop and rock. The second hit clears the cell, reports a kind-28 goal, and pops the gem
 * back to full size with debris. render draws the base region and, once per reuse, shrinks and
 * lowers the gem onto it, while renderOverlay draws either the still first frame or the running
 * animation depending on state.
 */
package app.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import app.goals.GoalRegistry;
import app.assets.Assets;
import audio.SoundPlayer;
import config.BoardConfig;
import game.sweep.Effects;

public final class WobbleAnimator extends GameObject implements CellCallback, LayeredDrawable {
   /**
    * 0 before the first hit and 1 after it; the second hit clears the cell.
    */
   public int state = 0;
   public TextureAtlas.AtlasRegion region;
   public Animation animation;
   public float stateTime;
   /**
    * Guards the one-time gem setup in render; it is set only once a gem exists.
    */
   public boolean originSet;
   public SequenceAction wobbleAction;

   public WobbleAnimator(Cell cell) {
      this.tile = cell;
      this.region = SpriteRegions.wobbleRegion;
      this.animation = SpriteRegions.idleAnimation;
      this.stateTime = 0.0F;
   }

   @Override
   public final void render(Batch batch, float delta) {
      Cell cell = this.tile;
      batch.draw(this.region, cell.getX(), cell.getY(), (float)BoardConfig.cellSize(), (float)BoardConfig.cellSize());
      Actor overlay = this.tile.gem;
      // The gem is centred on the cell, scaled to 0.65 and lowered 4 units, the same rest height
      // the wobble returns it to.
      if (overlay != null && !this.originSet) {
         this.originSet = true;
         overlay.setOrigin(1);
         this.tile.gem.setScale(0.65F);
         Cell target = this.tile;
         target.gem.setX(target.getX(1), 1);
         target = this.tile;
         target.gem.setY(target.getY() + -4.0F);
      }
   }

   @Override
   public final void renderOverlay(Batch batch, float delta) {
      TextureRegion firstFrame = (TextureRegion)this.animation.getKeyFrames()[0];
      // The size is the first frame trimmed by 3 and 5 pixels and scaled by cellSize / 55; a 58 by
      // 60 frame at cellSize 55 draws at 55 by 55.
      float frameWidth = -3.0F + (float)firstFrame.getRegionWidth();
      float width = (float)BoardConfig.cellSize() * frameWidth / 55.0F;
      float frameHeight = -5.0F + (float)firstFrame.getRegionHeight();
      float height = (float)BoardConfig.cellSize() * frameHeight / 55.0F;
      int current = this.state;
      if (current != 0) {
         if (current == 1) {
            // Once the animation's duration has passed, nothing is drawn. stateTime advances by
            // the frame delta here, only while this overlay is drawn.
            if (this.stateTime < this.animation.getAnimationDuration()) {
               batch.draw((TextureRegion)this.animation.getKeyFrame(this.stateTime), this.tile.getX() + -0.5F, this.tile.getY() + -0.5F, width, height);
            }

            float time = this.stateTime;
            this.stateTime = Gdx.graphics.getDeltaTime() + time;
         }
      } else {
         batch.draw(firstFrame, this.tile.getX() + -0.5F, this.tile.getY() + -0.5F, width, height);
      }
   }

   @Override
   public final void onCell(int column, int row) {
      int current = this.state;
      float angle = 1.0F;
      // The state moves to 1 even without a gem; the wobble is built only when a gem is present.
      if (current == 0) {
         this.state = 1;
         if (this.tile.gem != null) {
            if (!MathUtils.randomBoolean()) {
               angle = -1.0F;
            }

            angle *= 12.0F;
            float baseOffset = -4.0F;
            // Random ranges are a tilt of ±12 degrees, a jump of 5..7, a duration of 0.4..0.5 and
            // a start delay of 0.05..0.07.
            float jump = MathUtils.random() * 2.0F + 5.0F;
            float duration = 0.4F + MathUtils.random() * 0.1F;
            SoundPlayer.play(89);
            DelayAction delay = Actions.delay(0.05F + MathUtils.random() * 0.02F);
            float riseX = this.tile.getX();
            float riseY = this.tile.getY() + baseOffset + jump;
            float quarter = duration / 4.0F;
            Interpolation circleOut = Interpolation.circleOut;
            MoveToAction rise = Actions.moveTo(riseX, riseY, quarter, circleOut);
            float fallX = this.tile.getX();
            float fallY = this.tile.getY();
            Interpolation circleIn = Interpolation.circleIn;
            ParallelAction firstBounce = Actions.parallel(Actions.sequence(rise, Actions.moveTo(fallX, baseOffset + fallY, quarter, circleIn)), Actions.rotateTo(angle, duration / 2.0F, Interpolation.linear));
            MoveToAction secondRise = Actions.moveTo(this.tile.getX(), baseOffset + this.tile.getY() + jump / 2.0F, duration / 8.0F, circleOut);
            float secondX = this.tile.getX();
            float secondY = this.tile.getY();
            float eighth = duration / 8.0F;
            // Three shrinking hops follow. The first rises by jump and falls, a quarter of
            // duration each way, while tilting to angle. The second rises jump/2 and falls, an
            // eighth each way, while tilting to -angle/2. The third rises 2 units while tilting
            // back to 0. With duration 0.4 these take 0.2, 0.1 and 0.1 seconds after the delay.
            this.wobbleAction = Actions.sequence(delay, firstBounce, Actions.parallel(Actions.sequence(secondRise, Actions.moveTo(secondX, baseOffset + secondY, eighth, circleIn)), Actions.rotateTo(-angle / 2.0F, quarter, circleOut)), Actions.parallel(Actions.sequence(Actions.moveTo(this.tile.getX(), this.tile.getY() + baseOffset + 2.0F, eighth, circleOut), Actions.moveTo(this.tile.getX(), baseOffset + this.tile.getY(), eighth, circleIn)), Actions.rotateTo(0.0F, quarter, circleOut)));
            this.tile.gem.addAction(this.wobbleAction);
         }
      } else {
         // A wobble still running is removed so it stops moving the gem once the cell clears.
         if (this.tile.gem != null && this.tile.gem.getActions().contains(this.wobbleAction, true)) {
            this.tile.gem.removeAction(this.wobbleAction);
         }

         this.wobbleAction = null;
         SoundPlayer.play(76);
         this.tile.setUpper(0);
         GoalRegistry.pickListener().onClear(28, 0, true);
         Assets.vibrate(50);
         Actor overlay = this.tile.gem;
         if (overlay != null) {
            overlay.setOrigin(1);
            // Puts the gem back at the cell's y, undoing the 4-unit drop. The pop then grows it to
            // 1.2 with a 10-degree tilt and settles it at scale 1.0 and rotation 0.
            this.tile.gem.setY(this.tile.getY());
            overlay = this.tile.gem;
            Interpolation linear = Interpolation.linear;
            ScaleToAction grow = Actions.scaleTo(1.2F, 1.2F, 0.15F, linear);
            Interpolation fade = Interpolation.fade;
            overlay.addAction(Actions.sequence(Actions.parallel(grow, Actions.rotateTo(10.0F, 0.15F, fade)), Actions.parallel(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.1F, linear), Actions.scaleTo(1.0F, 1.0F, 0.05F, linear)), Actions.rotateBy(-10.0F, 0.15F, fade))));
         }

         Array pieces = SpriteRegions.wobbleDebrisRegions;
         int round = 0;

         // Each debris region spawns twice at random 12..48 offsets inside the cell.
         while (round < 2) {
            for (int index = 0; index < pieces.size; ++index) {
               TextureRegion piece = (TextureRegion)pieces.get(index);
               Effects.spawn(piece, this.tile.getX() + MathUtils.random(12.0F, 48.0F), this.tile.getY() + MathUtils.random(12.0F, 48.0F));
            }

            ++round;
         }
      }

   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final void returnToPool() {
      super.returnToPool();
      this.state = 0;
      this.originSet = false;
      this.wobbleAction = null;
   }
}
