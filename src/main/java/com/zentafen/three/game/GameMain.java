/*
 * Acts as the libGDX Game root and as a static service hub: one shared instance holds the sprite
 * batch, player profile, level data and renderers, while static helpers route asset, localization
 * and analytics calls to their singletons. The profile, GameInfo and ProgressFile are built lazily
 * with double-checked locking; GameInfo is reloaded when the profile's levels prefix changes, and
 * ProgressFile is rebuilt whenever a different GameInfo object is returned. create() tears down an
 * earlier run through dispose() when the initialized flag is set, then builds a new batch and
 * shows the loading screen. dispose() releases GPU resources and resets many static singletons and
 * pools so a later create() starts fresh. pause, resume and render keep a running play-time total
 * and drive the rating prompt and the resume interstitial.
 */
package com.zentafen.three.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.gameplay.load.GameInfo;
import com.teskin.vanEvents.VANSystem;

import b5.OfferManager;

import app.dailybonus.BonusCardRenderer;
import app.dailybonus.BonusTypes;

import crosspromo.CrossPromoManager;
import analytics.AnalyticsManager;

import analytics.AnalyticsEvent;
import render.Drawer;

import effects.Effects;

import app.text.Label2;

import app.assets.Assets;

import app.context.SkeletonAsset;

import app.screens.BaseScreen;
import app.screens.BaseScreen2;
import app.screens.ChampionsLeagueScreen;
import app.screens.GameScreen;
import app.screens.LoadingScreen;
import app.screens.Renderable;

import cache.RegionCache;

import app.stage2.GameStage;

import app.platform.SplashScreen;

import app.state.LegacyRecord;

import particles.ParticlePools;

import app.scene.effects.ParticleHolder;

import area.AreaMapController;

import app.platform2.Actor2;
import app.platform2.AdHelper;
import app.platform2.Localization;
import app.platform2.LocalizedText;
import app.platform2.ShaderCache;

import r5.RateManager;

import navigation.ScreenManager;

import app.gamecore.AdFrequency;
import app.gamecore.SessionTracker;

import app.gamecore.AssetLoader;
import sound.SoundManager;
import u1.TextureStore;

import app.experiment.ExperimentHandler;

import app.scene.OverlayActor;

