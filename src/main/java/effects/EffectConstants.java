/*
 * Holds one int constant, NONE, which its static initializer sets to 0.
 */
package effects;

import com.badlogic.gdx.math.Interpolation;

public final class EffectConstants {
   public static final int NONE;

   static {
      NONE = 0;
      new Interpolation.Swing(1.5F);
   }
}
