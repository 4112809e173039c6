/*
 * Pooled board effect playing a slow line animation and a fast centre animation from one shared
 * clock. act advances the clock and flags the effect finished once it passes the slow animation's
 * duration; after that, act and draw do nothing. draw either mirrors the slow frame sideways or
 * clips it vertically to the lengths EffectSpawner stores in topProgress and bottomProgress.
 */
package app.effects2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;

import board.BoardGroup;
import game.sweep.EffectPool;
import config.BoardConfig;
import render.Drawer;
import app.assets.Assets;

public final class AnimatedEffect extends EffectPool.Effect
{
    public final TextureRegion clipRegion;
    public boolean flipped;
    public int topProgress;
    public int bottomProgress;

    public boolean finished = false;
    public float time;

    public AnimatedEffect()
    {
        clipRegion = new TextureRegion();
    }

    @Override
    public boolean isFinished()
    {
        return finished;
    }

    @Override
    public void act(float delta)
    {
        if(finished) return;

        final Animation<TextureRegion> usedAnimation = Assets.slowAnimation;

        // Finishing depends only on the slow animation: with a 0.5 s duration, the frame where
        // time reaches 0.52 sets finished.
        if((time += delta) > usedAnimation.getAnimationDuration()) finished = true;
    }

    @Override
    public void release()
    {
        Pools.free(this);
    }

    @Override
    public void draw(Batch batch, float f)
    { if(finished) return;

        final float x = getX();
        final float y = getY();

        final Animation<TextureRegion> usedAnimation = Assets.slowAnimation;

        TextureRegion region = usedAnimation.getKeyFrame(time);

        final int regionWidth = region.getRegionWidth();
        final int regionHeight = region.getRegionHeight();

        // The origin sits at the frame's bottom centre, so each rotation pivots about (x, y) and
        // the frame is centred horizontally on x.
        final float originX = -regionWidth / 2f;
        final float originY = 0f;

        final float packedColor = batch.getPackedColor();
        // Alpha follows the board group's alpha times the parent alpha f; the previous packed
        // color is restored at the end.
        batch.setColor(1f, 1f, 1f, BoardGroup.getInstance().getColor().a * f);

        // Scale relative to the board cell size
        final float scaleHolder = 8f / BoardConfig.cellSize();

        if(flipped)
        {
            batch.draw(region, x + originX, y + originY, -originX, originY, regionWidth, regionHeight,
                    scaleHolder, scaleHolder, 90.0f);

            batch.draw(region, x + originX, y + originY, -originX, originY, regionWidth, regionHeight,
                    scaleHolder, scaleHolder, -90.0f);
        }
        else
        {
            // Progress is in world units, so dividing by the scale gives frame pixels, capped at
            // the frame height. With scaleHolder 0.5, a topProgress of 100 keeps 200 pixels, which
            // are drawn back at 100 units.
            int validHeightTop = Math.min((int)(topProgress / scaleHolder), regionHeight);

            clipRegion.setRegion(region, 0, regionHeight - validHeightTop, regionWidth, validHeightTop);

            batch.draw(clipRegion, x + originX, y + originY, -originX, originY, regionWidth, validHeightTop,
                    scaleHolder, scaleHolder, 0.0f);

            int validHeightBottom = Math.min((int)(bottomProgress / scaleHolder), regionHeight);
            clipRegion.setRegion(region, 0, regionHeight - validHeightBottom, regionWidth, validHeightBottom);

            batch.draw(clipRegion, x + originX, y + originY, -originX, originY,
                    regionWidth, validHeightBottom, scaleHolder, scaleHolder, 180.0f);

            // Drops the scratch region's texture reference until the next draw.
            clipRegion.setTexture(null);
        }

        region = Assets.fastAnimation.getKeyFrame(time);

        Drawer.drawRegion(batch, region, x, y, 0f);

        // Restore the batch color
        batch.setPackedColor(packedColor);
    }

    @Override
    public void reset()
    {
        finished = false;
        time = 0;
    }
}
