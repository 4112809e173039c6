/*
 * Loads and holds the game's graphics, fonts and sounds through one libGDX AssetManager. The
 * instance methods build candidate paths from folder and extension lists, load each asset on the
 * calling thread on first request, and return the cached one after that. The static loadAssets
 * needs instance to be set. It sets texture filtering, fills the Assets atlas fields, picks the
 * localized atlas and generates one bitmap font per configured text style into LocalizedText.
 * Atlases are scaled for the screen density with the same buckets that getDensitySuffix uses.
 */
package app.gamecore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.UnifiedTextureAtlasLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFont;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import game.contest.ContestHelper;
import app.platform2.Localization;
import app.platform2.LocalizedText;
import app.race.RaceHandler;

public final class AssetLoader {
    public static final String[] linearFilterAtlases = {
            "glowing_circle",
            "trail",
            "spark3",
            "star_particle",
            "target",
            "jewels_planet"
    };
    
    public static final String[] backgroundImages = {
          "levels_bg.jpg",
          "main_bg.jpg",
          "victory_bg.jpg"
    };
    
    public static final String[] inGameAtlasKeys = {
            "in_game_books",
            "in_game_effects",
            "in_game_matches"
    };
    
    public static final String[] atlasNames = {
            "in_game_atlas",
            "hammer_anim_atlas",
            "powerup_anim_atlas",
            "victory_atlas",
            "density_in_game_ui_atlas"
    };
    
    public static final String[] bonusAtlasNames = {
            "bonuses_atlas"
    };

    /**
     * The game's asset manager, set up by full initialization (ActionTask 20) and disposed with
     * the game.
     */
    public static AssetLoader instance;

    public final AssetManager manager;
    public final FileHandleResolver resolver;
    /** Folders and extensions an atlas is looked up in, tried in order. */
    public final Array<String> atlasDirs = new Array<>(new String[]{"atlases"});
    public final Array<String> atlasExtensions = new Array<>(new String[]{".atlas"});
    public final Array<String> textureDirs = new Array<>(new String[]{"textures"});

    /**
     * Atlases get the graphics scale of the density bucket that getDensitySuffix picks: 2, 1.5 or
     * 1.
     */
    public AssetLoader(FileHandleResolver resolver) {
        this.resolver = resolver;
        this.manager = new AssetManager(resolver);
        // Density is capped at 2 before bucketing, so 3.0 gives scale 2, 1.75 gives 1.5 and 1.2
        // gives 1.
        float density = Math.min(Assets.getDensity(), 2.0f);
        float graphicsScale = density >= 2.0f ? 2.0f : (density >= 1.5f ? 1.5f : 1.0f);
        // Registered at construction, so every UnifiedTextureAtlas this manager loads, including
        // those from loadAtlas, goes through the scaled loader.
        this.manager.setLoader(UnifiedTextureAtlas.class, new UnifiedTextureAtlasLoader(resolver, graphicsScale));
    }

    /**
     * For example "atlases", "meta_atlas" and ".atlas" give "atlases/meta_atlas.atlas".
     */
    public String buildPath(String dir, String name, String extension) {
        return dir + "/" + name + extension;
    }

    /**
     * The named atlas if it is loaded, else null.
     */
    public UnifiedTextureAtlas findAtlas(String name) {
        for (String dir : atlasDirs) {
            for (String extension : atlasExtensions) {
                String path = buildPath(dir, name, extension);
                // Only assets already in the manager count; a file on disk that was never loaded
                // does not, so findAtlas never starts a load.
                if (manager.isLoaded(path, UnifiedTextureAtlas.class)) {
                    return manager.get(path, UnifiedTextureAtlas.class);
                }
            }
        }
        return null;
    }

    /**
     * The named atlas, loaded on the calling thread from the first folder and extension whose
     * file exists, unless it is loaded already.
     */
    public UnifiedTextureAtlas loadAtlas(String name) {
        UnifiedTextureAtlas atlas = findAtlas(name);
        if (atlas != null) {
            return atlas;
        }
        for (String dir : atlasDirs) {
            for (String extension : atlasExtensions) {
                String path = buildPath(dir, name, extension);
                if (resolver.resolve(path).exists()) {
                    manager.load(path, UnifiedTextureAtlas.class);
                    // finishLoadingAsset blocks until this path and its dependencies are loaded,
                    // so the get on the next line finds a finished asset.
                    manager.finishLoadingAsset(path);
                    return manager.get(path, UnifiedTextureAtlas.class);
                }
            }
        }
        // Reached only when no folder and extension pair names an existing file.
        throw new GdxRuntimeException("Atlas not found: " + name);
    }

