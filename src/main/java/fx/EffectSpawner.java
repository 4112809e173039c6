/*
 * Keeps pooled particle effects in three parallel arrays (effect, anchor actor, offset) that share
 * one index per effect. act moves each anchored effect to its anchor, updates it and frees it when
 * complete; draw renders all effects after the children through a transform shifted by the group's
 * position. Effects are only released by act once complete or by clearEffects, clear and
 * freeEffect, which return them to their pools.
 */
package fx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Group that runs pooled particle effects over its children: trails that follow a flying actor,
 * bursts left where something broke. Effects live in this group's coordinates, are drawn after
 * the children and are freed back to their pools once they have completed.
 */
public class EffectSpawner extends Group {

    /**
     * Every index here matches the same index in anchors and offsets; removeEffect keeps the three
     * in step.
     */
    public final Array<TeskinParticleEffectPool.PooledEffect> effects = new Array<>();
    /**
     * The actor each effect follows, or null for an effect that stays where it was placed.
     */
    public final Array<Actor> anchors = new Array<>();
    /**
     * Each entry is {offsetX, offsetY} from the anchor's position; unused once the anchor is null.
     */
    public final Array<float[]> offsets = new Array<>();

    /**
     * Reused on every draw so drawing allocates no matrices.
     */
    private final Matrix4 savedTransform = new Matrix4();
    private final Matrix4 shiftedTransform = new Matrix4();

    /**
     * Runs effect from now on. With an anchor it follows the anchor's position plus (offsetX,
     * offsetY), and stops emitting once the anchor has left the stage; without one it keeps the
     * position it has.
     */
    public void addEffect(TeskinParticleEffectPool.PooledEffect effect, Actor anchor, float offsetX, float offsetY) {
        effects.add(effect);
        anchors.add(anchor);
        offsets.add(new float[]{offsetX, offsetY});
        // Positions the new effect at once, so its first update already starts at the anchor.
        follow(effects.size - 1);
    }

    /**
     * Runs effect from now on, following the centre of anchor.
     */
    public void addEffect(TeskinParticleEffectPool.PooledEffect effect, Actor anchor) {
        // Half the anchor's current size, for example 30, 30 for a 60 by 60 actor; later size
        // changes do not move the offset.
        addEffect(effect, anchor, anchor.getWidth() / 2f, anchor.getHeight() / 2f);
    }

    private void follow(int index) {
        // An effect without an anchor keeps whatever position it was given.
        Actor anchor = anchors.get(index);
        if (anchor != null) {
            float[] offset = offsets.get(index);
            effects.get(index).setPosition(anchor.getX() + offset[0], anchor.getY() + offset[1]);
        }
    }

    @Override
    public void act(float delta) {
        // Children act first, so an anchor moved this frame is followed to its new place.
        super.act(delta);
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = effects.size - 1; i >= 0; i--) {
            TeskinParticleEffectPool.PooledEffect effect = effects.get(i);
            Actor anchor = anchors.get(i);
            if (anchor != null && anchor.getStage() == null) {
                // The anchor is gone: the effect stays where it was and lets its particles die.
                effect.allowCompletion();
                // Clearing the anchor means allowCompletion runs only once and the effect stays
                // where it last was.
                anchors.set(i, null);
            }
            follow(i);
            effect.update(delta);
            if (effect.isComplete()) {
                // The completed effect is removed from all three arrays before being freed to its
                // pool.
                removeEffect(i).free();
            }
        }
    }

    private TeskinParticleEffectPool.PooledEffect removeEffect(int index) {
        anchors.removeIndex(index);
        offsets.removeIndex(index);
        return effects.removeIndex(index);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are drawn first so the effects appear on top of them.
        super.draw(batch, parentAlpha);
        // Skips the matrix changes when there is nothing to draw.
        if (effects.size == 0) {
            return;
        }
        // The effects live in this group's coordinates, so they are drawn through a transform
        // shifted by its position.
        savedTransform.set(batch.getTransformMatrix());
        // The saved matrix is copied before translating, so the original is not changed.
        batch.setTransformMatrix(shiftedTransform.set(savedTransform).translate(getX(), getY(), 0f));
        for (int i = 0; i < effects.size; i++) {
            effects.get(i).draw(batch);
        }
        // Restoring the matrix keeps drawing after this group unshifted.
        batch.setTransformMatrix(savedTransform);
    }

    /**
     * Frees every running effect.
     */
    public void clearEffects() {
        while (effects.size > 0) {
            // Removing from the end avoids shifting the remaining entries.
            removeEffect(effects.size - 1).free();
        }
    }

    /**
     * Removes the children, actions and listeners, and frees every running effect.
     */
    @Override
    public void clear() {
        super.clear();
        // Effects are freed after the children are cleared, so clear also empties all three
        // arrays.
        clearEffects();
    }

    /**
     * Stops the effect at index (an index of effects) at once and frees it back to its pool.
     */
    public void freeEffect(int index) {
        // The index must be valid in effects; the effect is freed whether or not it has completed.
        removeEffect(index).free();
    }
}
