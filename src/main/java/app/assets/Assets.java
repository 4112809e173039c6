package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.zentafen.three.game.GameMain;

import java.util.concurrent.ExecutorService;

import app.bubble.Gem;
import app.context.ItemEffectAsset;
import app.context.PyramidRingAsset;
import app.gamecore.AssetLoader;
import app.gamecore.Constants;
import app.gamecore.GameSpeed;
import app.panel.GamePanel;
import app.panel.PanelBase;
import app.platform2.LocalizedText;
import app.scene.Cell;
import app.scene.SpriteRegions;
import app.screens.GameScreen;
import app.stage2.ShakeTimer;
import app.state.GameState;
import app.state.rules.PhaseRules;
import app.state.rules.SlotRule;
import app.util.SeededRandom;
import game.effects2.EffectBase;
import game.effects2.ParticleEffect;
import game.effects2.PulseEffect;
import game.effects2.WaveEffect;
import game.grid.ActorGrid;
import game.sweep.Effects;
import logic.ButtonListeners;
import ui.panels.WinStarsPanel;

/**
 * The game's shared asset state: the atlases every screen draws from, the frame animations of the
 * line-clear beams, the cached board skeletons, the level panels, and the size of the visible
 * world around the 480x800 layout.
 *
 * <p>Startup atlases (particles, border, avatars, meta, popups, shop, champions league,
 * leaderboard, lucky spin, chests and the localized atlas) are assigned by
 * {@link AssetLoader#loadAssets()}. The game atlases below are queued by {@link #loadGameAssets()}
 * and assigned once {@link #finishLoading()} has them; {@link #load()} does both.
 */
public final class Assets {
    /** Game atlases, by the atlas name each field is loaded from. */
    public static final String MAIN_ATLAS = "in_game_atlas";
    public static final String UI_ATLAS = "density_in_game_ui_atlas";
    public static final String MATCHES_ATLAS = "in_game_matches";
    public static final String BOOKS_ATLAS = "in_game_books";
    public static final String BONUS_ATLAS = "bonuses_atlas";
    public static final String COMMON_ATLAS = "common";
    public static final String CAULDRON_ATLAS = "cauldron_acorn_atlas";
    public static final String BAG_ATLAS = "bag_receive_item_atlas";
    public static final String STONE_GEM_ATLAS = "stone_gem_atlas";
    public static final String COMBINE_ATLAS = "button_combine_atlas";
    public static final String GRASS_ATLAS = "green_grass_square_atlas";

    /** Every game atlas, in loading order. */
    public static final String[] gameAtlasNames = {
            MAIN_ATLAS, UI_ATLAS, MATCHES_ATLAS, BOOKS_ATLAS, BONUS_ATLAS, COMMON_ATLAS,
            CAULDRON_ATLAS, BAG_ATLAS, STONE_GEM_ATLAS, COMBINE_ATLAS, GRASS_ATLAS
    };

    /** Menu background textures, reloaded on demand by GameMain.loadTexture. */
    public static final String[] menuTextures = {"levels_bg.jpg", "main_bg.jpg"};

    /**
     * If the top safe inset is smaller than this, screens pad half the shortfall below it.
     */
    public static final float MIN_TOP_SPACE = 60.0f;

    /** Frame durations at speed 1 of the beam body, the beam spark and the bonus blast. */
    public static final float SLOW_FRAME = 0.05f;
    public static final float FAST_FRAME = 0.022f;
    public static final float BONUS_FRAME = 0.03f;

    // Game atlases, assigned by finishLoading().
    /** The main in-game atlas: gem sprites, coins, world map and quest pieces. */
    public static UnifiedTextureAtlas atlas;
    /** In-game interface: panels, buttons, goal frame, booster icons. */
    public static UnifiedTextureAtlas uiAtlas;
    /** Gem and goal icons, the boosters container and the item skeleton parts. */
    public static UnifiedTextureAtlas mainAtlas;
    /** Icons of the extra goal props (types 32, 33, 39) and the alternate tile style. */
    public static UnifiedTextureAtlas extraAtlas;
    public static UnifiedTextureAtlas bonusAtlas;
    public static UnifiedTextureAtlas commonAtlas;
    public static UnifiedTextureAtlas cauldronAtlas;
    public static UnifiedTextureAtlas bagAtlas;
    /** Atlas of the stone gem skeleton. */
    public static UnifiedTextureAtlas skeletonAtlas;
    public static UnifiedTextureAtlas combineAtlas;
    public static UnifiedTextureAtlas grassAtlas;

