package app.bubble;

import app.assets.Assets;
import app.gamecore.AssetLoader;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Static holder for bubble-board regions and animations; load() assigns the fields the gem
 * renderers and board effects read.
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
	/** Played beside a flying gem (game.effects.Effects.EffectGroup): one for a line gem, two for a bomb. */
	public static Animation singleAnimation;
	public static Animation twinAnimation;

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

	/** Resolves the gem, explosion, coral and gem-effect regions from the game atlases. */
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
		// Gem bodies by colour, 0 to 7 (regionAt), from the board atlas.
		String gem = AssetLoader.withDensitySuffix("gem");
		tileRegion0 = Assets.mainAtlas.findRegion(gem, 0);
		tileRegion1 = Assets.mainAtlas.findRegion(gem, 1);
		tileRegion2 = Assets.mainAtlas.findRegion(gem, 2);
		tileRegion3 = Assets.mainAtlas.findRegion(gem, 3);
		tileRegion4 = Assets.mainAtlas.findRegion(gem, 4);
		tileRegion5 = Assets.mainAtlas.findRegion(gem, 5);
		tileRegion6 = Assets.mainAtlas.findRegion(gem, 6);
		tileRegion7 = Assets.mainAtlas.findRegion(gem, 7);
		// Coloured collectibles by colour, and the countdown bomb (type 11) that ignores colour.
		regionList = Assets.mainAtlas.findRegions(AssetLoader.withDensitySuffix("collect_colored_box"));
		markerRegion = Assets.atlas.findRegion("cracker");
		// The plate that pulses behind the countdown bomb's move count (BombSprite, type 11).
		TextureAtlas.AtlasRegion plate = Assets.atlas.findRegion("booster_count_small");
		bubbleSprite = plate == null ? null : new Sprite(plate);
		// The timed bomb's frame once its pulse has started, and the glow under a board exit.
		iconRegion = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("bomb_pulse"));
		highlightRegion = Assets.atlas.findRegion(AssetLoader.withDensitySuffix("exit_arrow"));
		// Gem animations: the cracker bomb's spark (1), the glint over a plane gem and a timed
		// bomb (5, 9), the flame of the line gems (2, 3), the shell (20).
		popAnimation = new Animation<TextureRegion>(0.05f, Assets.atlas.findRegions("cracker"));
		burstAnimation = new Animation<TextureRegion>(0.05f, Assets.atlas.findRegions(AssetLoader.withDensitySuffix("gem_glint")));
		dropAnimation = new Animation<TextureRegion>(0.05f, Assets.mainAtlas.findRegions(AssetLoader.withDensitySuffix("flame_color")));
		idleAnimation = new Animation<TextureRegion>(0.05f, Assets.mainAtlas.findRegions(AssetLoader.withDensitySuffix("shell_open")));
		singleAnimation = new Animation<TextureRegion>(0.05f, Assets.atlas.findRegions(AssetLoader.withDensitySuffix("propeller")), Animation.PlayMode.LOOP);
		twinAnimation = new Animation<TextureRegion>(0.05f, Assets.atlas.findRegions(AssetLoader.withDensitySuffix("propeller_twin")), Animation.PlayMode.LOOP);
	}
}
