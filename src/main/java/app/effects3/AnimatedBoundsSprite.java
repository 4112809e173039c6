/*
 * Draws the actor's color bubble, then a drop-animation frame over it, trimmed by the same visible
 * and edge fractions as the base drawing. The frame's box is taller than wide for actor type 3 and
 * wider than tall otherwise. Type 3 draws the frame turned 90 degrees through batch.draw and trims
 * its U range; other types trim V and go through drawRegion. chooseRegion must run before draw2 so
 * that animation is set.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import config.BoardConfig;

public final class AnimatedBoundsSprite extends BaseSprite {

    public Animation animation;
    /**
     * Seconds accumulated from frame deltas; only draw2 advances it, and reset zeroes it so a
     * reused sprite restarts the drop.
     */
    public float stateTime;
    public Rectangle boundsA = new Rectangle();

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);
        // unit is the cell size divided by 60, so the box numbers below are in a 60-unit cell;
        // with a 60-pixel cell, one unit is one pixel.
        float unit = BoardConfig.cellSize() / 60f;

        stateTime += Gdx.graphics.getDeltaTime();

        TextureRegion frame;

        frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(stateTime);

        // Type 3 box is 60 wide and 70 tall, shifted 2 left and 5 down; other types are 70 wide
        // and 60 tall, shifted 5 left.
        if (actor.type == 3) {
            boundsA.set(-2 * unit, -5 * unit, 60 * unit, 70 * unit);
        } else {
            boundsA.set(-5 * unit, 0, 70 * unit, 60 * unit);
        }

        if (actor.type == 3) {
            // 贴图顺时针旋转90度绘制，因此按U方向裁切
            final float oldU = frame.getU();
            final float oldU2 = frame.getU2();

            float visibleFraction = getVisibleFraction();

            float edgeFraction = getEdgeFraction();

            // The edge fraction is cut from the start of U and the visible fraction from the end
            // of U.
            frame.setU(oldU + (oldU2 - oldU) * edgeFraction);
            frame.setU2(oldU2 - (oldU2 - oldU) * visibleFraction);

            // Height left after both trims, e.g. visible 0.25 and edge 0 give 0.75 of 70 = 52.5
            // units, and y is raised by 17.5 units.
            float height = (1 - edgeFraction - visibleFraction) * boundsA.height;
            float x = boundsA.x + actor.offsetX;
            float y = boundsA.height * visibleFraction + boundsA.y + actor.offsetY;

            // The batch alpha is set to the actor's alpha for this draw, and the packed color is
            // put back afterwards so later draws keep their own tint.
            if (actor.isVisible()) {
                final float oldColorFloatBits = batch.getPackedColor();
                batch.getColor().a = actor.getColor().a;
                batch.draw(frame, actor.getX() + x, actor.getY() + y,
                        actor.getOriginX() - x, actor.getOriginY() - y,
                        boundsA.width, height, actor.getScaleX(),
                        actor.getScaleY(), 0, true);
                batch.setPackedColor(oldColorFloatBits);
            }

            // The frame comes from a shared animation, so its texture coordinates are restored for
            // every other sprite that uses it.
            frame.setU(oldU);
            frame.setU2(oldU2);
        } else {
            final float oldV = frame.getV();
            final float oldV2 = frame.getV2();

            float visibleFraction = getVisibleFraction();

            float edgeFraction = getEdgeFraction();

            frame.setV(oldV + (oldV2 - oldV) * edgeFraction);
            frame.setV2(oldV2 - (oldV2 - oldV) * visibleFraction);

            // Same trim along V: with visible 0.25 and edge 0, the frame starts 15 units up and is
            // 45 units tall.
            drawRegion(
                    batch,
                    frame,
                    boundsA.x,
                    boundsA.height * visibleFraction,
                    boundsA.width,
                    boundsA.height * (1 - edgeFraction - visibleFraction)
            );

            frame.setV(oldV);
            frame.setV2(oldV2);
        }

    }

    @Override
    public final void chooseRegion() {
        setRegion(BubbleTextures.regionAt(actor.color));

        animation = BubbleTextures.dropAnimation;
    }

    @Override
    public final void reset() {
        super.reset();
        animation = null;
        stateTime = 0;
    }

}
