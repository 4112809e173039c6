/*
 * A pooled actor that drifts upward with a decaying speed while active. Once its colour alpha has
 * reached zero and its actions are done, it returns itself to the libGDX Pools pool.
 */
package basket;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import config.BoardConfig;

/**
 * An item taken out of a basket: while active it rises at speed (units a second), slowing down,
 * and once it has faded out (BoardEffect gives it a fade action) it removes and frees itself.
 */
public final class FlyingItem extends Actor implements Pool.Poolable {
    /** How much of its speed the item loses each second. */
    private static final float SLOWDOWN = 0.8f;

    public TextureRegion region;
    public float elapsed;
    public float speed;
    public boolean active;

    @Override
    public void act(float delta) {
        // Actions run first, so the fade has applied this frame's alpha before the removal check.
        super.act(delta);
        if (!active) {
            return;
        }
        elapsed += delta;
        moveBy(0f, speed * delta);
        // Speed shrinks by 80% of itself per second: at 100 units/s and a 0.5 s frame the item
        // moves 50 and carries on at 60. The max keeps speed from going negative on a long frame.
        speed = Math.max(0f, speed - speed * SLOWDOWN * delta);
        if (getColor().a <= 0f && !hasActions()) {
            active = false;
            remove();
            // free calls reset, which clears the actions, restores white and clears active, so the
            // item is ready for the next obtain.
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) {
            return;
        }
        float size = BoardConfig.cellSize();
        float packed = batch.getPackedColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Drawn at 22/55 of the cell, so a 110-unit cell gives a 44-unit square.
        batch.draw(region, getX(), getY(), size * BasketItem.width / 55f, size * BasketItem.height / 55f);
        // Restoring the packed colour keeps this item's tint and alpha from leaking into later
        // draws.
        batch.setPackedColor(packed);
    }

    @Override
    public void reset() {
        region = null;
        elapsed = 0f;
        speed = 0f;
        active = false;
        clearActions();
        setColor(Color.WHITE);
        setPosition(0f, 0f);
    }
}
