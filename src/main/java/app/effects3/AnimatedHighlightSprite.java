/*
 * Draws a bubble highlight in two modes, chosen each frame by the actor's PulseEffect state.
 * Before the pulse triggers, the burst animation plays over the base bubble, trimmed along V like
 * the base drawing. Once it triggers, the static icon region is drawn through Drawer.drawGem with
 * a pulsing factor. Both modes first draw the inherited color bubble, and chooseRegion must run
 * first to set animation and frame.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import game.effects2.PulseEffect;
import render.Drawer;
import config.BoardConfig;

public final class AnimatedHighlightSprite extends BaseSprite {

    public Animation animation;
    public TextureRegion frame;
    public float stateTime;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);

        // behaviorState must be a PulseEffect here, or the cast fails.
        if (!((PulseEffect) actor.behaviorState).triggered) {
            offsetX = (BoardConfig.cellSize() - actor.getWidth()) / 2;
            stateTime += Gdx.graphics.getDeltaTime();

            // This local frame hides the icon field; it is a frame of a shared animation, which is
            // why its V values are restored after the draw.
            TextureRegion frame = (TextureRegion) animation.getKeyFrame(stateTime);
            final float frameV = frame.getV();
            frame.setV(frameV + (frame.getV2() - frame.getV()) *
                    getEdgeFraction());
            final float frameV2 = frame.getV2();
            frame.setV2(frameV2 - (frame.getV2() - frameV) *
                    getVisibleFraction());

            drawRegion(
                    batch,
                    frame,
                    offsetX,
                    actor.getHeight() * getVisibleFraction(),
                    actor.getWidth(),
                    actor.getHeight() * (1 - getEdgeFraction() -
                            getVisibleFraction())
            );

            // 每帧都会修改frame的属性，要用完记得重置
            frame.setV(frameV);
            frame.setV2(frameV2);
        } else {
            // The icon is drawn without the horizontal centering shift and is placed only by the
            // actor's own offsets.
            offsetX = 0;
            final float oldV = this.frame.getV();
            final float oldV2 = this.frame.getV2();

            float elapsed = ((PulseEffect) actor.behaviorState).elapsed;
            // The pulse factor swings between 0.8 and 1.0, at a rate that uses threshold capped at
            // 4; e.g. threshold 2 and elapsed 1/12 give sin(π/2), so w is 1.0.
            final float w = (float) Math.sin(Math.PI * elapsed * Math.min(4, ((PulseEffect) actor.behaviorState).threshold) * 3) * 0.1f +
                    0.9f;
            actor.setOrigin(Align.center);

            Drawer.drawGem(batch,
                    actor,
                    this.frame,
                    offsetX + actor.offsetX,
                    actor.getHeight() * getVisibleFraction() + actor.offsetY,
                    actor.getWidth(),
                    actor.getHeight() * (1 - getEdgeFraction() -
                            getVisibleFraction()),
                    w,
                    0
            );

            // 每帧都会修改frame的属性，要用完记得重置
            this.frame.setV(oldV);
            this.frame.setV2(oldV2);
        }
    }

    @Override
    public final void chooseRegion() {
        setRegion(BubbleTextures.regionAt(actor.color));

        animation = BubbleTextures.burstAnimation;
        // iconRegion is used only after the pulse has triggered.
        frame = BubbleTextures.iconRegion;
    }

    @Override
    public final void reset() {
        super.reset();
        animation = null;
        stateTime = 0;
    }

}
