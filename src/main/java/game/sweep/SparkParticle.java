/*
 * A poolable spark that derives its fade and size from elapsed time instead of storing them: alpha
 * is 1 + fadeSpeed × elapsed, clamped to 0 to 1, and the size factor is 1 + scaleSpeed × elapsed.
 * act moves and turns the spark by its inherited velocity and spin and marks it done once either
 * value reaches zero. After that it neither moves nor draws. release returns it to libGDX's shared
 * Pools.
 */
package game.sweep;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;

/**
 * A spark of the star progress bar: the region drawn centred on its position, scaled by sizeX and
 * sizeY, flying and spinning while it fades and shrinks. It is done once it has faded out.
 */
public class SparkParticle extends EffectPool.Effect {

    public TextureRegion region;
    /**
     * Once true, stays true until reset; the owning pool drops the spark on its next act.
     */
    public boolean done;
    /** Seconds since the spark started. */
    public float elapsed;
    /** Change of alpha per second, from 1; -1.43 fades out in 0.7 s. */
    public float fadeSpeed;
    /** Change of the size factor per second, from 1; -0.5 halves it in one second. */
    public float scaleSpeed;
    /** Scale of the region at the start. */
    public float sizeX, sizeY;

    private final Color color = new Color();

    @Override
    public void act(float delta) {
        if (done) {
            return;
        }
        elapsed += delta;
        translate(velocityX * delta, velocityY * delta);
        rotate(spin * delta);
        // Example: with fadeSpeed -1.43, alpha at 0.7 s is 1 - 1.001, which clamps to 0, so the
        // spark is done. If fadeSpeed and scaleSpeed are both zero or positive, the spark never
        // finishes on its own.
        if (alpha() <= 0f || sizeFactor() <= 0f) {
            done = true;
        }
    }

    private float alpha() {
        return MathUtils.clamp(1f + fadeSpeed * elapsed, 0f, 1f);
    }

    private float sizeFactor() {
        // Not clamped, so a positive scaleSpeed keeps enlarging the spark without limit.
        return 1f + scaleSpeed * elapsed;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (done || region == null) {
            return;
        }
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        float factor = sizeFactor();
        color.set(batch.getColor());
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha * alpha());
        // The origin is the region's centre, so scale and rotation act about (getX, getY); the
        // sprite's own size and scale are not used.
        batch.draw(region, getX() - width / 2f, getY() - height / 2f, width / 2f, height / 2f, width, height,
                sizeX * factor, sizeY * factor, getRotation());
        // Restores the batch tint for later draws.
        batch.setColor(color);
    }

    @Override
    public boolean isFinished() {
        return done;
    }

    @Override
    public void release() {
        Pools.free(this);
    }

    @Override
    public void reset() {
        // fadeSpeed, scaleSpeed, sizeX and sizeY are not cleared, so every user must set them
        // after obtaining a spark.
        region = null;
        done = false;
        elapsed = 0f;
        velocityX = 0f;
        velocityY = 0f;
        spin = 0f;
        setRotation(0f);
    }
}
