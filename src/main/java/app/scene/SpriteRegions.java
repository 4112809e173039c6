package app.scene;

import app.assets.Assets;
import app.gamecore.AssetLoader;
import app.gamecore.Constants;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;

public final class SpriteRegions {
    public static Array<TextureRegion> skillFrames;

    public static TextureAtlas.AtlasRegion idleRegionE;

    public static TextureAtlas.AtlasRegion idleRegionF;

    public static TextureAtlas.AtlasRegion idleRegionG;

    public static Animation idleAnimation;

    public static TextureAtlas.AtlasRegion bounceRegion;

    public static TextureAtlas.AtlasRegion rocketIdleRegion;

    public static TextureAtlas.AtlasRegion rocketFiredRegion;

    public static TextureAtlas.AtlasRegion wobbleRegion;

    public static Array<? extends TextureRegion> hitFrames;

    public static Array<? extends TextureRegion> moveFrames;

    public static Array<? extends TextureRegion> wobbleDebrisRegions;

    public static Array<? extends TextureRegion> ringDebrisRegions;

    public static TextureAtlas.AtlasRegion tileRegionA;

    public static TextureAtlas.AtlasRegion tileRegionB;

    public static TextureAtlas.AtlasRegion tileRegionC;

    public static TextureAtlas.AtlasRegion tileRegionD;

    public static TextureAtlas.AtlasRegion tileRegionE;

    public static TextureAtlas.AtlasRegion tileRegionF;

    public static TextureAtlas.AtlasRegion tileRegionG;

    public static TextureAtlas.AtlasRegion tileRegionH;

    public static TextureAtlas.AtlasRegion portalEntryBack;

    public static TextureAtlas.AtlasRegion portalEntryFront;

    public static TextureAtlas.AtlasRegion portalExitBack;

    public static TextureAtlas.AtlasRegion portalExitFront;

    public static TextureAtlas.AtlasRegion tileRegionM;

    public static TextureAtlas.AtlasRegion tileRegionN;

    public static TextureAtlas.AtlasRegion tileRegionO;

    public static Array<? extends TextureRegion> frameListQ;

    public static Array<? extends TextureRegion> frameListR;

    public static Array<? extends TextureRegion> frameListS;

    public static Array<? extends TextureRegion> frameListT;

    public static Array<? extends TextureRegion> frameListU;

    public static Array<? extends TextureRegion> countdownDebrisOne;

    public static Array<? extends TextureRegion> countdownDebrisTwo;

    public static Array<? extends TextureRegion> countdownDebrisFinal;

    public static Array<? extends TextureRegion> frameListY;

    public static Array<? extends TextureRegion> frameListZ;

    public static TextureRegion[] playerSprites;

    public static Array<? extends TextureRegion>[] frameArraysByIndex;

    public static TextureRegion[] upperRegionsByIndex;

    public static TextureRegion[] unitRegions;

    public static Animation<TextureRegion>[] animationsByIndex;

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
        upperRegionsByIndex = new TextureRegion[n - 1];
        unitRegions = new TextureRegion[3];
        animationsByIndex = new Animation[3];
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

