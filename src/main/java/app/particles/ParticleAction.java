/*
 * Scene2d action that spawns a burst of pooled spark particles in a single act call. Each spark is
 * taken from the libGDX Pools, fully reset, and handed to the EffectPool's items list, which then
 * owns and updates it. Because the fields are final, each burst needs its own action instance.
 */
package app.particles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pools;

import game.sweep.EffectPool;
import game.sweep.SparkParticle;

/**
 * Bursts sparks out of a point when it runs: count sparks of region fly from (x, y), in the
 * pool's coordinates, in random directions while they spin, fade out over 0.7 s and shrink. The
 * victory panel's stars use it as each star lands. The action ends at once; the pool runs the
 * sparks on.
 */
public final class ParticleAction extends Action {
    public final float x;
    public final float y;
    public final TextureRegion region;
    public final int count;
    public final EffectPool pool;

    public ParticleAction(float x, float y, TextureRegion region, int count, EffectPool pool) {
        this.x = x;
        this.y = y;
        this.region = region;
        this.count = count;
        this.pool = pool;
    }

    @Override
    public boolean act(float delta) {
        // A count of 0 or less spawns nothing, yet the action still ends.
        for (int i = 0; i < count; i++) {
            // Pooled sparks keep their old state, so every field is set here, as for the star
            // progress bar's sparks.
            SparkParticle spark = Pools.obtain(SparkParticle.class);
            spark.reset();
            spark.setPosition(x, y);
            spark.region = region;
            // One full unit drains in 0.7 s.
            spark.fadeSpeed = -1.4285715f;
            // Negative, so the spark shrinks while it fades.
            spark.scaleSpeed = -0.5f;
            spark.sizeX = 0.07f;
            spark.sizeY = 0.07f;
            // Both bounds are inclusive.
            spark.velocityX = MathUtils.random(-250, 250);
            spark.velocityY = MathUtils.random(-250, 250);
            spark.spin = MathUtils.random(-150, 150);
            // Ownership passes to the pool here; this action keeps no reference to the spark.
            pool.items.add(spark);
        }
        // True ends the action on its first frame, so the burst fires exactly once.
        return true;
    }
}
