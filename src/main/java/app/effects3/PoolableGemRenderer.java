package app.effects3;

import app.bubble.Gem;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import render.Drawer;

/**
 * Base for pooled gem renderers. reset() drops the gem link, so an instance taken from the pool
 * has no gem until actor is set again.
 */
public abstract class PoolableGemRenderer implements Pool.Poolable {

    /**
     * Must be set before any draw or fraction call, because every method here dereferences it.
     */
    public Gem actor;

    public abstract void chooseRegion();

    public abstract void draw2(Batch batch);

    public final void drawRegion(Batch batch, TextureRegion region,
                               float offsetX, float offsetY, float width, float height) {
        // The gem's draw offsets are added to the ones passed in, so callers give offsets relative
        // to the gem.
        Drawer.drawGem(batch, actor,
                region, offsetX + actor.offsetX, offsetY + actor.offsetY,
                width, height);
    }

    // Part of the gem below the upper limit: 0 when fully above it, 1 when fully below.
    public final float getVisibleFraction() {
        if (actor.maxLimit < getOriginY()) return 0f;
        // Example: origin 100, height 40, maxLimit 120 gives (120 - 100) / 40 = 0.5.
        return actor.maxLimit >= getOriginY() + actor.getHeight()
                ? 1f
                : (actor.maxLimit - getOriginY()) / actor.getHeight();
    }

    // Part of the gem above the lower limit; once the gem has passed it completely it stays hidden.
    public final float getEdgeFraction() {
        // The active flag latches: once it is true this returns 0 whatever the position, and
        // nothing here clears it, not even reset().
        if (actor.active || ((actor.minLimit > getOriginY()) && (actor.minLimit - getOriginY()) >= actor.getHeight())) {
            actor.active = true;
            return 0f;
        } else if (actor.minLimit > getOriginY() && (actor.minLimit - getOriginY()) < actor.getHeight()) {
            // Example: origin 100, height 40, minLimit 110 gives (140 - 110) / 40 = 0.75.
            return (getOriginY() + actor.getHeight() - actor.minLimit) / actor.getHeight();

        } else {
            return 1f;
        }
    }

    public final float getOriginY() {
        // The limits are compared against the drawn position, which includes the draw offset,
        // rather than the bare actor y.
        return actor.getY() + actor.offsetY;
    }

    @Override
    public void reset() {
        actor = null;
    }

}
