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

    @Override public AtlasRegion findRegion(String name) { AtlasRegion r = super.findRegion(name); if (r == null) { StackTraceElement[] st = new Throwable().getStackTrace(); System.out.println("DBGMISS " + name + " " + (st.length > 2 ? st[1] + " <- " + st[2] : "")); } return r; }
    @Override public AtlasRegion findRegion(String name, int index) { AtlasRegion r = super.findRegion(name, index); if (r == null) { StackTraceElement[] st = new Throwable().getStackTrace(); System.out.println("DBGMISS " + name + "#" + index + " " + (st.length > 2 ? st[1] + " <- " + st[2] : "")); } return r; }
    public float getGraphicsScale() {
        return graphicsScale;
    }
}
