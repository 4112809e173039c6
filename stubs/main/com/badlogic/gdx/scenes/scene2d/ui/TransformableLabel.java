// Stand-in for the game maker's libGDX addition TransformableLabel (not in libGDX 1.11): a Label that draws honoring its scale and rotation.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;

/**
 * A Label drawn scaled and rotated about its origin by its own scale and rotation, which a plain
 * Label ignores. Through a TeskinOptimizedSpriteBatch the glyph vertices are transformed on the
 * CPU; through any other batch (or with a background) the batch's transform matrix is set for the
 * draw.
 */
public class TransformableLabel extends Label {
    private final Affine2 localTransform = new Affine2();
    private final Matrix4 oldMatrix = new Matrix4();
    private final Matrix4 matrix = new Matrix4();
    private final Matrix4 localMatrix = new Matrix4();
    private final Color drawColor = new Color();

    public TransformableLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
            super.draw(batch, parentAlpha);
            return;
        }
        validate();
        float originX = getOriginX();
        float originY = getOriginY();
        localTransform.setToTrnRotScl(getX() + originX, getY() + originY, getRotation(), getScaleX(), getScaleY());
        localTransform.translate(-originX, -originY);

        LabelStyle style = getStyle();
        Color color = drawColor.set(getColor());
        color.a *= parentAlpha;
        BitmapFontCache cache = getBitmapFontCache();

        if (style.background == null && batch instanceof TeskinOptimizedSpriteBatch) {
            if (style.fontColor != null) {
                color.mul(style.fontColor);
            }
            cache.tint(color);
            cache.setPosition(0, 0);
            TeskinOptimizedSpriteBatch transformBatch = (TeskinOptimizedSpriteBatch) batch;
            Array<TextureRegion> regions = cache.getFont().getRegions();
            for (int page = 0; page < regions.size; page++) {
                int count = cache.getVertexCount(page);
                if (count > 0) {
                    transformBatch.draw(regions.get(page).getTexture(), cache.getVertices(page), 0, count,
                            localTransform);
                }
            }
            return;
        }

        oldMatrix.set(batch.getTransformMatrix());
        batch.setTransformMatrix(matrix.set(oldMatrix).mul(localMatrix.set(localTransform)));
        if (style.background != null) {
            batch.setColor(color.r, color.g, color.b, color.a);
            style.background.draw(batch, 0, 0, getWidth(), getHeight());
        }
        if (style.fontColor != null) {
            color.mul(style.fontColor);
        }
        cache.tint(color);
        cache.setPosition(0, 0);
        cache.draw(batch);
        batch.setTransformMatrix(oldMatrix);
    }
}