    /**
     * Looks every region up in the game atlases, which Assets.finishLoading must have assigned:
     * board pieces and props in Assets.mainAtlas, the cell flash and the lion debris in
     * Assets.atlas, the green-square layer in Assets.extraAtlas. Board art is drawn at the
     * screen's density, so those names take AssetLoader's density suffix. The board calls this
     * before it lays out a level, so a reload of the atlases is picked up by the next level.
     */
    public static void load() {
        UnifiedTextureAtlas atlas = Assets.atlas;
        UnifiedTextureAtlas props = Assets.mainAtlas;
        UnifiedTextureAtlas books = Assets.extraAtlas;
        // Under layers: one region per layer count (cell 1 to 3 in the atlas), the animation that
        // plays while a layer breaks down to index i, and the hit flash of an empty cell.
        for (int i = 0; i < unitRegions.length; i++) {
            unitRegions[i] = props.findRegion(AssetLoader.withDensitySuffix("cell"), i + 1);
            animationsByIndex[i] = new Animation<TextureRegion>(0.05f, props.findRegions(AssetLoader.withDensitySuffix("cell_break_" + i)));
        }
        tileRegionA = atlas.findRegion("white");
        // The green-square style of the under layer (WaveEffect.loaded): the square, the joint to a
        // neighbour, the corner piece and the leaves it sheds.
        idleRegionE = books.findRegion(AssetLoader.withDensitySuffix("green_square"));
        idleRegionF = books.findRegion(AssetLoader.withDensitySuffix("green_square_joint"));
        idleRegionG = books.findRegion(AssetLoader.withDensitySuffix("green_square_corner"));
        skillFrames = new Array<TextureRegion>(books.findRegions(AssetLoader.withDensitySuffix("green_leaves")));
        // Upper props 1 to 7 (Cell.drawState) and the debris each throws when hit (Cell.emitSparks).
        tileRegionG = props.findRegion(AssetLoader.withDensitySuffix("prop_chain"));
        tileRegionF = props.findRegion(AssetLoader.withDensitySuffix("prop_ice"));
        tileRegionB = props.findRegion(AssetLoader.withDensitySuffix("prop_box"));
        tileRegionC = props.findRegion(AssetLoader.withDensitySuffix("prop_box2"));
        tileRegionD = props.findRegion(AssetLoader.withDensitySuffix("prop_box3"));
        tileRegionE = props.findRegion(AssetLoader.withDensitySuffix("prop_chest"));
        tileRegionH = props.findRegion(AssetLoader.withDensitySuffix("prop_metal_bars"));
        frameListT = props.findRegions(AssetLoader.withDensitySuffix("prop_chain_piece"));
        frameListU = props.findRegions(AssetLoader.withDensitySuffix("prop_ice_piece"));
        frameListQ = props.findRegions(AssetLoader.withDensitySuffix("prop_box_piece"));
        frameListR = props.findRegions(AssetLoader.withDensitySuffix("prop_chest_piece"));
        frameListS = props.findRegions(AssetLoader.withDensitySuffix("prop_metal_bars_piece"));
        // Coloured boxes (upper states 8 to 14): one region and one debris set per colour.
        for (int i = 0; i < upperRegionsByIndex.length; i++) {
            upperRegionsByIndex[i] = props.findRegion(AssetLoader.withDensitySuffix("prop_colored_box"), i);
            frameArraysByIndex[i] = props.findRegions(AssetLoader.withDensitySuffix("prop_colored_box_piece_" + i));
        }
        // The objects hidden under the layers, one per shape (see pickPlayerSprite).
        for (int i = 0; i < playerSprites.length; i++) {
            playerSprites[i] = props.findRegion(AssetLoader.withDensitySuffix("under_object"), i);
        }
        // Upper state 16 and the copy of it that flies to its goal.
        bounceRegion = props.findRegion(AssetLoader.withDensitySuffix("goal_collected"));
        flashRegion = bounceRegion;
        // Upper state 28: the back drawn under the gem, the front that breaks open, its debris.
        wobbleRegion = props.findRegion(AssetLoader.withDensitySuffix("hyper_safe_back"));
        idleAnimation = new Animation<TextureRegion>(0.05f, props.findRegions(AssetLoader.withDensitySuffix("hyper_safe_front")));
        wobbleDebrisRegions = props.findRegions(AssetLoader.withDensitySuffix("hyper_safe_piece"));
        // Upper state 29, the missile launcher: closed and opened, the debris of each hit, and the
        // missiles it sends (HopEffects) with what they leave where they hit.
        rocketIdleRegion = props.findRegion(AssetLoader.withDensitySuffix("missile_triplex"));
        rocketFiredRegion = props.findRegion(AssetLoader.withDensitySuffix("missile_triplex_open"));
        hitFrames = props.findRegions(AssetLoader.withDensitySuffix("missile_triplex_hit"));
        moveFrames = props.findRegions(AssetLoader.withDensitySuffix("missile_triplex_piece"));
        hopRegion = props.findRegion(AssetLoader.withDensitySuffix("missile"));
        deathFrames = new Array<TextureRegion>(props.findRegions(AssetLoader.withDensitySuffix("missile_piece")));
        // Upper state 30, the pyramid ring.
        ringDebrisRegions = props.findRegions(AssetLoader.withDensitySuffix("hanoi_piece"));
        // Upper state 36, the portal: glow behind and frame in front of the gem, at each end.
        portalEntryBack = props.findRegion(AssetLoader.withDensitySuffix("portal_in_back"));
        portalEntryFront = props.findRegion(AssetLoader.withDensitySuffix("portal_in_front"));
        portalExitBack = props.findRegion(AssetLoader.withDensitySuffix("portal_out_back"));
        portalExitFront = props.findRegion(AssetLoader.withDensitySuffix("portal_out_front"));
        // Upper states 39 to 42, the lion (LionSprites): what each of its three hits breaks off.
        countdownDebrisTwo = atlas.findRegions(AssetLoader.withDensitySuffix("lion_a_piece"));
        countdownDebrisOne = atlas.findRegions(AssetLoader.withDensitySuffix("lion_b_piece"));
        countdownDebrisFinal = atlas.findRegions(AssetLoader.withDensitySuffix("lion_c_piece"));
        // The acorn the cauldron throws (AcornEffects) looks like the acorn gem it becomes.
        acornRegion = books.findRegion(AssetLoader.withDensitySuffix("acorn_A"));
    }
}
