/*
 * ParticleEffect variant that starts at stage 2, draws one burst per call from
 * FrameTables.waveFrames, and plays its own sounds. When consume brings the stage to zero,
 * onDepleted runs before the target is destroyed. onDepleted posts a runnable for the target's
 * cell, stores the current board score in savedState, and posts DeferredCall mode 0 to report the
 * target removed. GrassClearListener posts DeferredCall mode 1, which puts savedState back as the
 * score. stop does nothing.
 */
package game.effects2;

import audio.SoundPlayer;
import frames.FrameTables;
import app.scene.Cell;
import board.BoardGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import androidx.browser.trusted.f_2;
import game.sweep.Effects;

public final class WaveEffect
extends ParticleEffect {

    public static boolean loaded;
    public int savedState;

    public WaveEffect() {
        this.stage = 2;
    }

    @Override 
    public final int getFrameCount() {
        return 1;
    }

    @Override 
    public final Array<? extends TextureRegion> getFrames() {
        int idx = this.stage;
        return FrameTables.waveFrames[idx];
    }

    @Override public final void playSound() {
        int s = this.stage;
        // Stage 2 plays no sound.
        switch (s) {
            case 0:
                SoundPlayer.play(165);
                break;
            case 1:
                SoundPlayer.play(164);
                break;
        }
    }

    @Override
    public final void draw() {
        int count;
        int idx = this.stage;
        // Stage 0 is the final burst: wave frames around the centre plus extras at ground level.
        // Other stages spawn only that stage's wave frames.
        if (idx == 0) {
            int i;
            Array waveRegions = FrameTables.waveFrames[this.stage];
            Array extraRegions = FrameTables.waveExtras;
            Actor t = this.target;
            float cx = t.getX(1);
            float groundY = t.getY();
            // Regions are spawned last to first and index 4 is skipped. For example, a six-region
            // array spawns 5, 3, 2, 1, 0.
            for (i = waveRegions.size - 1; i >= 0; --i) {
                if (i == 4) continue;
                float spreadX = MathUtils.random(-15.0F, 15.0F);
                float dropY = MathUtils.random(0.0F, 20.0F);
                TextureRegion region = (TextureRegion)waveRegions.get(i);
                // Wave frames land 0 to 20 units above the target's centre, since getY(1) uses the
                // centre. The extras below sit 0 to 5 units above its bottom edge.
                Effects.spawn(region, cx + spreadX, t.getY(1) + dropY);
            }
            // This loop runs once, so each extra region is spawned a single time.
            for (i = 0; i < 1; ++i) {
                for (int j = 0; j < extraRegions.size; ++j) {
                    float spreadX = MathUtils.random(-15.0F, 15.0F);
                    float dropY = MathUtils.random(0.0F, 5.0F);
                    TextureRegion region = (TextureRegion)extraRegions.get(j);
                    Effects.spawn(region, cx + spreadX, groundY + dropY);
                }
            }
        } else {
            Array waveRegions = FrameTables.waveFrames[this.stage];
            Actor t = this.target;
            float cx = t.getX(1);
            for (count = 0; count < waveRegions.size; ++count) {
                // Earlier stages use a tighter horizontal spread of ±5 and sit 12 to 20 units
                // above the centre.
                float spreadX = MathUtils.random(-5.0f, 5.0f);
                float dropY = MathUtils.random(12.0F, 20.0F);
                TextureRegion region = (TextureRegion)waveRegions.get(count);
                Effects.spawn(region, cx + spreadX, t.getY(1) + dropY);
            }
        }
    }

    @Override 
    public final void consume() {
        if (this.hasStock()) {
            --this.stage;
            // Unlike ParticleEffect, onDepleted runs before destroy here, and no onPlace is
            // reported.
            if (!this.hasStock()) {
                this.onDepleted();
                this.target.destroy();
            }
        }
    }

    @Override 
    public final void onDepleted() {
        Cell cell = this.target.cell;
        Gdx.app.postRunnable(new f_2(23, this, cell));
        // The score is read between the two posts. Both runnables run later on the render thread,
        // so DeferredCall sees the value stored here.
        this.savedState = BoardGroup.getInstance().getScore();
        Gdx.app.postRunnable(new DeferredCall(this, 0));
    }

    @Override 
    public final void stop() {
    }
}