import app.framebuffer.FrameBufferPool;
import app.framebuffer.ObjectPool;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public final class GameMain extends Game {

    /**
     * Created when the class loads, so static helpers can reach the game before the backend calls
     * create().
     */
    public static GameMain instance = new GameMain();
    public TeskinOptimizedSpriteBatch batch;
    public PlayerProfile profile;
    public ProgressFile cachedData;
    public GameInfo gameInfo;
    public TextureStore textureStore;
    public ShapeRenderer shapeRenderer;
    public PolygonSpriteBatch polyBatch;
    public ImmediateModeRenderer20 immediateRenderer;
    public ScreenManager fontCache;
    public RegionCache regionCache;
    public SessionTracker session;
    public boolean initialized;
    public CrossPromoManager adManager;
    public boolean wasPaused;
    public long lastReloadTime;
    public long lastInterstitialTime;
    public Actor2 objectPool;
    /**
     * Timestamp from System.nanoTime() set by pause() and dispose(); zero means no gap is pending,
     * and create() or resume() adds the gap to playTime and clears it.
     */
    public static long pauseTimeNanos = 0L;
    /**
     * Play time in seconds: render() adds the raw frame delta, and create() and resume() add the
     * time spent paused or disposed.
     */
    public static float playTime = 0.0F;
    public static LegacyRecord clock = new LegacyRecord();
    public static int sessionCounter = 0;
    public static boolean sessionFlag = false;

    /**
     * Puts the count under "event_count" and sends it through trackEvent, so the experiment and
     * session fields are added as well.
     */
    public static void trackEventSessionCount(int count, String eventName) {
        final AnalyticsEvent event = AnalyticsEvent.create();
        event.put("event_count", count);
        GameMain.trackEvent(eventName, event);
    }

    public static void trackEvent(final String name, final AnalyticsEvent params) {
        // The caller's event is changed in place; a null event is replaced by a fresh one so the
        // name and common fields can still be set.
        final AnalyticsEvent pb =
                (params == null) ? AnalyticsEvent.create() : params;
        pb.name = name;
        pb.put("exp", ExperimentHandler.getInstance().experimentName);
        // Session number read from preferences, defaulting to 0; getProfile() may build the
        // profile on this first access.
        pb.put("ses", GameMain.getProfile().prefs.getInteger("session.counter", 0));
        Analytics.backend.logEvent(pb);
    }

    public static AssetLoader getAssetManager() {
        return AssetLoader.instance;
    }

    public static UnifiedTextureAtlas getAtlas(String name) {
        return AssetLoader.instance.findAtlas(name);
    }

    // Returns the atlas if it is already loaded, otherwise loads it
    public static UnifiedTextureAtlas getOrLoadAtlas(String name) {
        AssetLoader loader = GameMain.getAssetManager();
        // Only the first atlas directory and the first extension are probed; when that key is not
        // loaded, the call falls through to loadAtlas.
        String path = loader.buildPath(loader.atlasDirs.get(0), name, loader.atlasExtensions.get(0));
        if (GameMain.getAssetManager().manager.isLoaded(path)) {
            return GameMain.getAtlas(name);
        }
        return GameMain.loadAtlas(name);
    }

    public static UnifiedTextureAtlas loadAtlas(String name) {
        return AssetLoader.instance.loadAtlas(name);
    }

    public static void unloadAtlas(String name) {
        AssetLoader loader = AssetLoader.instance;
        // The asset key is built from the first atlas directory and first extension, as in
        // getOrLoadAtlas.
        String path = loader.buildPath(loader.atlasDirs.get(0), name, loader.atlasExtensions.get(0));
        if (loader.manager.isLoaded(path, UnifiedTextureAtlas.class)) {
            loader.manager.unload(path);
        }
    }

    public static Texture getTexture(String name) {
        return AssetLoader.instance.getTexture(name);
    }

    /**
     * Returns null for a null name; otherwise the key is the first texture directory, a slash and
     * the name, and a missing texture is queued and loaded synchronously.
     */
    public static Texture loadTexture(String name) {
        AssetLoader loader = AssetLoader.instance;
        Texture texture;
        if (name == null) {
            texture = null;
        } else {
            String path = loader.textureDirs.get(0) + "/" + name;
            if (!loader.manager.isLoaded(path, Texture.class)) {
                loader.manager.load(path, Texture.class);
                // AssetManager.finishLoading blocks the calling thread until every queued asset is
                // loaded, not just this texture.
                loader.manager.finishLoading();
            }
            texture = loader.manager.get(path, Texture.class);
        }
        return texture;
    }

    /**
     * Only ever shrinks, scaling about the centre: a label 200 wide with desiredWidth 150 gets
     * scale 150 / 200 = 0.75, and a label already narrower keeps its current scale.
     */
    public static void fitLabel(final Label label, final float desiredWidth) {
        if (desiredWidth < label.getWidth()) {
            final float scaleFactor = desiredWidth / label.getWidth();
            label.setOrigin(label.getWidth() / 2f, label.getHeight() / 2f);
            label.setScale(scaleFactor, scaleFactor);
        }
    }

    /**
     * Lazily loads the play background with linear filtering into the shared TextureStore and
     * hands back the cached texture after that; instance.textureStore must already be set.
     */
    public static Texture getBackgroundTexture() {
        TextureStore store = GameMain.instance.textureStore;
        if (store.background == null) {
            if (store.background != null) {
                store.background.dispose();
            }
            store.background = null;
            store.background = new Texture(Gdx.files.internal("textures/play_bg.jpg"));
            store.background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return store.background;
    }

    /**
     * Holds the game instance lock for the whole call, so lookups and reloads are serialized; the
     * nested GameInfo.class lock also guards against other code that locks on that class.
     */
    public static GameInfo getGameInfo() {
        final GameMain game = GameMain.instance;
        synchronized (game) {
            boolean needToAddMirror = false;
            String prefix = getProfile().getLevelsPrefix();
            if (game.gameInfo == null || !game.gameInfo.levelPrefix.equals(prefix)) {
                synchronized (GameInfo.class) {
                    if (game.gameInfo == null || !game.gameInfo.levelPrefix.equals(prefix)) {//double check
                        // worlds.json is read from the folder named by the profile's levels
                        // prefix, so switching the prefix loads a different world set.
                        final String json = Gdx.files.internal(prefix + "/worlds.json").readString("UTF-8");
                        game.gameInfo = GameInfo.fromJson(prefix, json);
                    }
                    // Runs after each reload triggered by a stale or missing GameInfo, so mirror
                    // worlds are added to the freshly parsed object.
                    PlayerProfile profile = getProfile();
                    boolean majorZone = profile.getFlag("toon.blast.content.complete");
                    if (!majorZone) {
                        profile.lastCumLevel = profile.prefs.getInteger("last-cum-level", 0);
                        // When the content-complete flag is unset, a cumulative level below 750
                        // sets the flag, above 2000 adds mirror worlds, and 750 to 2000 does
                        // neither; for example 2500 appends mirrors.
                        if (profile.lastCumLevel < 750) {
                            profile.setFlag("toon.blast.content.complete", true);
                        } else {
                            if (profile.lastCumLevel > 2000) {
                                needToAddMirror = true;
                            }
                        }
                    }
                    if (needToAddMirror) {
                        game.gameInfo.addMirrorWorlds();
                    }
                }
            }
            return game.gameInfo;
        }
    }

    public static void runGc() {
        // Forces collection and finalization only when the profile's support flag is on; otherwise
        // this does nothing.
        if (getProfile().getFlag("flag.support.gc")) {
            System.gc();
            System.runFinalization();
        }
    }

    public static String getText(String key) {
        return Localization.instance.strings.get(key);
    }

    public static String formatText(String key, Object... objects) {
        return Localization.instance.formatter.format(key, objects);
    }

    public static String translate(String key) {
        return Localization.instance.getString(key);
    }

    public static String translateKey(String key) {
        return Localization.instance.lookupKey(key);
    }

    /**
     * The cached ProgressFile is tied to a GameInfo by identity, so a new GameInfo from a prefix
     * change leads to a new ProgressFile on the next call.
     */
    public static ProgressFile getLevelData() {
        if (GameMain.instance.cachedData == null || GameMain.instance.cachedData.gameInfo != GameMain.getGameInfo()) {
            synchronized (ProgressFile.class) {
                GameInfo gameInfo = GameMain.getGameInfo();
                if (GameMain.instance.cachedData == null || GameMain.instance.cachedData.gameInfo != gameInfo) {//double check
                    GameMain.instance.cachedData = new ProgressFile(gameInfo);
                }
            }
        }
        return GameMain.instance.cachedData;
    }

    public static Preferences getPreferences() {
        return GameMain.getProfile().prefs;
    }

    /**
     * Returns null when the atlas is not found instead of loading it, unlike getRegion.
     */
    public static TextureAtlas.AtlasRegion findRegion(String atlasName, String region) {
        UnifiedTextureAtlas atlas = AssetLoader.instance.findAtlas(atlasName);
        return atlas == null ? null : atlas.findRegion(region);
    }

    public static TextureRegionDrawable getDrawable(String atlasName, String region) {
        return new TextureRegionDrawable(GameMain.getRegion(atlasName, region));
    }

    /**
     * Loads the atlas if needed; the region may still be null if the atlas lacks that name.
     */
    public static TextureAtlas.AtlasRegion getRegion(String atlasName, String region) {
        return GameMain.loadAtlas(atlasName).findRegion(region);
    }

    public static Screen getCurrentScreen() {
        return GameMain.instance.getScreen();
    }

    public static PlayerProfile getProfile() {
        return GameMain.instance.loadProfile();
    }

    /**
     * Keeps one Actor2 and replaces it with its recycle() result once more than interval
     * milliseconds have passed since the last swap; a negative interval never swaps.
     */
    public final Actor2 refreshSession(long interval) {
        if (objectPool == null) {
            objectPool = new Actor2();
        }

        long now = Actor2.timer.nowMillis();
        if (interval >= 0 && now - lastReloadTime > interval) {
            Actor2 fresh = objectPool.recycle();
            objectPool = fresh;
            // The new object is registered with the timer and the time is stamped only on a swap,
            // so the interval is measured from the last swap.
            Actor2.timer.track(fresh);
            lastReloadTime = now;
        }
        return objectPool;
    }

    @Override
    public void create() {
        // A second create() on the same instance first halts loading, applies any pending asset
        // reload, then runs dispose() so the old resources are freed before new ones are made.
        if (initialized) {
            if (Assets.loadingActive) {
                Assets.stopLoading();
            }
            if (Assets.reloadPending) {
                Assets.applyReload();
            }
            this.dispose();
        }

        this.batch = new TeskinOptimizedSpriteBatch();
        this.profile = GameMain.getProfile();
        // Adds the gap since the last pause or dispose as fractional seconds; for example a gap of
        // 3,500,000,000 ns adds 3.5.
        if (pauseTimeNanos != 0) {
            playTime += (System.nanoTime() - pauseTimeNanos) / 1000000000f;
            pauseTimeNanos = 0;
        }
        super.setScreen(new LoadingScreen(this.batch));
        // Clearing the round id here keeps LevelTracker.startRound from reporting a stale round
        // carried over from before a restart.
        LevelTracker.gameRoundId = "";
        VANSystem.getInstance().trackEvent("app_open");
    }

    @Override
    public void dispose() {
        // Stamped first so that the next create() counts the time spent torn down as play time.
        pauseTimeNanos = System.nanoTime();
        try {
            if (this.batch != null) this.batch.dispose();
            // An IOException from closing the level data is swallowed, and the rest of the
            // teardown still runs.
            if (this.cachedData != null) this.cachedData.close();
        } catch (IOException e) {
            // ignored on shutdown
        }
        Assets.releaseAll();
        Assets.stopLoading();

        if (ParticleHolder.particlesEnabled) {
            if (ParticleHolder.particlesEnabled) {
                ParticleHolder.particlePool.clear();
            }
            ParticleHolder.particlePool = null;
            ParticleHolder.particlesEnabled = false;
        }

        // Called while the profile is still set, because the profile field is cleared further
        // down.
        this.getProfile().onResume();
        // waits for any thread holding the asset lock
        synchronized (Assets.class) {
        }
        // The buffers are disposed while iterating, and both collections are cleared only
        // afterwards so that iteration is not disturbed.
        Iterator<FrameBuffer> iterator = FrameBufferPool.activeBuffers.iterator();
        while (iterator.hasNext()) {
            FrameBuffer frameBuffer = iterator.next();
            frameBuffer.dispose();
        }

        // Dispose of free buffers
        Iterator<FrameBuffer> freeIterator = FrameBufferPool.freeBuffers.iterator();
        while (freeIterator.hasNext()) {
            FrameBuffer frameBuffer = freeIterator.next();
            frameBuffer.dispose();
        }

        // Clear the collections after disposing
        FrameBufferPool.activeBuffers.clear();
        FrameBufferPool.freeBuffers.clear();

        ObjectPool.objects.clear();

        // The background texture, shape renderer and polygon batch are disposed only when the
        // initialized flag is set, and the flag is then cleared.
        if (this.initialized) {
            if (this.textureStore != null) {
                if (this.textureStore.background != null) {
                    this.textureStore.background.dispose();
                }
                this.textureStore.background = null;
            }
            if (this.shapeRenderer != null) this.shapeRenderer.dispose();
            if (this.polyBatch != null) {
                this.polyBatch.dispose();
            }
            this.initialized = false;
        }
        if (AssetLoader.instance != null) {
            AssetLoader.instance.dispose();
        }
        AssetLoader.instance = null;
        if (LocalizedText.instance != null) {
            LocalizedText.instance.dispose();
            LocalizedText.instance = null;
        }
        Localization.instance = null;
        if (ShaderCache.shader != null) {
            ShaderCache.shader.dispose();
        }
        ShaderCache.shader = null;
        if (Assets.executor != null) {
            Assets.executor.shutdownNow();
        }
        Assets.executor = null;
        this.batch = null;
        this.profile = null;
        this.cachedData = null;
        this.textureStore = null;
        this.shapeRenderer = null;
        this.polyBatch = null;
        // The ad helper state is reset, with idleSeconds set to 5 so the rating prompt in render()
        // waits about 5 more seconds after a restart.
        if (AdHelper.initialized) {
            AdHelper.idleSeconds = 5.0f;
            AdHelper.mode = 0;
            AdHelper.activeAd = null;
            AdHelper.listener = null;
            AdHelper.initialized = false;
        }
        OverlayActor.dispose();
        if (Assets.overlayScene != null) {
            Assets.overlayScene.dispose();
        }
        if (Assets.hudScene != null) {
            Assets.hudScene.dispose();
        }
        Assets.overlayScene = null;
        Assets.hudScene = null;
        Assets.pendingScene = null;
        // Each Label2 pool is emptied before the map itself is cleared and dropped.
        if (Label2.initialized) {
            for (Array pool : (Collection<Array>) Label2.pools.values()) {
                pool.clear();
            }
            Label2.pools.clear();
            Label2.pools = null;
            Label2.initialized = false;
        }
        Effects.release();
        // Active renderers are freed back into the pool and removed from the active list, so the
        // next loop also sees them as free objects.
        Iterator<BonusCardRenderer> rendererIterator = BonusCardRenderer.activeRenders.iterator();
        while (rendererIterator.hasNext()) {
            BonusCardRenderer renderer = rendererIterator.next();
            Pools.free(renderer);
            rendererIterator.remove();
        }
        // Takes the free count once and obtains that many renderers, disposing each one's frame
        // buffer; each obtain removes one object from the free list.
        for (int free = Pools.get(BonusCardRenderer.class).getFree(); free > 0; free--) {
            BonusCardRenderer renderer = Pools.obtain(BonusCardRenderer.class);
            renderer.frameBuffer.dispose();
        }
        BonusTypes.bonusItems.clear();
        BonusTypes.bonusCards.clear();
        BonusTypes.initialized = false;
        SkeletonAsset.disposeAll();
        BaseScreen.clearCurrent();
        SplashScreen.instance = null;
        if (GameScreen.instance != null) {
            ((GameStage) GameScreen.instance.stage).clear();
        }
        GameScreen.instance = null;
        Drawer.colorStack.clear();
        ChampionsLeagueScreen.instance = null;
        // The singletons are cleared under their class locks so that code locking on those classes
        // sees the reset consistently.
        synchronized (AreaMapController.class) {
            AreaMapController.instance = null;
        }
        synchronized (OfferManager.class) {
            OfferManager.instance = null;
        }
        Renderable.instance = null;
        SoundManager.release();
        ParticlePools.dispose();
        final AnalyticsManager instance  = AnalyticsManager.getInstance();
                for (AnalyticsManager.RewardSlot rewardSlot : instance.slots) {
                    rewardSlot.dispose();
                }
        instance.slots.clear();
        SkeletonAsset.disposeAll();
        // Clears Game's screen field directly, so the old screen gets no hide() call and a later
        // render() has no screen to draw.
        screen = null;
    }

    /**
     * Whole seconds since the session started; for example a start 90,500 ms ago gives 90. With no
     * session it logs an IllegalStateException, creates the tracker and returns 0.
     */
    public int getSessionLength() {
        if (this.session != null) {
            return (int) ((System.currentTimeMillis() - this.session.startTime) / 1000);
        }
        Analytics.backend.logCrashException(new IllegalStateException("Initialize sessionCounter before calling getSessionLength()"));
        initSession();
        return 0;
    }

    /**
     * Double-checked creation under the PlayerProfile class lock, so initFlags runs once for each
     * new profile.
     */
    public PlayerProfile loadProfile() {
        if (this.profile == null) {
            synchronized (PlayerProfile.class) {
                if (this.profile == null) {
                    this.profile = new PlayerProfile();
                    this.profile.initFlags();
                }
            }
        }
        return this.profile;
    }

    @Override
    public void pause() {
        super.pause();
        // Paired with resume(), which turns this stamp into whole paused seconds.
        pauseTimeNanos = System.nanoTime();
        VANSystem.getInstance().pause();
    }

    @Override
    public void render() {
        // Uses the raw delta for play time, while the idle counter below uses the smoothed delta.
        playTime += Gdx.graphics.getRawDeltaTime();
        super.render();
        float deltaTime = Gdx.graphics.getDeltaTime();
        AdHelper.idleSeconds = AdHelper.idleSeconds + deltaTime;
        // Prompts roughly every 10 s of rendering while mode is 0, then starts counting again.
        // dispose() sets it to 5 s when AdHelper.initialized.
        if (AdHelper.idleSeconds > 10.0f && AdHelper.mode == 0) {
            RateManager.getInstance().prompt(false);
            AdHelper.idleSeconds = 0.0f;
        }
        VANSystem.getInstance().update();
    }

    @Override
    public void resume() {
        super.resume();
        // Integer division truncates to whole seconds: a 10.9 s pause counts as 10, which does not
        // pass the "pauseDuration > 10" check below.
        long pauseDuration = (System.nanoTime() - pauseTimeNanos) / 1000000000;
        playTime += pauseDuration;
        pauseTimeNanos = 0;
        if (this.initialized) {
            long idleDuration = (System.nanoTime() - this.lastInterstitialTime) / 1000000000;
            // The interstitial needs the profile flag, more than 120 s since the last one and a
            // pause longer than 10 s; the time is stamped before the ad is shown.
            if (GameMain.getProfile().getFlag("flag.show.int.resume") && idleDuration > 120 && pauseDuration > 10) {
                this.lastInterstitialTime = System.nanoTime();
                AdFrequency.showAd("game_resume");
            }
        }
        VANSystem.getInstance().resume();
    }

    /**
     * Synchronized so that concurrent callers create only one tracker.
     */
    public synchronized void initSession() {
        if (session == null) session = new SessionTracker();
    }

    /**
     * Only forwards to Game.setScreen, which hides the old screen without disposing it.
     */
    @Override
    public void setScreen(Screen screen) {

        super.setScreen(screen);

    }

    /**
     * Disposes the outgoing screen first; Game.setScreen then calls hide() on that already
     * disposed screen before showing the new one.
     */
    public void setScreenDisposing(BaseScreen2 screen) {
        if (getScreen() != null) {
            getScreen().dispose();
        }
        super.setScreen(screen);//call super, not with batch
    }

    /**
     * Same as setScreenDisposing, but attaches the shared batch before the screen is shown.
     */
    public void setScreenWithBatch(BaseScreen2 screen) {
        if (getScreen() != null) {
            getScreen().dispose();
        }
        // The batch is attached before super.setScreen so that the new screen has it when show()
        // and resize() run.
        screen.setBatch(this.batch);
        super.setScreen(screen);
    }

}
