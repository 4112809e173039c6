package frames;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
}
