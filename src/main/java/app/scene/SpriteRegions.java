package app.scene;

import app.gamecore.Constants;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public final class SpriteRegions {
    public static Array<? extends TextureRegion> walkFrames;

    public static TextureAtlas.AtlasRegion idleRegionE;

    public static TextureAtlas.AtlasRegion idleRegionF;

    public static TextureAtlas.AtlasRegion idleRegionG;

    public static Animation idleAnimation;

    public static TextureAtlas.AtlasRegion attackRegionJ;

    public static TextureAtlas.AtlasRegion attackRegionK;

    public static TextureAtlas.AtlasRegion attackRegionL;

    public static TextureAtlas.AtlasRegion attackRegionM;

    public static Array<? extends TextureRegion> frameArrayN;

    public static Array<? extends TextureRegion> frameArrayO;

    public static Array<? extends TextureRegion> frameArrayP;

    public static Array<? extends TextureRegion> frameArrayQ;

    public static TextureAtlas.AtlasRegion tileRegionA;

    public static TextureAtlas.AtlasRegion tileRegionB;

    public static TextureAtlas.AtlasRegion tileRegionC;

    public static TextureAtlas.AtlasRegion tileRegionD;

    public static TextureAtlas.AtlasRegion tileRegionE;

    public static TextureAtlas.AtlasRegion tileRegionF;

    public static TextureAtlas.AtlasRegion tileRegionG;

    public static TextureAtlas.AtlasRegion tileRegionH;

    public static TextureAtlas.AtlasRegion tileRegionI;

    public static TextureAtlas.AtlasRegion tileRegionJ;

    public static TextureAtlas.AtlasRegion tileRegionK;

    public static TextureAtlas.AtlasRegion tileRegionL;

    public static TextureAtlas.AtlasRegion tileRegionM;

    public static TextureAtlas.AtlasRegion tileRegionN;

    public static TextureAtlas.AtlasRegion tileRegionO;

    public static Array<? extends TextureRegion> frameListQ;

    public static Array<? extends TextureRegion> frameListR;

    public static Array<? extends TextureRegion> frameListS;

    public static Array<? extends TextureRegion> frameListT;

    public static Array<? extends TextureRegion> frameListU;

    public static Array<? extends TextureRegion> frameListV;

    public static Array<? extends TextureRegion> frameListW;

    public static Array<? extends TextureRegion> frameListX;

    public static Array<? extends TextureRegion> frameListY;

    public static Array<? extends TextureRegion> frameListZ;

    public static TextureRegion[] playerSprites;

    public static Array<? extends TextureRegion>[] frameArraysByIndex;

    public static TextureRegion[] regionsByIndex;

    public static TextureRegion[] extraRegions;

    public static Animation[] animations;

    /**
     * The hop missile's sprite (HopEffects.HopActor) and the acorn that falls from the cauldron
     * (AcornEffects).
     */
    public static TextureAtlas.AtlasRegion hopRegion;

    public static TextureAtlas.AtlasRegion acornRegion;

    /**
     * Debris thrown twice over where a hop missile hits (HopStepRunnable step 0).
     */
    public static Array<TextureRegion> deathFrames;

    /**
     * The flash shown over the board by effects.Effects.
     */
    public static TextureRegion flashRegion;

    static {
        // Per-index arrays get n - 1 slots, so valid indexes run from 0 to Constants.J - 2. The
        // other three arrays always have exactly three slots.
        final int n = Constants.J;
        playerSprites = new TextureRegion[3];
        // Java cannot create a generic array directly, so this is a raw Array array assigned to
        // the wildcard type.
        frameArraysByIndex = new Array[n - 1];
        regionsByIndex = new TextureRegion[n - 1];
        extraRegions = new TextureRegion[3];
        animations = new Animation[3];
    }

    /**
     * Maps a value to one of the three player sprites. 1 and 4 give slot 1, 6 gives slot 2, and 2
     * or any other value gives slot 0. A slot that has not been assigned yet is null.
     */
    public static TextureRegion pickPlayerSprite(final int n) {
        switch (n) {
            case 1:
            case 4: {
                return SpriteRegions.playerSprites[1];
            }
            case 6: {
                return SpriteRegions.playerSprites[2];
            }
            case 2: {
                return SpriteRegions.playerSprites[0];
            }
            default: {
                return SpriteRegions.playerSprites[0];
            }
        }
    }
}
