package app.walls;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Static holder for the wall segment textures drawn by {@link WallGridActor}.
 */
public final class WallTextures {
    /**
     * Static fields start null and must be assigned before WallGridActor draws.
     */
    public static TextureAtlas.AtlasRegion horizontalWallRegion;
    public static TextureAtlas.AtlasRegion verticalWallRegion;
}
