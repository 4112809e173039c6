/*
 * Simulates and draws one sprite particle. set or reset prepares it, advance is called each frame
 * with the elapsed time to update position, scale and alpha, and render draws it with the batch
 * tint saved and restored. The group reads alpha to know when the particle is done. The Poolable
 * reset restores the same defaults the constructor uses, so a pooled particle starts from the same
 * state whether it is set up by hand or through set.
 */
package particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

/**
 * One pooled particle of an effect.EffectGroup, drawn with a TextureRegion centred on its position
 * (relative to the group). It waits {@link #delay} seconds, then moves with its velocity (pulled
 * down by gravity, slowed by damping) for {@link #lifetime} seconds while its scale goes from
 * {@link #scaleStart} to {@link #minScale} (or to 0 with {@link #scaleDown}) and, with
 * {@link #fadeOut}, its alpha fades to 0 over the last {@link #fadeTime} seconds. At the end of its
 * life the alpha drops to 0, so the group frees it.
 *
 * <p>A particle set up by hand (velocity, size) is added to a group's particles directly; a
 * particle used as a template is handed to ParticleSpawner.spawn, which copies it with a direction
 * picked in angleMin..angleMax and a speed in speedMin..speedMax.
 */
public final class EffectParticle implements Pool.Poolable {

    public TextureRegion region;
    /**
     * Final, and copied into by set, so a particle never shares a Color instance with its
     * template.
     */
    public final Color color = new Color(Color.WHITE);

    /** Position in the group, in pixels. */
    public float x;
    public float y;
    /** Velocity in pixels per second. */
    public float velocityX;
    public float velocityY;
    /** Pull downwards, in pixels per second squared. */
    public float gravity;
    /** Share of the velocity lost per 1/60 s on each axis, 0 for none. */
    public float dampingX;
    public float dampingY;
    /** Rotation of the picture in degrees. */
    public float rotation;

    /** Direction range in degrees and speed range, used only when spawned from a template. */
    public float angleMin;
    public float angleMax;
    public float speedMin;
    public float speedMax;

    /** Seconds before the particle appears and starts to move. */
    public float delay;
    /** Seconds the particle lives once it appeared. */
    public float lifetime;
    /** Seconds at the end of the life over which the alpha fades, when fadeOut is set. */
    public float fadeTime;
    public boolean fadeOut;

    /** Scale at the start and at the end of the life; scaleDown shrinks it to 0 instead. */
    public float scaleStart;
    public float minScale;
    public boolean scaleDown;

    /**
     * Width the picture is drawn at, scale 1, before sizeFactor; 0 draws it at the region's own
     * size. The height follows the region's aspect.
     */
    public float size;
    public float sizeFactor;

    /** Current state, read by the group. */
    public float age;
    public float alpha;
    public float scale;

    public EffectParticle() {
        // The constructor and the pool both use reset, so a new particle and a reused one start
        // alike.
        reset();
    }

    /**
     * Copies the setup of another particle (a template), not its state, and restarts this one.
     */
    public void set(EffectParticle other) {
        region = other.region;
        color.set(other.color);
        x = other.x;
        y = other.y;
        velocityX = other.velocityX;
        velocityY = other.velocityY;
        gravity = other.gravity;
        dampingX = other.dampingX;
        dampingY = other.dampingY;
        rotation = other.rotation;
        angleMin = other.angleMin;
        angleMax = other.angleMax;
        speedMin = other.speedMin;
        speedMax = other.speedMax;
        delay = other.delay;
        lifetime = other.lifetime;
        fadeTime = other.fadeTime;
        fadeOut = other.fadeOut;
        scaleStart = other.scaleStart;
        minScale = other.minScale;
        scaleDown = other.scaleDown;
        size = other.size;
        sizeFactor = other.sizeFactor;
        // age, alpha and scale restart, so copying a template that has itself been advanced still
        // gives a fresh particle.
        age = 0;
        alpha = 1;
        scale = scaleStart;
    }

