// Stand-in for the game maker's libGDX addition UnifiedTextureAtlas (not in libGDX 1.11): a TextureAtlas with a graphics scale.
package com.badlogic.gdx.graphics.g2d;

/**
 * A TextureAtlas whose pages were drawn at a graphics scale (the screen density the art was made
 * for): a region of an atlas with scale 2 holds twice the pixels of its layout size, so images
 * built from it are drawn at 1 / scale. Loaded through AssetManager with
 * {@link com.badlogic.gdx.assets.loaders.UnifiedTextureAtlasLoader}.
 */
public class UnifiedTextureAtlas extends TextureAtlas {
    private final float graphicsScale;

    public UnifiedTextureAtlas(TextureAtlasData data, float graphicsScale) {
        super(data);
        this.graphicsScale = graphicsScale;
    }

    public float getGraphicsScale() {
        return graphicsScale;
    }
}
