/*
 * Deferred cleanup for a particle-effect actor. It is scheduled through Actions.run, takes the
 * actor off its parent and then returns the pooled effect to its pool; CountdownNode schedules it
 * with mode 0 two seconds after spawning a smoke burst.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.TreeMap;

import app.effects.AcornEffects;
import app.effects.HopEffects;
import game.sweep.EffectRenderer;

public final class ActorCleanupTask implements Runnable {
   public final EffectRenderer target;
   public final TeskinParticleEffectPool.PooledEffect effect;
   /**
    * Picks a branch in run, but every branch, default included, ends with the same
    * remove-then-free pair, so any int value works.
    */
   public final int mode;

   public ActorCleanupTask(EffectRenderer target, TeskinParticleEffectPool.PooledEffect effect, int mode) {
      this.mode = mode;
      this.target = target;
      this.effect = effect;
   }

   @Override
   public final void run() {
      switch (this.mode) {
      case 0:
         // The actor leaves the stage before its effect goes back to the pool, where it can be
         // handed out again.
         this.target.remove();
         this.effect.free();
         break;
      case 1: {
         Actor actor = this.target;
         TeskinParticleEffectPool.PooledEffect pooled = this.effect;
         // the layer table is read here but not used
         TreeMap<Integer, Array<Actor>> layers = AcornEffects.candidates;
         actor.remove();
         pooled.free();
         break;
      }
      case 2: {
         Actor actor = this.target;
         TeskinParticleEffectPool.PooledEffect pooled = this.effect;
         actor.remove();
         pooled.free();
         break;
      }
      case 3: {
         Actor actor = this.target;
         TeskinParticleEffectPool.PooledEffect pooled = this.effect;
         // the layer table is read here but not used
         TreeMap<Integer, Array<Actor>> layers = HopEffects.rowAcorns;
         actor.remove();
         pooled.free();
         break;
      }
      default: {
         Actor actor = this.target;
         TeskinParticleEffectPool.PooledEffect pooled = this.effect;
         actor.remove();
         pooled.free();
      }
      }

   }
}