    /**
     * Moves the particle on by delta seconds and updates its scale and alpha.
     */
    public void advance(float delta) {
        // The delay is used up first. For example, delay 0.01 with delta 0.016 leaves 0.006 s of
        // this frame for movement and ageing.
        if (delay > 0) {
            delay -= delta;
            if (delay > 0) {
                return;
            }
            // The rest of the frame counts towards the life.
            delta = -delay;
            delay = 0;
        }
        age += delta;
        // Velocity is updated before position, so gravity already affects this frame's move.
        velocityY -= gravity * delta;
        if (dampingX != 0) {
            // Raising (1 - damping) to delta * 60 makes the loss independent of frame rate:
            // dampingX 0.1 over 1/30 s multiplies by 0.9^2 = 0.81, the same as two 1/60 s frames.
            velocityX *= (float) Math.pow(1 - dampingX, delta * 60);
        }
        if (dampingY != 0) {
            velocityY *= (float) Math.pow(1 - dampingY, delta * 60);
        }
        x += velocityX * delta;
        y += velocityY * delta;

        // Once the life is used up, the final scale is fixed and alpha 0 marks the particle as
        // finished.
        if (age >= lifetime) {
            alpha = 0;
            scale = scaleDown ? 0 : minScale;
            return;
        }
        float progress = lifetime > 0 ? age / lifetime : 1;
        scale = MathUtils.lerp(scaleStart, scaleDown ? 0 : minScale, progress);
        float left = lifetime - age;
        // Fading applies only near the end of the life. With lifetime 1 and fadeTime 0.25, alpha
        // stays 1 until age 0.75, and at age 0.9 left is 0.1 and alpha is 0.4.
        alpha = fadeOut && fadeTime > 0 && left < fadeTime ? left / fadeTime : 1;
    }

    /**
     * Draws the particle at the group position (originX, originY); nothing while it waits.
     */
    public void render(Batch batch, float originX, float originY, float parentAlpha) {
        if (delay > 0 || region == null) {
            return;
        }
        // The width comes from size or the region's width, times sizeFactor; the height keeps the
        // region's aspect. A 16 x 8 region with size 4 and sizeFactor 2 draws 8 x 4 before scale.
        // A region of zero width gets a square.
        float width = (size > 0 ? size : region.getRegionWidth()) * sizeFactor;
        float height = region.getRegionWidth() == 0 ? width : width * region.getRegionHeight() / region.getRegionWidth();
        // batch.getColor returns the batch's own colour object, which setColor overwrites, so its
        // components are copied out first.
        Color previous = batch.getColor();
        float r = previous.r, g = previous.g, b = previous.b, a = previous.a;
        batch.setColor(color.r, color.g, color.b, color.a * alpha * parentAlpha);
        // The origin is the picture's centre, so scale and rotation act about the particle's
        // position.
        batch.draw(region, originX + x - width / 2, originY + y - height / 2, width / 2, height / 2, width, height, scale, scale, rotation);
        batch.setColor(r, g, b, a);
    }

    @Override
    public void reset() {
        region = null;
        color.set(Color.WHITE);
        x = 0;
        y = 0;
        velocityX = 0;
        velocityY = 0;
        gravity = 0;
        dampingX = 0;
        dampingY = 0;
        rotation = 0;
        angleMin = 0;
        // The defaults are any direction, one second of life, and a scale of 1 throughout. fadeOut
        // is on, but with fadeTime 0 it never fades before the end.
        angleMax = 360;
        speedMin = 0;
        speedMax = 0;
        delay = 0;
        lifetime = 1;
        fadeTime = 0;
        fadeOut = true;
        scaleStart = 1;
        minScale = 1;
        scaleDown = false;
        size = 0;
        sizeFactor = 1;
        age = 0;
        alpha = 1;
        scale = 1;
    }
}
