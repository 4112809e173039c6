/*
 * Keeps a fixed list of owners and, once per frame, has each advance its particles by the frame
 * time and draw them in the same call. Configs hold per-particle ranges filled in by a Builder;
 * Emitter.start spawns a burst from a config, and Emitter.draw moves the particles, drops those
 * past its bounds and draws the survivors through the config. Values tuned per frame are
 * multiplied by TUNED_FPS at spawn, so motion is per second and does not depend on the actual
 * frame rate.
 */
package app.platform2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * A group of particle emitters drawn together, such as the victory confetti. Each emitter throws a
 * burst of particles from its point when started; they fly off at its angle, fall, drift and spin,
 * and die once they leave its bounds.
 */
public final class ParticleSystem {

    /**
     * Speeds, gravities and drifts are tuned in units per frame at this frame rate.
     */
    public static final float TUNED_FPS = 60f;

    /**
     * Owners are drawn in array order, so later ones appear over earlier ones.
     */
    public final Array<Owner> owners;

    public ParticleSystem(Owner[] owners) {
        this.owners = new Array<>(owners);
    }

    /**
     * Advances every emitter by delta seconds and draws it.
     */
    public void draw(float delta, Batch batch, float parentAlpha) {
        for (Owner owner : owners) {
            owner.draw(delta, batch, parentAlpha);
        }
    }

    /**
     * Something the group advances and draws.
     */
    public interface Owner {
        void draw(float delta, Batch batch, float parentAlpha);

        /**
         * Drops every live particle.
         */
        void reset();
    }

    /**
     * How an emitter's particles look and move; each value is picked between its min and max per
     * particle. Rotations are spin speeds in degrees per second.
     */
    public abstract static class EmitterConfig {
        public Color[] colors;
        public float minScale, maxScale;
        public float minRotation, maxRotation;
        public float minGravity, maxGravity;
        public float minSpeed, maxSpeed;
        public float minDrift, maxDrift;

        public abstract void drawParticle(Batch batch, Particle particle, float alpha);

        /**
         * Settings to fill configs with; apply copies them into one.
         */
        public abstract static class Builder {
            public Color[] colors;
            public float minScale, maxScale;
            public float minRotation, maxRotation;
            public float minGravity, maxGravity;
            public float minSpeed, maxSpeed;
            public float minDrift, maxDrift;
            public TextureRegion[] regions;

            /**
             * Only references are assigned: the colors array is shared between the builder and
             * every config it filled, so changing an element later changes them all.
             */
            public void apply(EmitterConfig config) {
                config.colors = colors;
                config.minScale = minScale;
                config.maxScale = maxScale;
                config.minRotation = minRotation;
                config.maxRotation = maxRotation;
                config.minGravity = minGravity;
                config.maxGravity = maxGravity;
                config.minSpeed = minSpeed;
                config.maxSpeed = maxSpeed;
                config.minDrift = minDrift;
                config.maxDrift = maxDrift;
            }
        }
    }

    /**
     * Particles drawn as one of the regions, tinted with the particle's colour.
     */
    public static final class SpriteConfig extends EmitterConfig {
        public TextureRegion[] regions;

        @Override
        public void drawParticle(Batch batch, Particle particle, float alpha) {
            // variant is picked from 0 to 1000 at spawn and the modulo spreads particles over the
            // regions; with 3 regions a variant of 1000 gives region 1. regions must be non-empty.
            TextureRegion region = regions[particle.variant % regions.length];
            float width = region.getRegionWidth();
            float height = region.getRegionHeight();
            // The particle's alpha is multiplied by the group alpha, so fading the parent fades
            // the particles.
            batch.setColor(particle.color.r, particle.color.g, particle.color.b, particle.color.a * alpha);
            // The origin is half the region size, so the particle scales and rotates about its
            // centre, which sits at (x, y).
            batch.draw(region, particle.x - width / 2f, particle.y - height / 2f, width / 2f, height / 2f, width,
                    height, particle.scale, particle.scale, particle.rotation);
        }

