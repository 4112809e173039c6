/*
 * Staged gem effect in which stage counts the hits that remain. consume lowers the stage; on
 * reaching zero it destroys the target, reports it to the goal listener through onPlace, and calls
 * the onDepleted hook. getFrames, getFrameCount, playSound and draw choose frames and sounds by
 * stage, and subclasses override them. reset frees the object to the pool and releases any
 * particle it holds in the hint overlay. It also detaches the proxy actor.
 */
package game.effects2;

import audio.SoundPlayer;
import fx.EffectSpawner;
import frames.FrameTables;
import app.goals.GoalRegistry;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import app.screens.GameScreen;
import game.sweep.Effects;

public class ParticleEffect
extends EffectBase {
    public int stage = 0;
    public Actor proxy;
    public boolean active;
    public TeskinParticleEffectPool.PooledEffect effect;

    @Override
    public final void reset() {
        super.reset();
        if (this.effect != null) {
            // release the pooled particle entry that wraps this effect
            TeskinParticleEffectPool.PooledEffect match = this.effect;
            EffectSpawner spawner = GameScreen.instance.hintOverlay;
            TeskinParticleEffectPool.PooledEffect item = null;
            int index = 0;
            // The loop finds the list index of this exact instance, by reference equality, because
            // freeEffect takes an index.
            for (; index < spawner.effects.size; ++index) {
                TeskinParticleEffectPool.PooledEffect candidate = spawner.effects.get(index);
                if (candidate != match) continue;
                item = candidate;
                break;
            }
            if (item != null) {
                spawner.freeEffect(index);
            }
            this.effect = null;
        }
        this.active = false;
        if (this.proxy != null && this.proxy.hasParent()) {
            this.proxy.remove();
        }
        this.proxy = null;
    }

    public int getFrameCount() {
        // Draws three bursts once the stage reaches 0, and one burst while hits remain.
        return !this.hasStock() ? 3 : 1;
    }

    public Array<? extends TextureRegion> getFrames() {
        // stage indexes FrameTables.frames directly, so it must stay within that table.
        return FrameTables.frames[this.stage];
    }

    public final boolean hasStock() {
        return this.stage > 0;
    }

    public void playSound() {
        switch (this.stage) {
            case 0: {
                SoundPlayer.play(119);
                break;
            }
            case 1: {
                SoundPlayer.play(118);
                break;
            }
            case 2: {
                // Stages above 2 play no sound.
                SoundPlayer.play(117);
            }
        }
    }

    public void draw() {
        Array<? extends TextureRegion> regions = this.getFrames();
        Actor t = this.target;
        // getX(1) uses align value 1, which is the actor's centre.
        float cx = t.getX(1);
        float cy = t.getY();
        int count = this.getFrameCount();
        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < regions.size; ++j) {
                // Each region is spawned with a random offset of up to 15 units on each axis.
                float spreadX = MathUtils.random(-15.0f, 15.0f);
                float spreadY = MathUtils.random(-15.0f, 15.0f);
                TextureRegion region = regions.get(j);
                Effects.spawn(region, cx + spreadX, cy + spreadY);
            }
        }
    }

    public void consume() {
        // At stage 0 consume does nothing, so the target is destroyed only once.
        if (this.hasStock()) {
            --this.stage;
            if (!this.hasStock()) {
                this.target.destroy();
                GoalRegistry.pickListener().onPlace(this.target, true);
                this.onDepleted();
            }
        }
    }

    public void onDepleted() {
    }
}
