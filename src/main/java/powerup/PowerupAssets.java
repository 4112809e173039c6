package powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.GameMain;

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
    /** Frame time of the booster animations: 30 frames a second. */
    private static final float FRAME = 1f / 30f;

    /**
     * Loads the hammer and booster animation atlases if they are not loaded yet and looks the
     * animations and regions up in them. scale is the hammer atlas's graphics scale, which the
     * hammer effect divides out.
     */
    public static void load() {
        UnifiedTextureAtlas hammerAtlas = GameMain.getOrLoadAtlas("hammer_anim_atlas");
        UnifiedTextureAtlas boosterAtlas = GameMain.getOrLoadAtlas("powerup_anim_atlas");
        hammerAnimation = new Animation<TextureRegion>(FRAME, hammerAtlas.findRegions("hammer"));
        arrowAnimation = new Animation<TextureRegion>(FRAME, boosterAtlas.findRegions("arrow"));
        arrowFrames = boosterAtlas.findRegions("arrow_piece");
        flareRegion = boosterAtlas.findRegion("flare");
        scale = hammerAtlas.getGraphicsScale();
    }
}
