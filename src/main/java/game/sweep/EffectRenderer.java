/*
 * A group that also drives one particle effect: act updates it after the group's own actions and
 * children, and draw places it at the actor's position and draws it before the children, so the
 * children show over it. Nothing in this class frees the effect; reset only rewinds it and keeps
 * the reference.
 */
package game.sweep;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;

import fx.EffectSpawner;

/**
 * Group that shows one pooled particle effect (a burst, a glow) at its own position, under its
 * children and any effects added to follow them. Freeing the shown effect is up to whoever
 * obtained it, usually a cleanup task that also removes this actor.
 */
public class EffectRenderer extends EffectSpawner {

    public TeskinParticleEffectPool.PooledEffect effect;

    /**
     * Shows effect from now on, at this actor's position; pooled effects come started. null shows
     * none.
     */
    public void setEffect(TeskinParticleEffectPool.PooledEffect effect) {
        this.effect = effect;
        if (effect != null) {
            // Placed now because act updates the effect before the next draw, and particles
            // emitted in that update start wherever the effect stands.
            effect.setPosition(getX(), getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (effect != null) {
            effect.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (effect != null) {
            // Placed at draw time, so a parent that draws without a transform still gets the
            // effect where this actor shows.
            effect.setPosition(getX(), getY());
            effect.draw(batch);
        }
        // Children are drawn last, over the effect.
        super.draw(batch, parentAlpha);
    }

    /**
     * Empties the group, frees the effects that followed its children and restarts the shown
     * effect, so a reused renderer starts clean.
     */
    public void reset() {
        clearChildren();
        clearEffects();
        if (effect != null) {
            // The field keeps the same effect after reset, so it plays again from the start.
            effect.reset();
        }
    }
}
