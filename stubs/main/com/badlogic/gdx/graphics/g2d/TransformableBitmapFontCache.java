// Stand-in for the game maker's libGDX addition TransformableBitmapFontCache (not in libGDX 1.11): the font cache of a TransformableBitmapFont.
package com.badlogic.gdx.graphics.g2d;

/**
 * The cache a TransformableBitmapFont makes: its laid-out glyph vertices (getVertices and
 * getVertexCount per page) are drawn by callers through TeskinOptimizedSpriteBatch with an Affine2.
 */
public class TransformableBitmapFontCache extends BitmapFontCache {
    public TransformableBitmapFontCache(TransformableBitmapFont font, boolean integer) {
        super(font, integer);
    }
}
