/*
 * Draws two additive glow layers and then a tile overlay. The glow shows only while neither
 * fraction trims the gem, and its alpha, size and turn are driven by elapsed. The overlay is
 * trimmed along V like the base drawing. draw2 does not call super.draw2, and chooseRegion stores
 * fx1 in region directly instead of calling setRegion.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import render.Drawer;
import app.assets.Assets;
import config.BoardConfig;

public final class FxOverlaySprite extends BaseSprite {

    public TextureRegion overlay;
    // Second glow layer, drawn turned the other way from region.
    public TextureRegion region2;
    // Seconds the glow has run; it drives both layers' pulse and turn.
    public float elapsed;

    @Override
    public final void draw2(Batch batch) {
        if (getVisibleFraction() <= 0 && getEdgeFraction() <= 0) {
            elapsed += Gdx.graphics.getDeltaTime();

            // alpha runs from 0 to about 0.71, giving the first layer an alpha factor of 0.3 to
            // about 0.58; scale maps to a size argument of 0.75 to 1.25 units.
            float alpha = (float) Math.sqrt(MathUtils
                    .sin(elapsed * 2) + 1) * 0.5f;
            float scale = MathUtils.sin(elapsed * 1.5f);

            float alpha2 = (float) Math.sqrt(MathUtils.cos(elapsed * 2.5f) +
                    1) * 0.5f;
            float scale2 = MathUtils.cos(elapsed * 2.5f);

            final float oldColorFloatBits = batch.getPackedColor();

            float unit = BoardConfig.cellSize() / 60f;

            // Additive blending; both it and the color are set back below so later draws blend
            // normally.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            batch.setColor(batch.getColor().r, batch.getColor().g, batch
                    .getColor().b, batch.getColor().a * (0.3f + alpha * 0.4f));
            Drawer.drawGem(batch,
                    actor,
                    region,
                    -5.5f * unit,
                    -23 * unit,
                    71 * unit,
                    106 * unit,
                    unit * (0.75f + (scale + 1) * 0.5f * 0.5f),
                    elapsed * -43
            );
            // This multiplies the alpha already reduced for the first layer: at elapsed 0, the
            // first factor is 0.5 and the second is 0.3+0.707*0.5 ≈ 0.65, so the second layer gets
            // about 0.33 of the starting alpha.
            batch.setColor(batch.getColor().r, batch.getColor().g, batch
                    .getColor().b, batch.getColor().a * (0.3f + alpha2 * 0.5f));
            // Width, height and offsets swap those of the first layer, so the two layers cross;
            // the angle argument grows by 32 per second against -43 for the first layer.
            Drawer.drawGem(batch,
                    actor,
                    region2,
                    -23 * unit,
                    -5.5f * unit,
                    106 * unit,
                    71 * unit,
                    unit * (0.75f + (scale2 + 1) * 0.5f * 0.5f),
                    elapsed * 32
            );
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            batch.setPackedColor(oldColorFloatBits);
        }

        float offsetX = (BoardConfig.cellSize() - actor.getWidth()) / 2;
        float unit = BoardConfig.cellSize();
        float height = actor.getHeight();
        TextureRegion frame = overlay;

        // overlay is null after reset until chooseRegion sets it again.
        if (null != frame) {

            final float oldV = frame.getV();
            final float oldV2 = frame.getV2();

            float visibleFraction = getVisibleFraction();

            float edgeFraction = getEdgeFraction();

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

            frame.setV(oldV);
            frame.setV2(oldV2);
        }

    }

    @Override
    public final void chooseRegion() {
        region = Assets.atlas.findRegion("fx1");
        region2 = Assets.atlas.findRegion("fx2");

        overlay = BubbleTextures.tileRegion7;
    }

    @Override
    public final void reset() {
        super.reset();

        overlay = null;
    }
}
