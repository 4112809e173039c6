/*
 * A scene2d actor that owns a list of Effect objects: act advances each one and removes those that
 * report finished, and draw shows the rest in list order. Effect positions are kept relative to
 * the pool and offset by the pool's position only while drawing. When reuse is set, removed
 * effects go back through Effect.release; otherwise only the references are dropped. clear empties
 * the list by the same rule.
 */
package game.sweep;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.LightActable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Actor that runs and draws a set of short-lived effects (line-clear beams, flying pieces, star
 * sparks) and drops each one once it reports finished. Effects are placed in the pool's own
 * coordinates, so they move with it.
 */
public class EffectPool extends Actor {

    /**
     * The running effects, in draw order.
     */
    public final Array<Effect> items = new Array<>();

    /**
     * When set, finished or cleared effects are handed back to their pools for reuse; otherwise
     * they are only dropped.
     */
    public boolean reuse;

    @Override
    public void act(float delta) {
        super.act(delta);
        // Backwards, so removing a finished effect does not skip the next one.
        for (int i = items.size - 1; i >= 0; i--) {
            Effect effect = items.get(i);
            // Checked right after its act, so an effect that finishes this frame is removed before
            // the next draw and is never drawn finished.
            effect.act(delta);
            if (effect.isFinished()) {
                items.removeIndex(i);
                if (reuse) {
                    // Released only after removal, so a reset effect is never left in the list.
                    effect.release();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only the alpha of the pool's colour reaches the effects, multiplied by the parent's
        // alpha.
        float alpha = parentAlpha * getColor().a;
        float x = getX();
        float y = getY();
        // In list order, so effects added later draw over earlier ones.
        for (int i = 0; i < items.size; i++) {
            Effect effect = items.get(i);
            // Shifted into the parent's space for the draw only, so the stored position stays
            // relative to the pool.
            effect.moveBy(x, y);
            effect.draw(batch, alpha);
            effect.moveBy(-x, -y);
        }
    }

    /**
     * Drops every running effect as well as the actor's actions and listeners.
     */
    @Override
    public void clear() {
        super.clear();
        // Released while the list still holds the references, then emptied.
        if (reuse) {
            for (int i = 0; i < items.size; i++) {
                items.get(i).release();
            }
        }
        items.clear();
    }

    /**
     * One effect of a pool: a light sprite that advances itself in act and draws itself. It is
     * done when isFinished answers true; release hands it back to the pool it came from.
     */
    public abstract static class Effect extends LightActable implements Pool.Poolable {

        public abstract boolean isFinished();

        public abstract void release();

        /**
         * The pool calls this with (x, y) and then (-x, -y) around each draw, so an override must
         * move by exactly the amounts given for the two calls to cancel.
         */
        public void moveBy(float x, float y) {
            translate(x, y);
        }
    }
}
