// Stand-in for the game maker's libGDX addition TeskinParticleEffectPool (not in libGDX 1.11): ParticleEffectPool for TeskinParticleEffects.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * A pool of started copies of a template effect, as libGDX's ParticleEffectPool, whose pooled
 * effects are TeskinParticleEffects.
 */
public class TeskinParticleEffectPool extends Pool<TeskinParticleEffectPool.PooledEffect> {
    private final ParticleEffect effect;

    public TeskinParticleEffectPool(ParticleEffect effect, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.effect = effect;
    }

    @Override
    protected PooledEffect newObject() {
        PooledEffect pooledEffect = new PooledEffect(effect);
        pooledEffect.start();
        return pooledEffect;
    }

    /** Takes the effect back, reset and with the template's size and motion scale again. */
    @Override
    public void free(PooledEffect pooledEffect) {
        super.free(pooledEffect);
        pooledEffect.reset(false);
        if (pooledEffect.xSizeScale != effect.xSizeScale || pooledEffect.ySizeScale != effect.ySizeScale
                || pooledEffect.motionScale != effect.motionScale) {
            Array<ParticleEmitter> emitters = pooledEffect.getEmitters();
            Array<ParticleEmitter> templateEmitters = effect.getEmitters();
            for (int i = 0; i < emitters.size; i++) {
                emitters.get(i).matchSize(templateEmitters.get(i));
                emitters.get(i).matchMotion(templateEmitters.get(i));
            }
            pooledEffect.xSizeScale = effect.xSizeScale;
            pooledEffect.ySizeScale = effect.ySizeScale;
            pooledEffect.motionScale = effect.motionScale;
        }
    }

    public class PooledEffect extends TeskinParticleEffect {
        PooledEffect(ParticleEffect effect) {
            super(effect);
        }

        /** Returns this effect to the pool it came from. */
        public void free() {
            TeskinParticleEffectPool.this.free(this);
        }
    }
}
