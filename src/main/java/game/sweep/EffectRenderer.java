package game.sweep;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group that shows one pooled particle effect (a burst, a glow) at its own position, under its
 * children. It runs the effect in act and draws it before the children. Freeing the effect is up
 * to whoever obtained it, usually a cleanup task that also removes this actor.
 */
public class EffectRenderer extends Group {

    public TeskinParticleEffectPool.PooledEffect effect;

    /**
     * Shows effect from now on, started at this actor's position. null shows none.
     */
    public void setEffect(TeskinParticleEffectPool.PooledEffect effect) {
        this.effect = effect;
        if (effect != null) {
            effect.setPosition(getX(), getY());
            effect.start();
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
        super.draw(batch, parentAlpha);
    }

    /**
     * Empties the group and restarts the effect, so a reused renderer starts clean.
     */
    public void reset() {
        clearChildren();
        if (effect != null) {
            effect.reset();
        }
    }
}
