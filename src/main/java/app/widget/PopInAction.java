/*
 * A preset ScaleToAction: the target is scale 1, and the start is whatever scale the actor has
 * when the action begins.
 */
package app.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

/**
 * Pop-in of a shop child that waits scaled to zero: it grows to full size in 0.3 s, overshooting
 * a little before it settles.
 */
public final class PopInAction extends ScaleToAction {
   public PopInAction() {
      setScale(1.0F, 1.0F);
      setDuration(0.3F);
      setInterpolation(Interpolation.swingOut);
   }
}