    // Startup atlases, assigned by AssetLoader.loadAssets().
    public static UnifiedTextureAtlas particlesAtlas;
    public static UnifiedTextureAtlas borderAtlas;
    public static UnifiedTextureAtlas avatarAtlas;
    /** meta_atlas: top counters and the small booster icons. */
    public static UnifiedTextureAtlas boostersAtlas;
    public static UnifiedTextureAtlas popupAtlas;
    public static UnifiedTextureAtlas popupsContAtlas;
    public static UnifiedTextureAtlas shopAtlas;
    public static UnifiedTextureAtlas championsLeagueAtlas;
    public static UnifiedTextureAtlas leaderboardAtlas;
    public static UnifiedTextureAtlas selvaFenAtlas;
    public static UnifiedTextureAtlas chestsAtlas;
    /** Event atlases, cleared on every startup load. */
    public static UnifiedTextureAtlas eventAtlas;
    public static UnifiedTextureAtlas raceAtlas;
    public static UnifiedTextureAtlas contestAtlas;
    public static UnifiedTextureAtlas promoAtlas;
    /** The atlas of the current language, null when the language has none. */
    public static UnifiedTextureAtlas localAtlas;
    public static String localAtlasName;

    /** Line-clear beam body (0.05 s frames) and its spark (0.022 s frames), at game speed. */
    public static Animation<TextureRegion> slowAnimation;
    public static Animation<TextureRegion> fastAnimation;
    /** Blast left by a timed bonus gem. */
    public static Animation<TextureRegion> bonusAnimation;

    /** True once the game atlases are assigned. */
    public static boolean loaded;
    /** True while game atlases are queued and not yet assigned. */
    public static boolean loadingActive;
    /** A reload asked for while loading, applied when the loading ends. */
    public static boolean reloadPending;
    public static ExecutorService executor;

    /** Board skeletons, shared by every actor of their kind and rebuilt when the scale changes. */
    public static ItemEffectAsset cauldronAsset;
    public static ItemEffectAsset spinnerAsset;
    public static ItemEffectAsset itemEffects;
    public static ItemEffectAsset rocketBarAsset;
    public static PyramidRingAsset ringBoxSkeleton;
    public static GrassSquareAssets grassSkeleton;

    /** The level panel, the panel shown now, and the other panel kept beside it. */
    public static GamePanel gamePanel;
    public static PanelBase panel;
    public static PanelBase alternatePanel;
    public static Disposable hudScene;
    public static Disposable overlayScene;
    public static Disposable pendingScene;

    /** Per-frame match and cascade counters and the combo they build, read by GameScreen.update. */
    public static int pendingMatches;
    public static int cascadeHits;
    public static int comboScore;
    public static int comboLevel;
    public static float comboTimer;

    private Assets() {
    }

    /**
     * Queues the game atlases that are not loaded yet. They are assigned by finishLoading();
     * nothing is queued while they are loaded or already queued.
     */
    public static void loadGameAssets() {
        if (loaded || loadingActive) {
            return;
        }
        AssetLoader loader = AssetLoader.instance;
        for (String name : gameAtlasNames) {
            String path = atlasPath(name);
            if (!loader.manager.isLoaded(path, UnifiedTextureAtlas.class)) {
                loader.manager.load(path, UnifiedTextureAtlas.class);
            }
        }
        loadingActive = true;
    }

