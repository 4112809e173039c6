/*
 * Flies an actor along a Bezier path with one control point toward a goal counter's icon in the
 * upper panel. It scales the actor toward the icon size and tilts it along its direction of
 * travel. begin fixes the start, a randomized control point and an end point in board coordinates;
 * update then moves, scales and rotates the actor each frame. The target must be a GoalCounter.
 * reset clears the actor, target and duration so the action can be reused. distanceToTarget gives
 * the straight-line distance from an actor to the TARGETS group.
 */
package effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import config.BoardConfig;
import app.gamecore.Constants;
import app.image.GoalCounter;
import app.image.RewardBar;
import app.image.UpperPanel;
import app.math.Paths;
import app.scene.effects.ContainerGroup;
import app.screens.GameScreen;
import board.BoardGroup;

public final class FlyToTargetAction extends TemporalAction {
   public Paths.Bezier path;
   public Vector2 lastPosition = new Vector2();
   public Vector2 delta = new Vector2();
   public Vector2 startPosition = new Vector2();
   public Vector2 endPosition = new Vector2();
   public float rotation;
   public float startScale;
   public float baseScale;

   /**
    * Measures from the actor's position to the TARGETS group's corner offset by the container, so
    * an offset of (30, 40) gives 50.
    */
   public static float distanceToTarget(Actor src) {
      ContainerGroup container = GameScreen.instance.levelPanel.getUpperPanel();
      int panelMode = UpperPanel.mode;
      RewardBar targetGroup = (RewardBar) container.getChild("TARGETS");
      Vector2 from = new Vector2(targetGroup.getX() + container.getX(), targetGroup.getY() + container.getY());
      from.sub(src.getX(), src.getY());
      float dist = (float)Math.sqrt(from.y * from.y + from.x * from.x);
      return dist;
   }

   public FlyToTargetAction() {
      this.path = new Paths.Bezier(new Vector2(), new Vector2(), new Vector2());
   }

   @Override
   public final void begin() {
      // A random integer from -15 to 15 inclusive, added to both coordinates of the control point.
      int xOffset = MathUtils.random(30) - 15;
      this.startScale = this.getActor().getScaleX();
      this.baseScale = ((GoalCounter)this.getTarget()).iconSize / BoardConfig.cellSize();
      this.startPosition.set(this.getActor().getX(), this.getActor().getY());
      ContainerGroup container = GameScreen.instance.levelPanel.getUpperPanel();
      int panelMode = UpperPanel.mode;
      RewardBar targetGroup = (RewardBar) container.getChild("TARGETS");
      Actor icon = ((GoalCounter)this.getTarget()).icon;
      float xTarget = targetGroup.getX() + container.getX() + this.getTarget().getX() + icon.getX(1) - this.getActor().getWidth() / (float)2;
      float yTarget = targetGroup.getY() + container.getY() + this.getTarget().getY() + icon.getY(1) - this.getActor().getHeight() / (float)2;
      // Subtracting the board position puts the end point in the same space as the actor's start
      // position.
      this.endPosition.set(xTarget - BoardGroup.getInstance().getX(), yTarget - BoardGroup.getInstance().getY());
      this.path.start.set(this.startPosition);
      // control point of the flight curve, shifted by a small random offset
      float size = Constants.boardSize;
      // With a boardSize of 480 the control point is (120 + offset, 480 + offset).
      this.path.control.set(2.0F * size / 8.0F + xOffset, size + xOffset);
      this.path.end.set(this.endPosition);
      this.rotation = 0.0F;
      this.lastPosition.set(this.startPosition);
   }

   @Override
   public final void reset() {
      super.reset();
      this.setDuration(0.0F);
      this.setTarget(null);
      this.setActor(null);
   }

   @Override
   public final void update(float percent) {
      Vector2 pt = this.path.valueAt(percent);
      this.getActor().setPosition(pt.x, pt.y);
      float scale;
      // In the last tenth, t maps percent 0.9..1 onto 0..1, so 0.95 gives 0.5; earlier frames feed
      // percent directly.
      if (percent > 0.9F) {
         float t = (percent - 0.9F) * 10.0F;
         scale = androidx.appcompat.graphics.drawable.a_2.c(1.0F, t, this.baseScale * 0.9F, t * 1.0F);
      } else {
         scale = androidx.appcompat.graphics.drawable.a_2.c(1.0F, percent, this.startScale, this.baseScale * percent);
      }
      this.getActor().setScaleX(scale);
      this.getActor().setScaleY(scale);
      // Direction comes from the movement since the previous frame, so lastPosition has to be
      // updated at the end of every call.
      this.delta.set(pt).sub(this.lastPosition);
      // 57.295776 converts radians to degrees, and subtracting 90 makes straight-up travel read as
      // 0.
      float r = MathUtils.atan2(this.delta.y, this.delta.x) * 57.295776F;
      r = r - 90.0F;
      // Smooths the angle by adding a tenth of the new angle to nine tenths of the previous one.
      // sqrt(1 - percent) then damps it to 0 at the end, so percent 0.75 halves it.
      r = r / 10.0F + this.rotation * 9.0F / 10.0F;
      this.rotation = r * (float)Math.sqrt((double)(1.0F - percent));
      this.getActor().setRotation(this.rotation);
      this.lastPosition.set(pt);
   }
}
