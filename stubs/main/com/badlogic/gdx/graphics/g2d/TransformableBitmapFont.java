// Stand-in for the game maker's libGDX addition TransformableBitmapFont (not in libGDX 1.11): a BitmapFont whose caches are TransformableBitmapFontCaches.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

/** A BitmapFont whose text caches can be drawn through a transform (see TransformableBitmapFontCache). */
public class TransformableBitmapFont extends BitmapFont {
    public TransformableBitmapFont(BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
        super(data, pageRegions, integer);
    }

    @Override
    public TransformableBitmapFontCache newFontCache() {
        return new TransformableBitmapFontCache(this, usesIntegerPositions());
    }
}
