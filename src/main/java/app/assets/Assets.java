/*
 * Static shared state that every screen uses: the atlases and beam animations loaded through
 * AssetLoader's asset manager, the board skeleton cache and panels, the visible world's size, the
 * gem-type and cell-state rule tables, scoring, session counters, board debris effects, booster
 * item mapping, fake player names and conversion tracking. Loading takes two steps guarded by
 * loadingActive and loaded: loadGameAssets queues, finishLoading blocks and assigns, and a reload
 * asked for in between waits in reloadPending until finishLoading ends. The gem predicates all
 * read one bit table built in the static block, and ruleFor maps each gem to one of a few shared
 * rule objects.
 */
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
    /**
     * Raised by reportScore only when comboScore is already above 0 at the time of the match.
     */
    public static int cascadeHits;
    public static int comboScore;
    /**
     * turnScore gives comboLevel * 20 points; clearCombo sets it to 0.
     */
    public static int comboLevel;
    /**
     * Set to 0 by clearCombo and by resetTimers.
     */
    public static float comboTimer;

    private Assets() {
    }

    /**
     * Queues the game atlases that are not loaded yet. They are assigned by finishLoading();
     * nothing is queued while they are loaded or already queued.
     */
    public static void loadGameAssets() {
        // Both flags are needed. loaded stops a second queueing after the fields are assigned, and
        // loadingActive stops the same atlases being queued twice before finishLoading.
        if (loaded || loadingActive) {
            return;
        }
        // AssetLoader.instance must already be set; prepareLevel checks it before calling load,
        // but this method does not.
        AssetLoader loader = AssetLoader.instance;
        for (String name : gameAtlasNames) {
            String path = atlasPath(name);
            // An atlas still loaded from earlier is not queued again, but finishLoading still
            // assigns its field.
            if (!loader.manager.isLoaded(path, UnifiedTextureAtlas.class)) {
                loader.manager.load(path, UnifiedTextureAtlas.class);
            }
        }
        // Set even when nothing new was queued, so finishLoading still assigns the fields.
        loadingActive = true;
    }

    /**
     * Blocks until everything queued on the asset manager is loaded, then assigns the game atlases
     * and builds the beam animations. A reload asked for meanwhile runs right after.
     */
    public static void finishLoading() {
        // This runs first on every call, so everything queued on the manager completes before the
        // flag check. A call with nothing queued by loadGameAssets returns right after it.
        AssetLoader.instance.manager.finishLoading();
        if (!loadingActive) {
            return;
        }
        // Field names do not follow the atlas names: mainAtlas holds the matches atlas, extraAtlas
        // the books atlas and skeletonAtlas the stone gem atlas.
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
        // Each frame lasts its base time divided by the speed multiplier; at speed 2 a beam frame
        // lasts 0.05 / 2 = 0.025 s and a spark frame 0.011 s.
        slowAnimation = new Animation<TextureRegion>(SLOW_FRAME / speed, atlas.findRegions("beam"));
        fastAnimation = new Animation<TextureRegion>(FAST_FRAME / speed, atlas.findRegions("beam_spark"));
        bonusAnimation = new Animation<TextureRegion>(BONUS_FRAME / speed, atlas.findRegions("bonus_blast"));
        // The flags change only after every field and animation is set.
        loadingActive = false;
        loaded = true;
        // A reload that reloadAssets asked for meanwhile runs now. applyReload calls load again,
        // which queues any missing atlas and assigns everything afresh.
        if (reloadPending) {
            applyReload();
        }
    }

    /**
     * Loads the game atlases now, on the calling thread.
     */
    public static void load() {
        // Once loaded, loadGameAssets returns at once and finishLoading only waits on the manager,
        // so a repeat call assigns nothing again.
        loadGameAssets();
        finishLoading();
    }

    /**
     * Drops game atlases that are still queued; atlases already loaded stay.
     */
    public static void stopLoading() {
        // Without a loader there is nothing to unload, but the flag is still cleared so a later
        // loadGameAssets can queue again.
        if (!loadingActive || AssetLoader.instance == null) {
            loadingActive = false;
            return;
        }
        AssetManager manager = AssetLoader.instance.manager;
        for (String name : gameAtlasNames) {
            String path = atlasPath(name);
            // Only entries still waiting are unloaded. An atlas that has finished stays, and
            // loadGameAssets will skip queueing it next time.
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
        // There are three cases. While loading, the reload is put off until finishLoading. When
        // loaded, it runs now. When never loaded, nothing happens, since the first load assigns
        // fresh fields anyway.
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
        // reloadPending is cleared before load, so finishLoading does not call back in here.
        // loaded is cleared so that loadGameAssets does not return early and finishLoading does
        // not stop at its flag check.
        reloadPending = false;
        loaded = false;
        load();
    }

    /**
     * Unloads the game atlases and forgets every field built from them; the next load() starts
     * over.
     */
    public static void releaseAll() {
        // Each game atlas is unloaded, finished or still queued. Without a loader only the fields
        // are cleared.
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
            // The path is the first texture directory plus the file name; an unload matches only a
            // texture loaded under exactly that path.
            String path = loader.textureDirs.get(0) + "/" + name;
            // Only textures loaded now are unloaded, so a second call in a row does nothing.
            if (loader.manager.isLoaded(path, Texture.class)) {
                loader.manager.unload(path);
            }
        }
    }

    /**
     * Uses the loader's first atlas directory and first extension, so loadGameAssets, stopLoading
     * and releaseAll all build the same path for each atlas.
     */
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
        // A zero or negative size falls back to the layout width. A screen as tall as the 800/480
        // layout or taller keeps 480. A wider one, such as 1536x2048 (ratio 1.33), widens the
        // world to 1536 / 2048 * 800 = 600.
        if (width <= 0 || height <= 0 || height / width >= Constants.WORLD_HEIGHT / Constants.SCREEN_WIDTH) {
            return Constants.SCREEN_WIDTH;
        }
        return width / height * Constants.WORLD_HEIGHT;
    }

    public static float getScreenHeight() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        // This mirrors getScreenWidth: a wide screen keeps 800, and a 1080x1920 phone gets 1920 /
        // 1080 * 480 = 853.3. At exactly the layout ratio, both methods give 480 and 800.
        if (width <= 0 || height <= 0 || height / width < Constants.WORLD_HEIGHT / Constants.SCREEN_WIDTH) {
            return Constants.WORLD_HEIGHT;
        }
        return height / width * Constants.SCREEN_WIDTH;
    }

    /**
     * How far the visible world reaches left of the layout (and right of it): the stage root's x.
     */
    public static float getOffsetX() {
        // Zero on tall screens; (600 - 480) / 2 = 60 on the 600 wide world of the 1536x2048
        // screen.
        return (getScreenWidth() - Constants.SCREEN_WIDTH) / 2.0f;
    }

    /**
     * How far the visible world reaches below the layout (and above it): the stage root's y.
     */
    public static float getOffsetY() {
        // Zero on wide screens; (1066.7 - 800) / 2 = 133.3 on the 1080x2400 screen.
        return (getScreenHeight() - Constants.WORLD_HEIGHT) / 2.0f;
    }

    /**
     * Screen pixels per world unit.
     */
    public static float getScale() {
        // 1536 / 600 = 2.56 on the wide example and 1080 / 480 = 2.25 on a 1080 wide phone. A zero
        // window width gives 0.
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
        // The same 2394 background on the 1066.7 high world of a 1080x2400 screen gives 0.446.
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
        // A new style is built on each call from the current language's bitmap_16 font, so fields
        // created after a language change use the new font.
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
        // A missing slot or region leaves the skeleton unchanged.
        if (slot == null || region == null) {
            return;
        }
        Attachment current = slot.getAttachment();
        if (!(current instanceof RegionAttachment)) {
            return;
        }
        RegionAttachment box = (RegionAttachment) current;
        // Scaling.apply fits the region's pixel size into the old attachment's width and height.
        // With Scaling.fit, a 200x100 region in a 100x100 box becomes 100x50.
        Vector2 size = scaling.apply(region.getRegionWidth(), region.getRegionHeight(), box.getWidth(), box.getHeight());
        // A new attachment is made for this slot rather than changing the old one, which comes
        // from the skeleton data. It copies the name, path, position, rotation, scale and colour,
        // so only the image and its size change.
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
        // updateOffset recomputes the corner offsets from the new size and position; without it
        // the attachment would keep zero offsets.
        image.updateOffset();
        slot.setAttachment(image);
    }

    public static void vibrate(int millis) {
        Gdx.input.vibrate(millis);
    }

    // Board rules. The gem type tables below follow Gem.rebuildBehavior/ensureBehavior and
    // Cell.enqueue: 0 plain, 1-5 and 9 specials (2, 3 line gems), 8 time gem, 11 countdown bomb,
    // 14-15 ingredients, the rest board objects.

    /** Gem type traits, one int of T_ bits per type. */
    private static final int T_COLOR = 1;
    private static final int T_MATCH = 2;
    private static final int T_SPECIAL = 4;
    private static final int T_LINE = 8;
    private static final int T_INGREDIENT = 16;
    /**
     * Set only on types 22-29, 32 and 33; isFixedType and ruleFor read it.
     */
    private static final int T_STAGED = 32;
    private static final int T_OBJECT = 64;

    /**
     * Indexed by gem type, covering types 0-33. Types 6, 7 and any type outside the table have no
     * traits.
     */
    private static final int[] GEM_TRAITS = new int[34];

    static {
        // The traits of an ordinary coloured gem that matches; the specials add to this set.
        int gem = T_COLOR | T_MATCH;
        GEM_TRAITS[0] = gem;
        GEM_TRAITS[1] = gem | T_SPECIAL;
        GEM_TRAITS[2] = gem | T_SPECIAL | T_LINE;
        GEM_TRAITS[3] = gem | T_SPECIAL | T_LINE;
        // The paper plane keeps its colour (CrushingPlaneGemRenderer draws regular_paper_plane_0..6)
        // but matches nothing.
        GEM_TRAITS[4] = T_COLOR | T_SPECIAL;
        GEM_TRAITS[5] = gem | T_SPECIAL;
        GEM_TRAITS[8] = gem;
        GEM_TRAITS[9] = gem | T_SPECIAL;
        GEM_TRAITS[11] = gem;
        GEM_TRAITS[14] = T_INGREDIENT;
        GEM_TRAITS[15] = T_INGREDIENT;
        // Every type from 10 up becomes a board object except the countdown bomb 11, the
        // ingredients 14-15 and type 16. Type 12 therefore has only T_OBJECT, and type 16 has no
        // traits at all, so it is clearable but neither coloured nor an object.
        for (int type = 10; type < GEM_TRAITS.length; type++) {
            if (type != 11 && type != 14 && type != 15 && type != 16) {
                GEM_TRAITS[type] |= T_OBJECT;
            }
        }
        // Type 17 reacts only to hits of its own colour (Cell.enqueue).
        GEM_TRAITS[17] |= T_COLOR;
        // Objects whose behaviour counts hits down and removes the gem itself: the ParticleEffect
        // family (22, 23-28, 32, 33) and the stone gem (29).
        for (int type = 22; type <= 29; type++) {
            GEM_TRAITS[type] |= T_STAGED;
        }
        GEM_TRAITS[32] |= T_STAGED;
        GEM_TRAITS[33] |= T_STAGED;
    }

    private static boolean hasTrait(int type, int trait) {
        // The bounds check comes first, so a negative type or one above 33 answers false instead
        // of throwing.
        return type >= 0 && type < GEM_TRAITS.length && (GEM_TRAITS[type] & trait) != 0;
    }

    // Rules by gem kind: PhaseRules mode 0 is the timed bomb (type 9, PulseEffect), mode 1 a
    // board object hit by neighbouring matches, mode 2 an ordinary gem, mode 4 a fixed object that
    // counts hits, mode 5 the stone gem (StoneGem); SlotRule is the coral (CounterState).
    private static final ButtonListeners GEM_RULE = new PhaseRules(2);
    /**
     * One instance per kind, shared by every gem of that kind; ruleFor never creates a rule.
     */
    private static final ButtonListeners TIMED_BOMB_RULE = new PhaseRules(0);
    private static final ButtonListeners OBJECT_RULE = new PhaseRules(1);
    private static final ButtonListeners FIXED_OBJECT_RULE = new PhaseRules(4);
    private static final ButtonListeners STONE_RULE = new PhaseRules(5);
    private static final ButtonListeners CORAL_RULE = new SlotRule();
    /** An empty cell: nothing restricts it, so a hit reaches the layers under it. */
    private static final ButtonListeners EMPTY_RULE = new ButtonListeners() {
    };

    /**
     * The rule the gem's type follows; a null gem gets the rule of an empty cell.
     */
    public static ButtonListeners ruleFor(Gem gem) {
        // A null gem stands for an empty cell, so callers may pass a cell's gem without checking
        // it.
        if (gem == null) {
            return EMPTY_RULE;
        }
        // The explicit types are checked before the trait lookups because 29 is also T_STAGED and
        // 21 is a T_OBJECT; without these cases they would get FIXED_OBJECT_RULE and OBJECT_RULE.
        // For example, 25 gives FIXED_OBJECT_RULE, 12 gives OBJECT_RULE, and 0-8, 11 and 14-16
        // give GEM_RULE.
        switch (gem.type) {
            case 9:
                return TIMED_BOMB_RULE;
            case 21:
                return CORAL_RULE;
            case 29:
                return STONE_RULE;
            default:
                if (hasTrait(gem.type, T_STAGED)) {
                    return FIXED_OBJECT_RULE;
                }
                return hasTrait(gem.type, T_OBJECT) ? OBJECT_RULE : GEM_RULE;
        }
    }

    public static boolean isSpecialType(int type) {
        return hasTrait(type, T_SPECIAL);
    }

    public static boolean isSpecialGem(Gem gem) {
        return gem != null && isSpecialType(gem.type);
    }

    /**
     * The line gems (2 and 3): the ones a colour bomb turns its colour into when paired with a
     * line gem, and whose direction is drawn at random when a projectile places one.
     */
    public static boolean isSpawnType(int type) {
        return hasTrait(type, T_LINE);
    }

    /** Gems that match by colour: plain, time, countdown and the coloured specials. */
    public static boolean isColored(Gem gem) {
        return gem != null && hasTrait(gem.type, T_MATCH);
    }

    /** Types that keep a colour; every other type gets colour 7 (Gem.setType). */
    public static boolean isColorable(int type) {
        // True for 0-5, 8, 9, 11 and 17; the plane 4 and type 17 keep a colour without matching.
        return hasTrait(type, T_COLOR);
    }

    public static boolean isColorable(Gem gem) {
        return gem != null && isColorable(gem.type);
    }

    /** A hit does not destroy these: their behaviour counts the hits and removes the gem. */
    public static boolean isFixedType(int type) {
        return hasTrait(type, T_STAGED);
    }

    public static boolean isFixed(Gem gem) {
        return gem != null && isFixedType(gem.type);
    }

    /**
     * Whether a hit sets the gem off (SlideAction with the hit's colour and kind) instead of only
     * popping it: the special gems do.
     */
    public static boolean canSlide(Gem gem) {
        return gem != null && isSpecialType(gem.type);
    }

    /** Board objects: they hold a cell but match no colour. */
    public static boolean isBlockerType(int type) {
        // Covers 17, 21 and 29 as well as the hit-counting objects, since T_OBJECT is on every
        // type from 10 except 11 and 14-16.
        return hasTrait(type, T_OBJECT);
    }

    public static boolean isBlocker(Gem gem) {
        return gem != null && isBlockerType(gem.type);
    }

    /**
     * The ingredients (14, 15): only reaching the bottom collects them, so effects pass over
     * them and projectiles aim below them.
     */
    public static boolean isBlockedType(int type) {
        return hasTrait(type, T_INGREDIENT);
    }

    /** An ingredient, which CounterGoalListener flies out once it reaches a column's bottom. */
    public static boolean isOperableGem(Gem gem) {
        return gem != null && isBlockedType(gem.type);
    }

    /** Types a colour bomb gathers to itself: the gems that match by colour. */
    public static boolean isCollectible(int type) {
        return hasTrait(type, T_MATCH);
    }

    public static boolean isCollectible(Gem gem) {
        return gem != null && isCollectible(gem.type);
    }

    /** A hit removes a gem of this type, which uncovers the cell under it. */
    public static boolean isClearableType(int type) {
        // Ingredients and hit-counting objects are the only exceptions. Types 0 and 12 are
        // clearable, 25 and 14 are not, and a type with no traits such as 40 counts as clearable.
        return !isFixedType(type) && !isBlockedType(type);
    }

    /** Coloured gems that are not special yet, so a special can be put on them. */
    public static boolean isPowerUp(int type) {
        // This gives types 0, 8 and 11: they match but lack T_SPECIAL.
        return hasTrait(type, T_MATCH) && !hasTrait(type, T_SPECIAL);
    }

    /** The countdown bomb (11) and the board objects. */
    public static boolean isObstacle(int type) {
        return type == 11 || isBlockerType(type);
    }

    /** Kinds (3 already counted as 2) whose removal counts for the colour goals. */
    public static boolean countsByColor(int kind) {
        // Takes a kind rather than a gem and reads the same T_MATCH bit, so kinds 0, 1, 2, 3, 5,
        // 8, 9 and 11 count and 4 does not.
        return hasTrait(kind, T_MATCH);
    }

    /** Gems that a neighbouring match or hit sets off: the ones whose rule is active. */
    public static boolean isActivatable(Gem gem) {
        return gem != null && ruleFor(gem).isActive();
    }

    /** Gems that their rule holds in place (objects, a triggered timed bomb). */
    public static boolean isFrozen(Gem gem) {
        // A null gem gets false here without any rule, even though ruleFor(null) would answer
        // EMPTY_RULE.
        return gem != null && !ruleFor(gem).canMove(gem);
    }

    /** Gems that slide diagonally when they fall, so the board's slide locks hold them. */
    public static boolean isLockable(Gem gem) {
        return gem != null && ruleFor(gem).allowsFall() && ruleFor(gem).canMove(gem);
    }

    /** Gems that may bounce in scale; fixed objects the board does not rearrange stay still. */
    public static boolean canScale(Gem gem) {
        return gem != null && ruleFor(gem).allowsShuffle();
    }

    /** At rest: not falling (flag 4), locked (8) or sliding (32). */
    public static boolean isIdle(Gem gem) {
        // The three flags are passed to hasFlag as one mask, 4 | 8 | 32 = 44.
        return gem != null && !gem.hasFlag(4 | 8 | 32);
    }

    /** Coloured gems that a doubled colour bomb may turn into line gems. */
    public static boolean isReplaceable(Gem gem) {
        return isColored(gem) && !isFrozen(gem);
    }

    /** Coloured gems, not special yet, that a projectile carrying a special turns into it. */
    public static boolean canChangeType(Gem gem) {
        // isColored already rules out null, so isLocked and the special check only ever see a real
        // gem.
        return isColored(gem) && !isSpecialGem(gem) && !gem.isLocked();
    }

    /**
     * Whether swapping the two starts a combination (BoardGroup): one of them must be special and
     * both must be gems of a colour or specials, not board objects or ingredients.
     */
    public static boolean canCombine(Gem first, Gem second) {
        if (first == null || second == null || first.isLocked() || second.isLocked()) {
            return false;
        }
        // A gem counts if it matches or is special, so the plane 4 qualifies. For example, line
        // gem 2 with plain 0 gives true, two plain gems give false, and special 1 with ingredient
        // 14 gives false.
        boolean firstGem = isColored(first) || isSpecialGem(first);
        boolean secondGem = isColored(second) || isSpecialGem(second);
        return firstGem && secondGem && (isSpecialGem(first) || isSpecialGem(second));
    }

    /** Gems that fall as soon as the cells below them clear. */
    public static boolean canDropThrough(Gem gem) {
        return gem != null && ruleFor(gem).allowsFall();
    }

    /** Gems the board may match: of a colour and allowed by their rule and flags. */
    public static boolean isMatchableGem(Gem gem) {
        return isColored(gem) && gem.canBeMatched();
    }

    /**
     * Gems whose behaviour reports their own removal to the goals, so Gem.destroy must not count
     * them again: a timed bomb that has gone off (PulseEffect.update) and a hit-counting object
     * whose last hit is taken (ParticleEffect.consume; WaveEffect.consume does not report).
     */
    public static boolean skipsGoals(Gem gem) {
        // gem must not be null. A null behaviorState fails both instanceof tests and gives false.
        EffectBase behaviour = gem.behaviorState;
        if (behaviour instanceof PulseEffect) {
            return ((PulseEffect) behaviour).fired;
        }
        return behaviour instanceof ParticleEffect && !(behaviour instanceof WaveEffect)
                && !((ParticleEffect) behaviour).hasStock();
    }

    // Cell rules. Upper states (Cell.upperState) by what they do to the cell's gem, from
    // Cell.isSpecial, Cell.enqueue and the goal props: 0, 15, 18, 20, 22, 37 leave the gem free;
    // 1 (chain), 2 (ice) and 7 (metal bars) hold a gem in place; 36 is a portal gems pass through;
    // the rest are blockers and objects that fill the cell.

    /**
     * Upper states that leave the cell's gem free to move, match and be hit (the table of
     * Cell.isSpecial; states above 43 are unused and count as free).
     */
    public static boolean isPlainFloor(int upperState) {
        // Negative states also fall to the default and count as free.
        switch (upperState) {
            case 1: case 2: case 3: case 4: case 5: case 6: case 7:
            case 8: case 9: case 10: case 11: case 12: case 13: case 14:
            case 16: case 17: case 19: case 21:
            case 23: case 24: case 25: case 26: case 27: case 28: case 29:
            case 30: case 31: case 32: case 33: case 34: case 35: case 36:
            case 38: case 39: case 40: case 41: case 42: case 43:
                return false;
            default:
                return true;
        }
    }

    /** Covers that keep a gem in the cell: chain (1), ice (2), metal bars (7). */
    private static boolean isCover(int upperState) {
        return upperState == 1 || upperState == 2 || upperState == 7;
    }

    /**
     * Upper states of the linked multi-cell objects (BoardBonusRule links them): basket 17, 19,
     * 21, 23; rocket block 24-27; rocket bar 31-32; plane bar 33-34; lion 39-42.
     */
    private static boolean isLinkedObject(int upperState) {
        switch (upperState) {
            case 17: case 19: case 21: case 23:
            case 24: case 25: case 26: case 27:
            case 31: case 32: case 33: case 34:
            case 39: case 40: case 41: case 42:
                return true;
            default:
                return false;
        }
    }

    /**
     * Whether the cell can hold a gem: a board cell that is free or covered, or a portal (36),
     * which takes gems even though it is not a board cell. Cells off the board (not ready) let
     * falling gems through instead.
     */
    public static boolean isFillable(int upperState, Cell cell) {
        // The portal is tested before cell.ready, so it accepts gems on a cell that is not ready
        // and cell may even be null for state 36. For example, ice 2 on a ready cell gives true,
        // basket 17 gives false, and state 0 on a cell that is not ready gives false.
        if (upperState == 36) {
            return true;
        }
        return cell.ready && (isPlainFloor(upperState) || isCover(upperState));
    }

    /** Whether gems can fall through the cell: free cells and portals. */
    public static boolean isPassThrough(int upperState) {
        // Covers are left out: a gem under ice 2 is held, so isFillable is true for that cell
        // while isPassThrough is false.
        return isPlainFloor(upperState) || upperState == 36;
    }

    /** Whether the cell is part of an under-layer group (shape bits 2-6 of underBits). */
    public static boolean isUnderActive(int underBits) {
        // 0x7c keeps bits 2 to 6 only; bits 0 and 1, which isTargetable and hasFlightTarget read
        // as a layer, are ignored. For example, underBits 5 gives true and 3 gives false.
        return (underBits & 0x7c) != 0;
    }

    /** Whether the cell holds a linked multi-cell object whose parts can collide. */
    public static boolean isSolid(Cell cell) {
        // cell.state must be set as well, so a linked upper state on a cell without state is not
        // solid.
        return cell != null && cell.state != null && isLinkedObject(cell.upperState);
    }

    /** A board cell whose gem is exposed: effects reach the gem, not an upper tile. */
    public static boolean isOpenCell(Cell cell) {
        return cell != null && cell.ready && isPlainFloor(cell.upperState);
    }

    /** The strict form used with a doubled bomb: a board cell with no upper tile at all. */
    public static boolean isCellActive(Cell cell) {
        // Stricter than isOpenCell: state 15 is free floor and passes isOpenCell, but not this.
        return cell != null && cell.ready && cell.upperState == 0;
    }

    /** Whether a hammer has something to break in the cell itself: an upper tile or a layer. */
    public static boolean isTargetable(Cell cell) {
        // cell must not be null here, unlike in isOpenCell and isCellActive.
        return cell.hasUpper() || (cell.underBits & 3) != 0;
    }

    /** A cell whose gem is held by a cover (chain, ice, metal bars). */
    public static boolean isLockedCell(Cell cell) {
        return cell.gem != null && isCover(cell.upperState);
    }

    /** Whether the cell's upper tile (not its gem) is what an effect aims at. */
    public static boolean hasFloorGoal(Cell cell) {
        // Covers count too: under ice, the ice is what effects aim at, not the gem.
        return !isPlainFloor(cell.upperState);
    }

    /**
     * Whether a colour bomb's bolt takes the gem straight to the bomb: an exposed gem with no
     * layer under it. Otherwise the cell itself is hit, gem and layer together.
     */
    public static boolean hasFlightTarget(Cell cell) {
        // For example, a free cell with underBits 4 (group bits only) gives true, while underBits
        // 1 gives false and the cell is hit instead.
        return isOpenCell(cell) && (cell.underBits & 3) == 0;
    }

    /**
     * The goal key that counts together with an upper-state goal: box layers 4 and 5 count for
     * the box goal 3, coloured boxes 8-14 for the any-colour box goal 15. Other kinds pair with
     * themselves.
     */
    public static int pairedToken(int kind) {
        // For example, 5 gives 3, 12 gives 15, and 3 and 15 give themselves, so hasPairedToken is
        // true only for 4, 5 and 8-14.
        if (kind == 4 || kind == 5) {
            return 3;
        }
        if (kind >= 8 && kind <= 14) {
            return 15;
        }
        return kind;
    }

    public static boolean hasPairedToken(int kind) {
        return pairedToken(kind) != kind;
    }

    /**
     * Goal props drawn in a colour: the coloured boxes 8-14 (colours 0-6), the any-colour box 15
     * and the coloured rocket 31, both drawn in colour 7.
     */
    public static boolean isColoredProp(int propType) {
        // && binds before ||, so this is 8-15 or 31.
        return propType >= 8 && propType <= 15 || propType == 31;
    }

    // Scoring. The level score is GameState.comboCount (the score counter and the victory
    // panels read it).

    /** Points every gem gives when a match or a hit removes it. */
    private static final int GEM_POINTS = 20;
    /** Points of a run of three; each gem more in the run adds as much again. */
    private static final int RUN_POINTS = 30;
    /** Extra points for swapping two specials into a combination. */
    private static final int COMBINE_POINTS = 200;

    /** Adds points to the level score. */
    public static void addScore(int points) {
        GameState.comboCount += points;
    }

    /**
     * Adds up the points of one resolved match and counts the match for the combo that
     * GameScreen.update builds; a match while the chain already had one (comboScore above 0) is
     * a cascade hit.
     */
    public static void reportScore(int points) {
        addScore(points);
        // comboScore is read but not changed here. With comboScore 0 a match only raises
        // pendingMatches; with any positive value it also raises cascadeHits.
        if (comboScore > 0) {
            cascadeHits++;
        }
        pendingMatches++;
    }

    /** Points of a run of the given length: 30 for three, 60 for four, 90 for five. */
    public static int comboScore(int length) {
        // Runs shorter than 3 score nothing, and a run of 6 gives 4 * 30 = 120. Despite the shared
        // name, this method never touches the comboScore field.
        return length < 3 ? 0 : (length - 2) * RUN_POINTS;
    }

    /**
     * Base points of a match in the current turn: 20 per combo level reached. The flag orients
     * the special the match makes (LineMatchResolver) and does not change the points.
     */
    public static int turnScore(boolean preferHorizontal) {
        // For example, comboLevel 3 gives 60 points, and comboLevel 0 after clearCombo gives 0.
        return comboLevel * GEM_POINTS;
    }

    /**
     * What a gem is worth beyond the points of its removal: a special is worth the run that makes
     * it (four in a row for the line gems and the plane, five for the bombs and the colour bomb).
     */
    public static int scoreOf(Gem gem) {
        // For example, type 2 gives comboScore(4) = 60, type 9 gives comboScore(5) = 90, and plain
        // 0 gives 0.
        switch (gem.type) {
            case 2:
            case 3:
            case 5:
                return comboScore(4);
            case 1:
            case 4:
            case 9:
                return comboScore(5);
            default:
                return 0;
        }
    }

    /** Points a gem adds to the match that removes it. */
    public static int tileScore(Gem gem) {
        // A line gem removed in a match adds 20 + 60 = 80; a plain gem adds 20.
        return GEM_POINTS + scoreOf(gem);
    }

    /** Extra points of a swap; a swap that combines two specials gets COMBINE_POINTS. */
    public static int swapBonus(boolean combined) {
        return combined ? COMBINE_POINTS : 0;
    }

    /** Coins picked up on the board during the level (board objects that pay out). */
    public static void addCoins(int coins) {
        GameState.coinCount += coins;
    }

    /**
     * Coins for the stars earned above the ones stored for the level: WinStarsPanel.starIds[i]
     * for each star i + 1 newly reached, as StarRewardAction shows them.
     */
    public static int calcReward(int storedStars, int stars) {
        // Index i stands for star i + 1, so storedStars 1 and stars 3 add starIds[1] + starIds[2].
        // Stars beyond the table are capped, a negative stored count starts at 0, and a result
        // with no new star gives 0.
        int[] coins = WinStarsPanel.starIds;
        int reward = 0;
        for (int i = Math.max(0, storedStars); i < Math.min(stars, coins.length); i++) {
            reward += coins[i];
        }
        return reward;
    }

    /** Units of the watch-ad coin reward: one per star earned above the earlier result. */
    public static int getRewardUnits(int earlierStars, int stars) {
        // Earlier 1 and now 3 give 2 units; a worse result gives 0, never a negative count.
        return Math.max(0, stars - earlierStars);
    }

    // Level session.

    /**
     * The level being played, with its idle timer, which counts down to the next automatic hint
     * (GameScreen.hintTimer).
     */
    public static final class Session {
        /**
         * Final and created with the session, so every caller of getTimer shares one IdleTimer.
         */
        private final IdleTimer timer = new IdleTimer();

        public IdleTimer getTimer() {
            return timer;
        }
    }

    /** The wait before the next automatic hint, kept by GameScreen.hintTimer. */
    public static final class IdleTimer {
        /** Seconds from a reset to the next hint, as GameScreen.update restarts it. */
        private static final float HINT_DELAY = 5.0f;

        /** Starts the wait again, so no hint shows right after the player did something. */
        public void reset() {
            GameScreen screen = GameScreen.instance;
            // Does nothing before a GameScreen or its hint timer exists; the screen's timer is
            // changed in place, not replaced.
            if (screen == null || screen.hintTimer == null) {
                return;
            }
            ShakeTimer hint = screen.hintTimer;
            hint.shakeAmount = HINT_DELAY;
            hint.elapsed = 0.0f;
        }
    }

    public static final Session session = new Session();

    /**
     * Starts a fresh level session: the score, board coins, the per-level purchase and ad
     * counters, the goal flags and the combo are cleared.
     */
    public static void resetSession() {
        // Only GameState values and the combo are cleared. Loaded assets, cached skeletons and the
        // hint wait are left to prepareLevel, clearCache and startGameSession.
        GameState.comboCount = 0;
        GameState.coinCount = 0;
        GameState.extraMoves = 0;
        GameState.exitStage = 0;
        GameState.hintCount = 0;
        GameState.moveKeyIndex = 0;
        GameState.tickCounter = 0;
        GameState.movesEnabled = false;
        GameState.exitEnabled = false;
        GameState.gameOver = false;
        GameState.paused = false;
        clearCombo();
    }

    /**
     * Makes sure the game atlases are loaded for the level about to start and clears the combo
     * counters.
     */
    public static void prepareLevel() {
        // Without a loader there is nothing to load from, so only the combo is cleared.
        if (AssetLoader.instance != null) {
            load();
        }
        clearCombo();
    }

    /** A round of the level starts: the wait for the first automatic hint starts over. */
    public static void startGameSession() {
        session.getTimer().reset();
    }

    /** Clears the per-frame match counters and the combo they build. */
    public static void clearCombo() {
        pendingMatches = 0;
        cascadeHits = 0;
        comboScore = 0;
        comboLevel = 0;
        comboTimer = 0.0f;
    }

    /** Restarts the hint wait and the combo timeout. */
    public static void resetTimers() {
        session.getTimer().reset();
        // Unlike clearCombo, this keeps the match counters and the combo level; only the timeout
        // starts over.
        comboTimer = 0.0f;
    }

    /**
     * Rescales the bonus blast to the new game speed; GameSpeed.setSpeed rescales the beam
     * animations itself.
     */
    public static void onSpeedChanged() {
        if (bonusAnimation != null) {
            // Speed 1.5 gives 0.03 / 1.5 = 0.02 s per frame. Before the atlases load the animation
            // is null and nothing changes; finishLoading then builds it at the speed current at
            // that time.
            bonusAnimation.setFrameDuration(BONUS_FRAME / GameSpeed.getInstance().speedMultiplier);
        }
    }

    // Board effects.

    /**
     * Throws count shards from around (x, y), board coordinates, each a random region of frames,
     * scattered up to 15 units as ParticleEffect.draw scatters its shards.
     */
    public static void playEffect(Array<? extends TextureRegion> frames, float x, float y, int count) {
        // Null or empty frames, or a count of 0 or less, spawn nothing.
        if (frames == null || frames.size == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Each shard draws its own region and offset, so a count of 4 gives 4 independent
            // points within a 30 by 30 square centred on (x, y).
            Effects.spawn(frames.random(), x + MathUtils.random(-15.0f, 15.0f), y + MathUtils.random(-15.0f, 15.0f));
        }
    }

    /**
     * Throws count shards of the debris set with the given index (SpriteRegions.frameArraysByIndex,
     * one set per colour as Cell.emitSparks uses them).
     */
    public static void spawnEffect(int index, float x, float y, int count) {
        Array<? extends TextureRegion>[] sets = SpriteRegions.frameArraysByIndex;
        // An index out of range, or sets not built yet, spawn nothing instead of throwing.
        if (sets == null || index < 0 || index >= sets.length) {
            return;
        }
        playEffect(sets[index], x, y, count);
    }

    /**
     * Throws count pieces from (x, y), each a random region of frames, with a spin of up to spin
     * degrees either way and the given rise and sideways speed (to a random side); they fall back
     * down.
     */
    public static void spawnFrames(Array<? extends TextureRegion> frames, float x, float y, int count, float spin, float velocityY, float velocityX) {
        if (frames == null || frames.size == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // The sign is drawn for each piece, so the pieces of one burst fly to both sides.
            Effects.spawnFlyingPiece(frames.random(), x, y, MathUtils.random(-spin, spin), velocityY, velocityX * MathUtils.randomSign());
        }
    }

    /** Scatters the shards of a popped gem, in the gem's colour. */
    public static void discard(Gem gem) {
        // Colours 0-6 have debris sets. Colour 7, which types without a colour get, and negative
        // colours leave no shards.
        if (gem.color >= 0 && gem.color < 7) {
            spawnEffect(gem.color, gem.getGridX(), gem.getGridY(), 4);
        }
    }

    /**
     * The effect that replaces the gem starts: the gem stops pulsing and is hidden until it is
     * freed.
     */
    public static void prepareGemRemoval(Gem gem) {
        gem.setScale(1.0f);
        gem.setVisible(false);
    }

    /** Pops the gem at once (MoveToAction2 mode 20). */
    public static void removeGemInstant(Gem gem) {
        gem.moveAction(20);
    }

    /** The board's fall table, one per board. */
    public static ActorGrid createFallGrid() {
        return new ActorGrid();
    }

    // Boosters.

    /** Bonus item ids in the order they were registered (BonusTypes registers the card items). */
    private static final Array<String> registeredIds = new Array<String>();

    /** Registers a bonus item id, once. */
    public static void registerId(String id) {
        // contains with identity false compares by equals, so the same id held in two different
        // string objects is registered once.
        if (!registeredIds.contains(id, false)) {
            registeredIds.add(id);
        }
    }

    /**
     * The gem a pre-level booster puts on the board (GameState.collectedItemIds): hyper the colour
     * bomb (4, as the diamond reward gives), dynamite the bomb (1), lightening a line gem (2 or 3
     * at even odds). Any other item answers 0.
     */
    public static int itemId(String id) {
        // A switch on a String compares with equals and throws on null, so id must be non-null.
        switch (id) {
            case "HYPER_ID":
                return 4;
            case "DYNAMITE_ID":
                return 1;
            case "LIGHTENING_ID":
                // The type is drawn on each call, so two calls for the same item can give
                // different line gems.
                return MathUtils.randomBoolean() ? 2 : 3;
            default:
                return 0;
        }
    }

    /**
     * The item's icon region in popups_atlas: the id in lower case without "_ID"; hyper is the
     * diamond.
     */
    public static String getBoostImageName(String id) {
        if (id.equals("HYPER_ID")) {
            return "diamond";
        }
        // For example, HAMMER_ID gives hammer and SHUFFLE_ID gives shuffle; an id without the
        // suffix is only lower-cased.
        String name = id.endsWith("_ID") ? id.substring(0, id.length() - 3) : id;
        return name.toLowerCase();
    }

    /** The item offer labels follow the item icon's sideways nudge (ItemOfferPopup.buildUi). */
    public static float getItemOffsetX(String id) {
        switch (id) {
            case "HYPER_ID":
                return 15.0f;
            case "LIGHTENING_ID":
                return 20.0f;
            default:
                return 0.0f;
        }
    }

    /** The item offer labels follow the item icon's vertical nudge (ItemOfferPopup.buildUi). */
    public static float getItemOffsetY(String id) {
        switch (id) {
            case "HAMMER_ID":
                return -5.0f;
            case "HYPER_ID":
                return 5.0f;
            case "LIGHTENING_ID":
                return -10.0f;
            case "SHUFFLE_ID":
            case "DYNAMITE_ID":
                return -20.0f;
            default:
                return 0.0f;
        }
    }

    // Players, tracking and the age gate.

    /** Names fake players and contestants draw from (Person, FakeContestant: 428 entries). */
    public static final String[] names = {
            "Emma", "Olivia", "Ava", "Sophia", "Mia", "Amelia", "Harper", "Evelyn", "Abigail",
            "Emily", "Ella", "Elizabeth", "Camila", "Luna", "Sofia", "Avery", "Mila", "Aria",
            "Scarlett", "Penelope", "Layla", "Chloe", "Victoria", "Madison", "Eleanor", "Grace",
            "Nora", "Riley", "Zoey", "Hannah", "Hazel", "Lily", "Ellie", "Violet", "Lillian",
            "Zoe", "Stella", "Aurora", "Natalie", "Emilia", "Everly", "Leah", "Aubrey", "Willow",
            "Addison", "Lucy", "Audrey", "Bella", "Nova", "Brooklyn", "Paisley", "Savannah",
            "Claire", "Skylar", "Isla", "Genesis", "Naomi", "Elena", "Caroline", "Eliana", "Anna",
            "Maya", "Valentina", "Ruby", "Kennedy", "Ivy", "Ariana", "Aaliyah", "Cora", "Madelyn",
            "Alice", "Kinsley", "Hailey", "Gabriella", "Allison", "Gianna", "Serenity", "Samantha",
            "Sarah", "Autumn", "Quinn", "Eva", "Piper", "Sophie", "Sadie", "Delilah", "Josephine",
            "Nevaeh", "Adeline", "Arya", "Emery", "Lydia", "Clara", "Vivian", "Madeline", "Peyton",
            "Julia", "Rylee", "Liam", "Noah", "Oliver", "Elijah", "William", "James", "Benjamin",
            "Lucas", "Henry", "Alexander", "Mason", "Michael", "Ethan", "Daniel", "Jacob", "Logan",
            "Jackson", "Levi", "Sebastian", "Mateo", "Jack", "Owen", "Theodore", "Aiden", "Samuel",
            "Joseph", "John", "David", "Wyatt", "Matthew", "Luke", "Asher", "Carter", "Julian",
            "Grayson", "Leo", "Jayden", "Gabriel", "Isaac", "Lincoln", "Anthony", "Hudson",
            "Dylan", "Ezra", "Thomas", "Charles", "Christopher", "Jaxon", "Maverick", "Josiah",
            "Isaiah", "Andrew", "Elias", "Joshua", "Nathan", "Caleb", "Ryan", "Adrian", "Miles",
            "Eli", "Nolan", "Christian", "Aaron", "Cameron", "Ezekiel", "Colton", "Luca", "Landon",
            "Hunter", "Jonathan", "Santiago", "Axel", "Easton", "Cooper", "Jeremiah", "Angel",
            "Roman", "Connor", "Jameson", "Robert", "Greyson", "Jordan", "Ian", "Carson", "Jaxson",
            "Leonardo", "Nicholas", "Dominic", "Austin", "Everett", "Brooks", "Xavier", "Kai",
            "Jose", "Parker", "Adam", "Jace", "Wesley", "Kayden", "Silas", "Bennett", "Declan",
            "Waylon", "Weston", "Evan", "Emmett", "Micah", "Ryder", "Beau", "Damian", "Brayden",
            "Gael", "Rowan", "Harrison", "Bryson", "Sawyer", "Amir", "Kingston", "Jason",
            "Giovanni", "Vincent", "Ayden", "Chase", "Myles", "Diego", "Nathaniel", "Legend",
            "Jonah", "River", "Tyler", "Cole", "Braxton", "George", "Milo", "Zachary", "Ashton",
            "Luis", "Jasper", "Kaiden", "Adriel", "Gavin", "Bentley", "Calvin", "Zion", "Juan",
            "Maxwell", "Max", "Ryker", "Carlos", "Emmanuel", "Jayce", "Lorenzo", "Ivan", "Jude",
            "August", "Kevin", "Malachi", "Elliott", "Rhett", "Archer", "Karter", "Arthur", "Luka",
            "Elliot", "Thiago", "Brandon", "Camden", "Justin", "Jesus", "Maddox", "King", "Theo",
            "Enzo", "Matteo", "Emiliano", "Dean", "Hayden", "Finn", "Brody", "Antonio", "Abel",
            "Alex", "Tristan", "Graham", "Zayden", "Judah", "Xander", "Miguel", "Atlas", "Messiah",
            "Barrett", "Tucker", "Timothy", "Alan", "Edward", "Leon", "Dawson", "Eric", "Ace",
            "Victor", "Abraham", "Nicolas", "Jesse", "Charlie", "Patrick", "Walker", "Joel",
            "Richard", "Beckett", "Blake", "Alejandro", "Grant", "Peter", "Oscar", "Matias",
            "Amari", "Lukas", "Andres", "Arlo", "Colt", "Adonis", "Kyrie", "Steven", "Felix",
            "Preston", "Marcus", "Holden", "Emilio", "Remington", "Jeremy", "Kaleb", "Brantley",
            "Bryce", "Mark", "Knox", "Israel", "Phoenix", "Kobe", "Nash", "Griffin", "Caden",
            "Kenneth", "Kyler", "Hayes", "Jax", "Rafael", "Beckham", "Javier", "Maximus", "Simon",
            "Paul", "Omar", "Kaden", "Kash", "Lane", "Bryan", "Zane", "Louis", "Aidan", "Paxton",
            "Maximiliano", "Karson", "Cash", "Cayden", "Emerson", "Tobias", "Ronan", "Brian",
            "Dallas", "Bradley", "Jorge", "Walter", "Josue", "Khalil", "Damien", "Jett", "Kairo",
            "Zander", "Andre", "Cohen", "Crew", "Hendrix", "Colin", "Chance", "Malakai", "Clayton",
            "Daxton", "Malcolm", "Lennox", "Martin", "Jaden", "Kayson", "Bodhi", "Francisco",
            "Cody", "Erick", "Kameron", "Atticus", "Dante", "Jensen", "Cruz", "Finley", "Brady",
            "Yuki", "Hana", "Kenji", "Sakura", "Haruto", "Mei", "Wei", "Jun", "Lin", "Chen",
            "Hiro", "Aiko", "Min", "Jin", "Soo", "Ji", "Hoon", "Yuna", "Ravi", "Priya", "Arjun",
            "Anika", "Rohan", "Aditi", "Kiran", "Sanjay", "Meera"
    };

    /**
     * A player name made from a person's first or last name: as it is, capitalised, or with a
     * number or a short tag added.
     */
    public static String decorate(String name, SeededRandom random) {
        // A null or empty name becomes "Player" followed by a number from nextInRange(100, 999).
        if (name == null || name.isEmpty()) {
            return "Player" + random.nextInRange(100, 999);
        }
        // Only the first letter is upper-cased and the rest keeps its case, so "mia" becomes "Mia"
        // and a one-letter name works too.
        String capital = name.substring(0, 1).toUpperCase() + name.substring(1);
        // For "emma", the five branches give forms such as Emma, emma42, Emma512, emma_3 and
        // TheEmma.
        switch (random.nextInt(5)) {
            case 0:
                return capital;
            case 1:
                return name + random.nextInRange(1, 99);
            case 2:
                return capital + random.nextInRange(100, 999);
            case 3:
                return name.toLowerCase() + "_" + random.nextInRange(1, 9);
            default:
                return "The" + capital;
        }
    }

    /** Levels whose first win is tracked as "conversion_level_win_" plus the level. */
    public static final int[] conversionLevels = {
            2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 17, 20, 25, 30, 35, 40, 45, 50, 60, 70, 80, 90, 100,
            125, 150, 175, 200, 250
    };

    /** Whether winning this level reaches the conversion level and it is not tracked yet. */
    public static boolean isCandidate(int level, int conversionLevel, String prefix) {
        // The preference key is prefix plus the level, for example conversion_level_win_25. Once
        // markConversion stores it as true, that level never qualifies again.
        return level == conversionLevel
                && !GameMain.getProfile().prefs.getBoolean(prefix + conversionLevel, false);
    }

    /** Tracks the conversion event once and remembers it. */
    public static void markConversion(int conversionLevel, String prefix) {
        GameMain.trackEvent(prefix + conversionLevel, null);
        Preferences prefs = GameMain.getProfile().prefs;
        // flush writes the flag at once, so the event stays marked even if the app stops right
        // after.
        prefs.putBoolean(prefix + conversionLevel, true).flush();
    }

    /** The age the entrance popup stored (255 once confirmed), or -1 before it is answered. */
    public static int getRequiredAge() {
        return GameMain.getProfile().prefs.getInteger("user.age", -1);
    }
}
