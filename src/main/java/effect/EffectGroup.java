/*
 * Actor that draws a set of pooled particles at its own position and advances them on each act,
 * freeing every particle whose alpha or scale has dropped to 0.01 or below. Once the set is empty,
 * the group removes itself from its parent and returns itself to its pool, so it must hold
 * particles before its first act.
 */
package effect;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;
import java.util.Iterator;

import particles.EffectParticle;

public final class EffectGroup extends Actor implements Pool.Poolable {

  public HashSet<EffectParticle> particles = new HashSet<>();
  public boolean additive = false;

  public EffectGroup() {

  }

  @Override
  public final void act (float delta) {
    super.act(delta);
    Iterator<EffectParticle> iter = particles.iterator();
    while (iter.hasNext()) {
      EffectParticle particle = iter.next();
      particle.advance(delta);
      if (particle.alpha <= 0.01f || particle.scale <= 0.01f) {
        iter.remove();
        Pools.free(particle);
      }
    }
    if (particles.size() == 0) {
      remove();
      Pools.free(this);
    }
  }

  @Override
  public final void draw (Batch batch, float parentAlpha) {
    if (additive) {
      // Additive blending (destination factor GL_ONE) for the particles, restored afterwards for
      // the actors drawn later.
      batch.setBlendFunction(770, GL20.GL_ONE);
    }
    for (EffectParticle particle : particles) {
      particle.render(batch, getX(), getY(), parentAlpha);
    }
    if (additive) {
      batch.setBlendFunction(770, 771);
    }
  }

  @Override
  public final void reset () {
    for (EffectParticle particle : particles) {
      Pools.free(particle);
    }
    particles.clear();
    setX(0);
    setY(0);
    additive = false;
    clearActions();
  }
}
