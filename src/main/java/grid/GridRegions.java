/*
 * Static atlas regions for drawing the board's border. They are assigned from outside and stay
 * null until then. The private constructor keeps the class from being instantiated.
 */
package grid;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The pieces of the board's outline in the in-game atlas, looked up once at start-up
 * (SplashScreen): the straight edges, and for each corner (left/right, bottom/top) the piece for
 * an inner and an outer bend.
 */
public final class GridRegions {
    public static TextureAtlas.AtlasRegion horizontal;
    public static TextureAtlas.AtlasRegion vertical;
    public static TextureAtlas.AtlasRegion lbIn;
    public static TextureAtlas.AtlasRegion lbOut;
    public static TextureAtlas.AtlasRegion ltIn;
    public static TextureAtlas.AtlasRegion ltOut;
    public static TextureAtlas.AtlasRegion rbIn;
    public static TextureAtlas.AtlasRegion rbOut;
    public static TextureAtlas.AtlasRegion rtIn;
    public static TextureAtlas.AtlasRegion rtOut;

    private GridRegions() {
    }
}