        public static final class Builder extends EmitterConfig.Builder {
            @Override
            public void apply(EmitterConfig config) {
                // super fills the shared ranges first; the config must be a SpriteConfig, since it
                // is cast to one to receive the regions.
                super.apply(config);
                ((SpriteConfig) config).regions = regions;
            }
        }
    }

    /**
     * State of one particle; once start has scaled them, velocities, gravity and drift are per
     * second.
     */
    public static final class Particle {
        public float x, y;
        public float velocityX, velocityY;
        public float gravity, drift;
        public float rotation, spin;
        public float scale;
        public final Color color = new Color();
        public int variant;
    }

    /**
     * Throws BURST particles from (x, y) at angle degrees (0 is right, 90 up), spread by SPREAD
     * either way, each time it is started.
     */
    public static final class Emitter implements Owner {
        public static final int BURST = 80;
        public static final float SPREAD = 15f;
        /**
         * How far outside the bounds a particle may go before it dies.
         */
        public static final float MARGIN = 50f;

        public final EmitterConfig config;
        public final Rectangle bounds;
        public final float x, y, angle;
        /**
         * Live particles; start adds to them without clearing, so starting again while a burst is
         * in flight adds a second burst.
         */
        public final Array<Particle> particles = new Array<>();

        public Emitter(EmitterConfig config, Rectangle bounds, float x, float y, float angle) {
            this.config = config;
            this.bounds = bounds;
            this.x = x;
            this.y = y;
            this.angle = angle;
        }

        public void start() {
            for (int i = 0; i < BURST; i++) {
                Particle p = new Particle();
                // With angle 90 the direction falls between 75 and 105 degrees.
                float direction = angle + MathUtils.random(-SPREAD, SPREAD);
                // A speed of 5 units per frame becomes 300 units per second.
                float speed = MathUtils.random(config.minSpeed, config.maxSpeed) * TUNED_FPS;
                p.x = x;
                p.y = y;
                p.velocityX = MathUtils.cosDeg(direction) * speed;
                p.velocityY = MathUtils.sinDeg(direction) * speed;
                // Gravity is added to the vertical velocity and y grows upward, so a negative
                // value makes particles fall.
                p.gravity = MathUtils.random(config.minGravity, config.maxGravity) * TUNED_FPS;
                p.drift = MathUtils.random(config.minDrift, config.maxDrift) * TUNED_FPS;
                // Spin is already in degrees per second, so it is not scaled.
                p.spin = MathUtils.random(config.minRotation, config.maxRotation);
                p.rotation = MathUtils.random(360f);
                p.scale = MathUtils.random(config.minScale, config.maxScale);
                // MathUtils.random(n) can return n itself, hence length - 1; colors must be
                // non-empty. The colour is copied into the particle's own Color.
                p.color.set(config.colors[MathUtils.random(config.colors.length - 1)]);
                p.variant = MathUtils.random(1000);
                particles.add(p);
            }
        }

        @Override
        public void draw(float delta, Batch batch, float parentAlpha) {
            // Walking backwards lets removeIndex drop a particle without skipping the one after
            // it.
            for (int i = particles.size - 1; i >= 0; i--) {
                Particle p = particles.get(i);
                // Velocity is updated before position, so this frame's gravity and drift already
                // show in this frame's move.
                p.velocityY += p.gravity * delta;
                p.velocityX += p.drift * delta;
                p.x += p.velocityX * delta;
                p.y += p.velocityY * delta;
                p.rotation += p.spin * delta;
                // There is no top limit: a particle thrown above the bounds lives on until it
                // falls back past the bottom or leaves at a side.
                boolean outside = p.y < bounds.y - MARGIN || p.x < bounds.x - MARGIN
                        || p.x > bounds.x + bounds.width + MARGIN;
                if (outside) {
                    particles.removeIndex(i);
                }
            }
            // Drawing after the update pass means removed particles are never drawn.
            for (Particle p : particles) {
                config.drawParticle(batch, p, parentAlpha);
            }
        }

        @Override
        public void reset() {
            particles.clear();
        }
    }
}