    /**
     * The texture "<first texture folder>/<name>.png", loaded on the calling thread on first use.
     */
    public Texture getTexture(String name) {
        String path = textureDirs.get(0) + "/" + name + ".png";
        // Only the first entry of textureDirs is used, for example "textures/name.png". The check
        // keeps repeated calls from queuing the same path again.
        if (!manager.isLoaded(path, Texture.class)) {
            manager.load(path, Texture.class);
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, Texture.class);
    }

    public void dispose() {
        manager.dispose();
    }

    public static void loadAssets() {
        // linear filter textures
        for (String atlasName : linearFilterAtlases) {
            GLTexture texture = GameMain.getTexture(atlasName);
            if (texture.getMagFilter() != Texture.TextureFilter.Linear) {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
        
        // Background images are loaded through GameMain.loadTexture rather than through this
        // manager, and they get the same linear filtering.
        for (String atlasName : backgroundImages) {
            GLTexture texture = GameMain.loadTexture(atlasName);
            if (texture.getMagFilter() != Texture.TextureFilter.Linear) {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
        
        // From here on the static instance is used, so loadAssets must run after instance is
        // assigned; a null instance throws a NullPointerException at this call.
        instance.loadAtlas("tutorial");
        Assets.particlesAtlas = instance.loadAtlas("particles");
        instance.loadAtlas("common");
        Assets.borderAtlas = instance.loadAtlas("border");
        instance.loadAtlas("fonts");
        Assets.avatarAtlas = instance.loadAtlas("avatars");
        Assets.boostersAtlas = instance.loadAtlas("meta_atlas");
        Assets.popupAtlas = instance.loadAtlas("popups_atlas");
        Assets.popupsContAtlas = instance.loadAtlas("popups_cont_atlas");
        Assets.shopAtlas = instance.loadAtlas("shop_atlas");
        Assets.championsLeagueAtlas = instance.loadAtlas("champions_league_atlas");
        Assets.leaderboardAtlas = instance.loadAtlas("leaderboard");
        Assets.selvaFenAtlas = instance.loadAtlas("lucky_spin_atlas");
        Assets.chestsAtlas = instance.loadAtlas("chests_atlas");
        // The event, race, contest and promo atlas references are cleared to null on each call
        // rather than loaded here.
        Assets.eventAtlas = null;
        Assets.raceAtlas = null;
        Assets.contestAtlas = null;
        Assets.promoAtlas = null;
    
        boolean contestExpansionEnabled = false;
    
        // The piggy race atlas is loaded only for established players, and only when the local
        // contest file exists or it is a weekend or a Friday.
        if (ContestHelper.isEstablishedPlayer()) {
            if (Gdx.files.local("telneVoContest.json").exists() ||
                    ContestHelper.isWeekend() ||
                    ContestHelper.isFriday()) {
                contestExpansionEnabled = true;
            }
        }
    
        if (contestExpansionEnabled) {
            // Loaded through GameMain.loadAtlas, not through instance, and not stored in an Assets
            // field here.
            GameMain.loadAtlas("piggy_race_atlas");
        }
    
        // The localized "local_atlas" string names the language-specific atlas; null or empty
        // means there is none.
        Assets.localAtlasName = Localization.instance.getString("local_atlas");
        
        if (Assets.localAtlasName != null && !Assets.localAtlasName.isEmpty()) {
            Assets.localAtlas = instance.loadAtlas(Assets.localAtlasName);
        } else if (Assets.localAtlas != null) {
            instance.manager.unload(instance.manager.getAssetFileName(Assets.localAtlas));
            Assets.localAtlas = null;
            Assets.localAtlasName = null;
        }
        
        // load only queues the avatar pixmap; unlike the atlases above, it finishes later, when
        // the manager is updated.
        GameMain.getAssetManager().manager.load("atlases/avatars" + ".pixmap", Pixmap.class);
        LocalizedText.instance.load("common");

        // generate the bitmap fonts for every configured style from the game font
        LocalizedText fontManager = LocalizedText.instance;
        // One generator built from the game font file serves every style and is disposed after the
        // loop.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontManager.resolver.resolve("fonts//game_font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // These settings are shared by all styles. Every field that depends on the style is set
        // again on each pass of the loop below.
        parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.hinting = FreeTypeFontGenerator.Hinting.None;
        parameter.genMipMaps = false;
        if (fontManager.fontStyles.size != 0) {
            // One 2048 by 2048 RGBA8888 packer with 2 pixels of padding holds the glyphs of all
            // styles. It is created only when at least one style exists and is kept on
            // fontManager.packer, so its pages outlive the generator.
            parameter.packer = fontManager.packer = new PixmapPacker(2048, 2048, Pixmap.Format.RGBA8888, 2, false);
            for (ObjectMap.Entry entry : fontManager.fontStyles) {
                LocalizedText.FontStyle style = (LocalizedText.FontStyle) entry.value;
                FreeTypeFontGenerator.FreeTypeBitmapFontData data = new FreeTypeFontGenerator.FreeTypeBitmapFontData();
                data.regions = new Array<>();
                // Glyphs are rendered at physical pixel size, truncated: density 1.5 and style
                // size 25 give 37 pixels.
                parameter.size = (int) (Assets.getDensity() * style.size);
                parameter.color = new Color(style.color);
                parameter.borderWidth = Math.round(Assets.getDensity() * style.borderWidth);
                parameter.borderColor = new Color(style.borderColor);
                parameter.borderStraight = style.borderStraight;
                parameter.characters = style.characters;
                parameter.shadowColor = new Color(style.shadowColor);
                parameter.shadowOffsetX = Math.round(Assets.getDensity() * style.shadowOffsetX);
                parameter.shadowOffsetY = Math.round(Assets.getDensity() * style.shadowOffsetY);
                // The font is scaled back by the inverse of this ratio. For example, 37 / 25 =
                // 1.48, so a scale of about 0.676 draws the font at size 25.
                float scale = (float) parameter.size / style.size;
                generator.generateData(parameter, data);
                // Uploads the packer's pages as textures with these filters and fills
                // data.regions, which the font below draws from.
                parameter.packer.updateTextureRegions(data.regions, parameter.minFilter, parameter.magFilter,
                        parameter.genMipMaps);
                BitmapFont font = new TransformableBitmapFont(data, data.regions, false);
                font.getData().setScale(1.0f / scale);
                // The textures belong to the shared packer pages, so disposing one font must not
                // dispose them for the other fonts.
                font.setOwnsTexture(false);
                ((ArrayMap) fontManager.fonts).put((String) entry.key, font);
            }
        }
        generator.dispose();
    
        // Builds the race avatar texture only while a race is active and the result of beginRace
        // reports that it is not loaded yet.
        if (RaceHandler.activeRace != null && !RaceHandler.beginRace().isLoaded()) {
            RaceHandler.buildAvatarTexture();
        }
    }
    
    public static String getDensitySuffix() {
    	// Uses the same buckets as the constructor: 2.4 or 2.0 give "_x20", 1.5 or 1.9 give
    	// "_x15", and anything below 1.5 gives "_x10".
    	float min = Math.min(Assets.getDensity(), 2.0f);
    	return min >= 2.0f ? "_x20" : (min >= 1.5f ? "_x15" : "_x10");
	}
    
    public static String withDensitySuffix(String input) {
        // For example, "ui" at density 1.75 becomes "ui_x15".
        return input + getDensitySuffix();
    }

    /**
     * The sound "sounds/<name>", loaded on the calling thread on first use; null when the file is
     * missing, which SoundPlayer plays as silence.
     */
    public Sound loadSound(String name) {
        String path = "sounds/" + name;
        // A missing sound returns null before anything is queued in the manager.
        if (!resolver.resolve(path).exists()) {
            return null;
        }
        if (!manager.isLoaded(path, Sound.class)) {
            manager.load(path, Sound.class);
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, Sound.class);
    }
}