    /**
     * Blocks until everything queued on the asset manager is loaded, then assigns the game atlases
     * and builds the beam animations. A reload asked for meanwhile runs right after.
     */
    public static void finishLoading() {
        AssetLoader.instance.manager.finishLoading();
        if (!loadingActive) {
            return;
        }
        atlas = GameMain.getAtlas(MAIN_ATLAS);
        uiAtlas = GameMain.getAtlas(UI_ATLAS);
        mainAtlas = GameMain.getAtlas(MATCHES_ATLAS);
        extraAtlas = GameMain.getAtlas(BOOKS_ATLAS);
        bonusAtlas = GameMain.getAtlas(BONUS_ATLAS);
        commonAtlas = GameMain.getAtlas(COMMON_ATLAS);
        cauldronAtlas = GameMain.getAtlas(CAULDRON_ATLAS);
        bagAtlas = GameMain.getAtlas(BAG_ATLAS);
        skeletonAtlas = GameMain.getAtlas(STONE_GEM_ATLAS);
        combineAtlas = GameMain.getAtlas(COMBINE_ATLAS);
        grassAtlas = GameMain.getAtlas(GRASS_ATLAS);
        // Built at the current speed; GameSpeed.setSpeed rescales the beam frames afterwards.
        float speed = GameSpeed.getInstance().speedMultiplier;
        slowAnimation = new Animation<TextureRegion>(SLOW_FRAME / speed, atlas.findRegions("beam"));
        fastAnimation = new Animation<TextureRegion>(FAST_FRAME / speed, atlas.findRegions("beam_spark"));
        bonusAnimation = new Animation<TextureRegion>(BONUS_FRAME / speed, atlas.findRegions("bonus_blast"));
        loadingActive = false;
        loaded = true;
        if (reloadPending) {
            applyReload();
        }
    }

    /**
     * Loads the game atlases now, on the calling thread.
     */
    public static void load() {
        loadGameAssets();
        finishLoading();
    }

    /**
     * Drops game atlases that are still queued; atlases already loaded stay.
     */
    public static void stopLoading() {
        if (!loadingActive || AssetLoader.instance == null) {
            loadingActive = false;
            return;
        }
        AssetManager manager = AssetLoader.instance.manager;
        for (String name : gameAtlasNames) {
            String path = atlasPath(name);
            if (manager.contains(path) && !manager.isLoaded(path)) {
                manager.unload(path);
            }
        }
        loadingActive = false;
    }

    /**
     * After a language change (AssetLoader.loadAssets has just run again) the game atlas fields
     * are taken afresh. While the game atlases are still loading, this waits for the loading to
     * end.
     */
    public static void reloadAssets() {
        if (loadingActive) {
            reloadPending = true;
        } else if (loaded) {
            applyReload();
        }
    }

    /**
     * Assigns the game atlases again from the asset manager, loading any that were unloaded, and
     * rebuilds the beam animations.
     */
    public static void applyReload() {
        reloadPending = false;
        loaded = false;
        load();
    }

    /**
     * Unloads the game atlases and forgets every field built from them; the next load() starts
     * over.
     */
    public static void releaseAll() {
        if (AssetLoader.instance != null) {
            AssetManager manager = AssetLoader.instance.manager;
            for (String name : gameAtlasNames) {
                String path = atlasPath(name);
                if (manager.contains(path)) {
                    manager.unload(path);
                }
            }
        }
        atlas = null;
        uiAtlas = null;
        mainAtlas = null;
        extraAtlas = null;
        bonusAtlas = null;
        commonAtlas = null;
        cauldronAtlas = null;
        bagAtlas = null;
        skeletonAtlas = null;
        combineAtlas = null;
        grassAtlas = null;
        slowAnimation = null;
        fastAnimation = null;
        bonusAnimation = null;
        loadingActive = false;
        loaded = false;
    }

    /**
     * Forgets the shared board skeletons, so the next board builds them again.
     */
    public static void clearCache() {
        cauldronAsset = null;
        spinnerAsset = null;
        itemEffects = null;
        rocketBarAsset = null;
        ringBoxSkeleton = null;
        grassSkeleton = null;
    }

    /**
     * Unloads the menu backgrounds before a level; GameMain.loadTexture loads them again when the
     * menu comes back.
     */
    public static void unloadMenuAssets() {
        AssetLoader loader = AssetLoader.instance;
        for (String name : menuTextures) {
            String path = loader.textureDirs.get(0) + "/" + name;
            if (loader.manager.isLoaded(path, Texture.class)) {
                loader.manager.unload(path);
            }
        }
    }

