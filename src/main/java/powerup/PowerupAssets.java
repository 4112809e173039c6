package powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Shared assets read by the powerup effects without null checks. They must be set before any
 * powerup is used.
 */
public final class PowerupAssets {
    public static Animation hammerAnimation;
    public static Animation arrowAnimation;
    public static Array<? extends TextureRegion> arrowFrames;
    public static TextureAtlas.AtlasRegion flareRegion;
    public static float scale;
}
