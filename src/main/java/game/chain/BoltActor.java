/*
 * Draws one pooled bolt segment: act counts time and, once duration has passed, removes the actor
 * and frees it to its pool, and draw stretches and rotates the region while blending its colour.
 * reset puts every field back to its default so the next use from the pool starts clean.
 */
package game.chain;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * One bolt of a colour chain: region stretched from the actor's position along rotation (degrees)
 * by stretch times its width, shown for duration seconds while its colour runs from startColor to
 * endColor. It leaves its parent and returns to its pool when done.
 */
public final class BoltActor extends Actor implements Pool.Poolable {
    public TextureRegion region;
    public float stretch = 1f;
    public float rotation;
    public float duration;
    /**
     * Both colours default to the shared Color.WHITE; draw only reads them into tint, so the
     * shared instance is never changed.
     */
    public Color startColor = Color.WHITE;
    public Color endColor = Color.WHITE;
    private float time;
    private final Color tint = new Color();

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        if (time >= duration) {
            remove();
            // Pools.free calls reset on a Poolable, so the bolt returns to the pool already
            // cleared.
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) {
            return;
        }
        // For example duration 0.5 at time 0.25 gives 0.5, halfway between the colours; a zero
        // duration shows endColor at once.
        float percent = duration <= 0f ? 1f : Math.min(1f, time / duration);
        tint.set(startColor).lerp(endColor, percent);
        // The batch colour is copied so it can be restored after drawing with the tint.
        Color old = batch.getColor().cpy();
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
        float height = region.getRegionHeight();
        // The origin is the left edge at mid-height, so the bolt is centred vertically on the
        // actor's position and rotates and stretches from it.
        batch.draw(region, getX(), getY() - height / 2f, 0f, height / 2f, region.getRegionWidth(), height,
                stretch, 1f, rotation);
        batch.setColor(old);
    }

    @Override
    public void reset() {
        region = null;
        stretch = 1f;
        rotation = 0f;
        duration = 0f;
        time = 0f;
        startColor = Color.WHITE;
        endColor = Color.WHITE;
        // Clears the position too, so a reused bolt starts at the origin until it is placed.
        setPosition(0f, 0f);
    }
}
