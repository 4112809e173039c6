package app.bubble;

import app.assets.Assets;
import app.gamecore.AssetLoader;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Static holder for bubble-board regions and animations; load() assigns only the explosion and
 * coral fields.
 */
public final class BubbleTextures {

	public static TextureAtlas.AtlasRegion backgroundRegion;
	public static TextureAtlas.AtlasRegion frameRegion;
	public static TextureAtlas.AtlasRegion overlayRegion;

	public static TextureAtlas.AtlasRegion shadowRegion;
	public static TextureAtlas.AtlasRegion highlightRegion;
	public static TextureAtlas.AtlasRegion glowRegion;

	public static Array<TextureAtlas.AtlasRegion> regionList;

	public static TextureAtlas.AtlasRegion markerRegion;
	public static TextureAtlas.AtlasRegion iconRegion;
	public static Sprite bubbleSprite;
	public static Animation popAnimation;
	public static Animation burstAnimation;
	public static Animation dropAnimation;
	public static Animation idleAnimation;

	public static TextureAtlas.AtlasRegion pointerRegion;
	public static TextureAtlas.AtlasRegion arrowRegion;
	public static TextureAtlas.AtlasRegion aimRegion;

	public static TextureAtlas.AtlasRegion tileRegion0;
	public static TextureAtlas.AtlasRegion tileRegion1;
	public static TextureAtlas.AtlasRegion tileRegion2;
	public static TextureAtlas.AtlasRegion tileRegion3;
	public static TextureAtlas.AtlasRegion tileRegion4;
	public static TextureAtlas.AtlasRegion tileRegion5;
	public static TextureAtlas.AtlasRegion tileRegion6;
	public static TextureAtlas.AtlasRegion tileRegion7;

	public static boolean loaded;
	public static TextureAtlas.AtlasRegion bubbleExplode;
	public static TextureAtlas.AtlasRegion coralFrame0;
	public static TextureAtlas.AtlasRegion coralFrame1;
	public static TextureAtlas.AtlasRegion coralFrame2;
	public static TextureAtlas.AtlasRegion coralFrame3;
	public static TextureAtlas.AtlasRegion coralFrame4;
	public static TextureAtlas.AtlasRegion coralFrame5;
	public static TextureAtlas.AtlasRegion coralFrame6;
	public static TextureAtlas.AtlasRegion coralV1;
	public static TextureAtlas.AtlasRegion backdropRegion;

	/** Returns the tile region for the index; any index above 6 gets the last one. */
	public static TextureRegion regionAt(int i) {
		// Negative indices also reach the default branch and get tileRegion7.
		switch (i) {
		case 0:
			return tileRegion0;
		case 1:
			return tileRegion1;
		case 2:
			return tileRegion2;
		case 3:
			return tileRegion3;
		case 4:
			return tileRegion4;
		case 5:
			return tileRegion5;
		case 6:
			return tileRegion6;
		case 7:
		default:
			return tileRegion7;
		}
	}

	/** Resolves the explosion and coral regions from the shared atlas. */
	public static void load() {
		// The flag is raised before any lookup, and a name missing from the atlas leaves its field
		// null rather than failing.
		loaded = true;
		// Assets.atlas must already be loaded before this runs.
		bubbleExplode = Assets.atlas.findRegion("bubble_explode", 0);
		// The seven coral_v2 frames are looked up by index 0 to 6 under the density-suffixed name;
		// bubble_explode takes no suffix.
		coralFrame0 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v2"), 0);
		coralFrame1 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v2"), 1);
		coralFrame2 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v2"), 2);
		coralFrame3 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v2"), 3);
		coralFrame4 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v2"), 4);
		coralFrame5 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v2"), 5);
		coralFrame6 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v2"), 6);
		// Without an index, findRegion returns the first coral_v1 region whatever its index.
		coralV1 = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("coral_v1"));
	}
}
