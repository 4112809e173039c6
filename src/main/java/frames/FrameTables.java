/*
 * Fills static shard-frame arrays from the three game atlases in load, after which effects read
 * them directly. Until load runs every slot is null; after it each slot holds whatever regions the
 * atlas has under the density-suffixed name, possibly none.
 */
package frames;

import app.assets.Assets;
import app.gamecore.AssetLoader;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Static sets of shard frames that board effects throw with Assets.playEffect. A set that is
 * still null throws nothing.
 */
public final class FrameTables {
    /**
     * Shards thrown where a chain reaches a gem of type 4, or of type 16 (d.b0_2 kind 5).
     */
    public static Array<? extends TextureRegion> typeFourFrames;

    public static Array<? extends TextureRegion> typeSixteenFrames;

    /**
     * The staged objects of ParticleEffect (the destroy-by-matches gem, 22, and the box modes, 23
     * to 28): the shards of each stage, 0 to 5.
     */
    public static Array<? extends TextureRegion>[] frames = new Array[6];
    /** The flower gem (33, WaveEffect): stages 0 to 2, and the leaves of its last break. */
    public static Array<? extends TextureRegion>[] waveFrames = new Array[3];
    public static Array<? extends TextureRegion> waveExtras;
    /** The acorn gem (32, SparkleEffect): stages 0 to 2. */
    public static Array<? extends TextureRegion>[] sparkleFrames = new Array[3];
    /** What a rocket barrel (RocketComponent) throws when its last rocket has left. */
    public static Array<? extends TextureRegion> explosionFrames;
    /** What a flying gem (game.effects.Effects.EffectGroup) throws where it lands, by colour 0 to 7. */
    public static Array<? extends TextureRegion>[] pieceFrames = new Array[8];

    /**
     * Looks every set up in the game atlases, which Assets.finishLoading must have assigned; the
     * names take the density suffix of the board art. A missing name gives an empty set.
     */
    public static void load() {
        // All three atlases must already be assigned, or the lookups below throw a
        // NullPointerException.
        UnifiedTextureAtlas atlas = Assets.atlas;
        UnifiedTextureAtlas props = Assets.mainAtlas;
        UnifiedTextureAtlas books = Assets.extraAtlas;
        // Both single sets come from the main atlas.
        typeFourFrames = props.findRegions(AssetLoader.withDensitySuffix("hyper_piece"));
        typeSixteenFrames = props.findRegions(AssetLoader.withDensitySuffix("shield_piece"));
        for (int stage = 0; stage < frames.length; stage++) {
            // Each stage name ends in its stage number, for example "box_piece_3", with the
            // density suffix added.
            frames[stage] = atlas.findRegions(AssetLoader.withDensitySuffix("box_piece_" + stage));
        }
        for (int stage = 0; stage < waveFrames.length; stage++) {
            // Flower and acorn stages come from the extra atlas, the others from the main one.
            waveFrames[stage] = books.findRegions(AssetLoader.withDensitySuffix("flower_piece_" + stage));
        }
        waveExtras = books.findRegions(AssetLoader.withDensitySuffix("flower_leaves"));
        for (int stage = 0; stage < sparkleFrames.length; stage++) {
            sparkleFrames[stage] = books.findRegions(AssetLoader.withDensitySuffix("acorn_piece_" + stage));
        }
        explosionFrames = props.findRegions(AssetLoader.withDensitySuffix("barrel_piece"));
        // One set per colour 0 to 7, named "gem_piece_0" to "gem_piece_7".
        for (int colour = 0; colour < pieceFrames.length; colour++) {
            pieceFrames[colour] = props.findRegions(AssetLoader.withDensitySuffix("gem_piece_" + colour));
        }
    }
}
