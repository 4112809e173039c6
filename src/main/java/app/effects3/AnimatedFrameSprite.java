/*
 * Draws the actor's color bubble, then the current burst-animation frame over it, trimmed along V
 * by the same visible and edge fractions and centered across the cell. stateTime grows by each
 * frame's delta, so chooseRegion must have set animation before the first draw.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import config.BoardConfig;

public final class AnimatedFrameSprite extends BaseSprite {

    public Animation animation;
    public float stateTime;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);

        offsetX = (BoardConfig.cellSize() - actor.getWidth()) / 2;
        // Uses the real frame delta, so the burst plays at wall-clock speed whatever the frame
        // rate.
        stateTime += Gdx.graphics.getDeltaTime();

        TextureRegion frame = (TextureRegion) animation.getKeyFrame(stateTime);

        final float oldV = frame.getV();
        final float oldV2 = frame.getV2();

        float visibleFraction = getVisibleFraction();

        float edgeFraction = getEdgeFraction();

        // The edge fraction is cut from V and the visible fraction from V2; the drawn box shrinks
        // by the same shares of the actor's height.
        frame.setV(oldV + (oldV2 - oldV) * edgeFraction);
        frame.setV2(oldV2 - (oldV2 - oldV) * visibleFraction);

        drawRegion(
                batch,
                frame,
                offsetX,
                actor.getHeight() * visibleFraction,
                actor.getWidth(),
                actor.getHeight() * (1 - edgeFraction - visibleFraction)
        );

        // 每帧都会修改frame的属性，要用完记得重置
        frame.setV(oldV);
        frame.setV2(oldV2);
    }

    @Override
    public final void chooseRegion() {
        setRegion(BubbleTextures.regionAt(actor.color));
        animation = BubbleTextures.burstAnimation;
    }

    @Override
    public final void reset() {
        // Zeroing stateTime makes a reused sprite restart the burst from its first frame.
        super.reset();
        animation = null;
        stateTime = 0;
    }

}
