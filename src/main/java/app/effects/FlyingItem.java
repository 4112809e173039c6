/*
 * Pooled actor that slides a sprite right along x at a fixed speed until x reaches targetY, then
 * waits duration seconds before removing itself and returning to the libGDX Pools. Its own fields
 * x and y place the sprite each frame; the actor position is not used for drawing. Pools.free
 * calls reset, which puts the next start left of the board and computes targetY from level, rank
 * and the offsets, so those fields must be set before freeing.
 */
package app.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import app.assets.Assets;
import config.BoardConfig;
import grid.GridMath;
import app.scene.AnimatedBar;
import board.BoardGroup;

public final class FlyingItem extends Actor implements Pool.Poolable
{
    public int level, rank;
    public float elapsed;
    public float speed;
    public float duration;

    public float offsetX, offsetY;

    public float x, y;
    public float targetY;

    public AnimatedBar sprite;

    @Override
    public final void act(float deltaTime)
    {
        super.act(deltaTime);

        // Movement stops once elapsed becomes non-zero; with speed 600 and a 0.016 s frame, x
        // gains 9.6 per frame.
        if(elapsed == 0) x += speed * deltaTime;
        if(x >= targetY && elapsed <= duration) elapsed += deltaTime;

        if(elapsed >= duration)
        {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        float base = batch.getPackedColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        sprite.group.setPosition(x, y);
        sprite.group.draw(batch, parentAlpha);

        batch.setPackedColor(base);
    }

    @Override
    public final void reset()
    {
        elapsed = 0;

        // Starts past the left edge: the board x, the screen offset and offsetX are all
        // subtracted.
        x = -BoardGroup.getInstance().getX() - Assets.getOffsetX() - offsetX;
        y = com.applovin.mediation.adapters.a_2.c(2.0F, GridMath.rowToY(rank)) - offsetY;

        float columnX = GridMath.cellX(level);
        // The target is one cellSize past GridMath.cellX(level), shifted by the same offsetX as
        // the start.
        targetY = BoardConfig.cellSize() + columnX - offsetX;

        setPosition(0, 0);
        setColor(1, 1, 1, 1);
    }
}
