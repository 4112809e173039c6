/*
 * Holds the rocket barrel's regions in static fields, which stay null until load runs after the
 * atlases are ready.
 */
package rocket;

import app.assets.Assets;
import app.gamecore.AssetLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Regions of the rocket barrel (RocketComponent): the barrel, a standing rocket, a launched rocket
 * and the glow that trails it. load() fills them from the game atlases.
 */
public final class RocketTextures {
    public static TextureAtlas.AtlasRegion base;
    public static TextureAtlas.AtlasRegion rocket;
    public static TextureAtlas.AtlasRegion flyingRocket;
    public static TextureAtlas.AtlasRegion trail;

    private RocketTextures() {
    }

    /**
     * Looks the regions up in the game atlases, which Assets.finishLoading must have assigned. A
     * launched rocket is drawn with the standing rocket's art.
     */
    public static void load() {
        // The barrel and rocket names get the density suffix, while the trail is looked up
        // unsuffixed in the other atlas.
        base = Assets.mainAtlas.findRegion(AssetLoader.withDensitySuffix("barrel"));
        rocket = Assets.mainAtlas.findRegion(AssetLoader.withDensitySuffix("barrel_rocket"));
        // Both fields refer to the same region object, so the standing and launched rocket always
        // share one picture.
        flyingRocket = rocket;
        trail = Assets.atlas.findRegion("glowing_circle");
    }
}