    public static String atlasPath(String name) {
        AssetLoader loader = AssetLoader.instance;
        return loader.buildPath(loader.atlasDirs.get(0), name, loader.atlasExtensions.get(0));
    }

    /**
     * Width of the visible world. The stage's FillViewport keeps the 480x800 layout whole and
     * extends the world on the longer side, so on a 1080x2400 screen this is 480 and the height
     * 1066.7.
     */
    public static float getScreenWidth() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        if (width <= 0 || height <= 0 || height / width >= Constants.WORLD_HEIGHT / Constants.SCREEN_WIDTH) {
            return Constants.SCREEN_WIDTH;
        }
        return width / height * Constants.WORLD_HEIGHT;
    }

    public static float getScreenHeight() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        if (width <= 0 || height <= 0 || height / width < Constants.WORLD_HEIGHT / Constants.SCREEN_WIDTH) {
            return Constants.WORLD_HEIGHT;
        }
        return height / width * Constants.SCREEN_WIDTH;
    }

    /**
     * How far the visible world reaches left of the layout (and right of it): the stage root's x.
     */
    public static float getOffsetX() {
        return (getScreenWidth() - Constants.SCREEN_WIDTH) / 2.0f;
    }

    /**
     * How far the visible world reaches below the layout (and above it): the stage root's y.
     */
    public static float getOffsetY() {
        return (getScreenHeight() - Constants.WORLD_HEIGHT) / 2.0f;
    }

    /**
     * Screen pixels per world unit.
     */
    public static float getScale() {
        return Gdx.graphics.getWidth() / getScreenWidth();
    }

    public static float getDensity() {
        return Gdx.graphics.getDensity();
    }

    /**
     * Skeleton scale that makes a background drawn for the given height fill the visible world's
     * height; for example 2394 on an 800 high world gives 0.334.
     */
    public static float scale(float height) {
        return getScreenHeight() / height;
    }

    public static float getMinTopSpace() {
        return MIN_TOP_SPACE;
    }

    /**
     * Font of the profile name fields.
     */
    public static BitmapFont getFont() {
        return LocalizedText.instance.get("bitmap_16").font;
    }

    /**
     * Style of the profile name fields: the name font and a 2 wide cursor, both in the text color.
     */
    public static TextField.TextFieldStyle getTextFieldStyle() {
        TextField.TextFieldStyle style = new TextField.TextFieldStyle(getFont(), Constants.TEXT_COLOR, null, null, null);
        Drawable cursor = GameMain.getDrawable("popups_atlas", "cursor").tint(Constants.TEXT_COLOR);
        cursor.setMinWidth(2.0f);
        style.cursor = cursor;
        return style;
    }

    /**
     * Shows the region in the named slot instead of the slot's image, sized by scaling into the box
     * of the image it replaces (Scaling.fill covers the box). A slot without a region image is left
     * as it is.
     */
    public static void setSlotRegion(Skeleton skeleton, String slotName, TextureRegion region, Scaling scaling) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null || region == null) {
            return;
        }
        Attachment current = slot.getAttachment();
        if (!(current instanceof RegionAttachment)) {
            return;
        }
        RegionAttachment box = (RegionAttachment) current;
        Vector2 size = scaling.apply(region.getRegionWidth(), region.getRegionHeight(), box.getWidth(), box.getHeight());
        RegionAttachment image = new RegionAttachment(box.getName());
        image.setRegion(region);
        image.setPath(box.getPath());
        image.setX(box.getX());
        image.setY(box.getY());
        image.setRotation(box.getRotation());
        image.setScaleX(box.getScaleX());
        image.setScaleY(box.getScaleY());
        image.setWidth(size.x);
        image.setHeight(size.y);
        image.getColor().set(box.getColor());
        image.updateOffset();
        slot.setAttachment(image);
    }

    public static void vibrate(int millis) {
        Gdx.input.vibrate(millis);
    }
}
