/*
 * Starts one-shot frame animations. spawn takes an AnimationEffect from libGDX's shared Pools,
 * fills in its animation, timing, position and rotation, and passes it to the game screen's
 * addAnimation. The effect counts its own time and reports finished once that time reaches the
 * duration. release returns it to the same shared pool, where reset clears it for the next spawn.
 */
package game.sweep;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;

import app.screens.GameScreen;
import render.Drawer;

/**
 * Plays frame animations over the board (a bonus pop, the hammer's swing) in the game screen's
 * animation pool, above the board and its effects.
 */
public final class EffectSpawner {

    private EffectSpawner() {
    }

    /**
     * Plays animation once, centred at the board-local point (x, y) and turned by rotation
     * degrees, for duration seconds. Its frames are drawn at frameScale times the effect's own
     * scale, which callers may set on the returned effect.
     */
    public static AnimationEffect spawn(Animation<? extends TextureRegion> animation, float duration, float x, float y,
                                        float rotation, float frameScale) {
        AnimationEffect effect = Pools.obtain(AnimationEffect.class);
        effect.animation = animation;
        effect.duration = duration;
        effect.frameScale = frameScale;
        // Zeroed here too, so a new object and a reused one both start at the first frame.
        effect.time = 0f;
        effect.setPosition(x, y);
        effect.setRotation(rotation);
        GameScreen.instance.addAnimation(effect);
        return effect;
    }

    /**
     * A frame animation shown for a set time.
     */
    public static final class AnimationEffect extends EffectPool.Effect {
        public Animation<? extends TextureRegion> animation;
        public float duration;
        public float frameScale = 1f;
        public float time;

        /**
         * Scratch colour for saving and restoring the batch tint, kept as a field so no Color is
         * allocated per draw.
         */
        private final Color saved = new Color();

        @Override
        public void act(float delta) {
            // Only time advances; position and rotation stay where spawn put them.
            time += delta;
        }

        @Override
        public boolean isFinished() {
            // With duration 0 the effect is finished at once and never draws a frame.
            return time >= duration;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Covers a draw that comes after the last act but before the owning pool removes the
            // effect.
            if (animation == null || isFinished()) {
                return;
            }
            saved.set(batch.getColor());
            // Only alpha is multiplied; the batch's red, green and blue pass through unchanged.
            batch.setColor(saved.r, saved.g, saved.b, saved.a * parentAlpha);
            // getKeyFrame follows the animation's own play mode, and only scaleX feeds the size,
            // so scaleY has no effect here.
            Drawer.drawRegion(batch, animation.getKeyFrame(time), getX(), getY(), frameScale * getScaleX(), getRotation());
            // Restored so later draws in the same batch keep their tint.
            batch.setColor(saved);
        }

        @Override
        public void release() {
            Pools.free(this);
        }

        @Override
        public void reset() {
            // Runs when release hands the effect to Pools.free; scale is cleared because spawn
            // sets rotation but not scale.
            animation = null;
            duration = 0f;
            frameScale = 1f;
            time = 0f;
            setScale(1f);
            setRotation(0f);
        }
    }
}
