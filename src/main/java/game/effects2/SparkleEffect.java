/*
 * ParticleEffect variant with two modes, chosen by constructor. The no-argument form starts at
 * stage 2 and uses the sparkle frames, sparkle sounds and a fixed up-and-right spread. The int
 * form maps the values 24 to 27 to stages 2 to 5, and any other value to stage 1. In that form
 * every frame, draw and sound decision is left to ParticleEffect.
 */
package game.effects2;

import audio.SoundPlayer;
import frames.FrameTables;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import game.sweep.Effects;

public final class SparkleEffect extends ParticleEffect {
    // 0 uses the sparkle frames and sounds, any other value falls back to ParticleEffect
    public final int kind;

    public SparkleEffect() {
        this.kind = 0;
        this.stage = 2;
    }

    public SparkleEffect(int target) {
        this.kind = 1;
        // For example, new SparkleEffect(26) starts at stage 4, so four consume calls deplete it.
        this.stage = switch (target) {
            case 24 -> 2;
            case 25 -> 3;
            case 26 -> 4;
            case 27 -> 5;
            default -> 1;
        };
    }

    @Override 
    public final int getFrameCount() {
        if (this.kind != 0) {
            return super.getFrameCount();
        }
        return 1;
    }

    @Override 
    public final Array getFrames() {
        if (this.kind != 0) {
            return super.getFrames();
        }
        int idx = this.stage;
        return FrameTables.sparkleFrames[idx];
    }

    @Override public final void playSound() {
        if (this.kind != 0) {
            super.playSound();
            return;
        }
        int s = this.stage;
        switch (s) {
            // Stages above 1 play no sparkle sound.
            case 0:
                SoundPlayer.play(171);
                break;
            case 1:
                SoundPlayer.play(170);
                break;
        }
    }

    @Override
    public final void draw() {
        Array<TextureRegion> regions;
        int idx = this.stage;
        // At stage 0 in sparkle mode the base draw runs, but through these overrides it still uses
        // sparkleFrames[0] and a single burst, only with the ±15 spread.
        if (this.kind == 0 && idx > 0) {
            int count;
            regions = this.getFrames();
            Actor t = this.target;
            float cx = t.getX(1);
            float cy = t.getY();
            count = this.getFrameCount();
            for (int i = 0; i < count; ++i) {
                for (int j = 0; j < regions.size; ++j) {
                    // Sparkles are offset 8 to 13 units right and 14 to 22 units up from the
                    // target's bottom centre.
                    float spreadX = MathUtils.random(8.0F, 13.0F);
                    float spreadY = MathUtils.random(14.0F, 22.0F);
                    Object region = regions.get(j);
                    Effects.spawn((TextureRegion)region, cx + spreadX, cy + spreadY);
                }
            }
        } else {
            super.draw();
        }
    }
}
