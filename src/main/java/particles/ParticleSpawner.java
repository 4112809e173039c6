/*
 * Takes particles from the shared Pools and appends them to a group's particle list. spawn clones
 * a template prepared by the caller, count times, with a random position and velocity each.
 * emitSparkles builds sparkles from the defaults, with no template, and staggers when they appear.
 */
package particles;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;

import effect.EffectGroup;

/**
 * Fills an effect.EffectGroup with pooled particles spread over an area.
 */
public final class ParticleSpawner {

    /**
     * Seconds a sparkle lives and the width it is drawn at before the area's scale.
     */
    public static final float SPARKLE_LIFETIME = 0.6f;
    public static final float SPARKLE_SIZE = 4f;

    private ParticleSpawner() {
    }

    /**
     * Adds count copies of the template, each at a random point of the area, moving in a random
     * direction of angleMin..angleMax at a random speed of speedMin..speedMax, drawn area.scale
     * times larger. The template goes back to its pool.
     */
    public static void spawn(EffectGroup group, Area area, int count, EffectParticle template) {
        for (int i = 0; i < count; i++) {
            EffectParticle particle = Pools.obtain(EffectParticle.class);
            // set copies the template and restarts age, alpha and scale, so a pooled particle
            // carries nothing over from earlier use.
            particle.set(template);
            // MathUtils.random(width) returns a value from 0 to width. For an area (10, 20, 30,
            // 40), x falls in 10..40 and y in 20..60.
            particle.x = area.x + MathUtils.random(area.width);
            particle.y = area.y + MathUtils.random(area.height);
            float angle = MathUtils.random(template.angleMin, template.angleMax);
            float speed = MathUtils.random(template.speedMin, template.speedMax);
            // Angles are in degrees, and cos and sin split the speed across the axes: 90 sends the
            // particle straight up at full speed.
            particle.velocityX = MathUtils.cosDeg(angle) * speed;
            particle.velocityY = MathUtils.sinDeg(angle) * speed;
            // The scale multiplies rather than replaces: a template sizeFactor of 2 in an area of
            // scale 1.5 draws 3 times larger.
            particle.sizeFactor = template.sizeFactor * area.scale;
            group.particles.add(particle);
        }
        // The template is freed even when count is 0, so the caller must not use it after this
        // call.
        Pools.free(template);
    }

    /**
     * Adds count sparkles twinkling at random points of the area, each appearing at a random
     * moment of the next duration seconds and shrinking away while it fades.
     */
    public static void emitSparkles(EffectGroup group, Area area, int count, float duration) {
        for (int i = 0; i < count; i++) {
            EffectParticle sparkle = Pools.obtain(EffectParticle.class);
            // reset runs first so every sparkle starts from the defaults before the fields below
            // are set.
            sparkle.reset();
            sparkle.region = GameMain.findRegion("particles", "spark");
            sparkle.x = area.x + MathUtils.random(area.width);
            sparkle.y = area.y + MathUtils.random(area.height);
            // With duration 1, a sparkle appears at some moment in the next second, lives 0.6 s
            // and fades over its last 0.3 s.
            sparkle.delay = MathUtils.random(duration);
            sparkle.lifetime = SPARKLE_LIFETIME;
            sparkle.fadeTime = SPARKLE_LIFETIME / 2;
            sparkle.scaleDown = true;
            sparkle.rotation = MathUtils.random(360f);
            sparkle.size = SPARKLE_SIZE;
            sparkle.sizeFactor = area.scale;
            group.particles.add(sparkle);
        }
    }

    /**
     * The rectangle particles start in, relative to the group, and the factor they are drawn
     * larger by.
     */
    public static final class Area {
        public final float x;
        public final float y;
        public final float width;
        public final float height;
        public final float scale;

        public Area(float x, float y, float width, float height, float scale) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scale = scale;
        }
    }
}
