/*
 * Loads an alternative level set when the profile preferences hold "override.levels.prefix.path".
 * The lazily built single instance reads the prefix, test offset and test amount once, in its
 * constructor, and parses "<prefix>/worlds.json" into a GameInfo. getGameInfo caches that result
 * per prefix, so later calls reuse it.
 */
package app.gamecore;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.gameplay.load.GameInfo;

public final class LevelOverride {
    public static LevelOverride instance;
    
    public String prefixPath;
    public GameInfo levelInfo;
    public com.applovin.exoplayer2.e.b.c callback;
    
    public boolean enabled;
    public int testOffset;
    public int testAmount;

    public static LevelOverride getInstance() {
        if (instance == null) {
            instance = new LevelOverride();
        }
        
        return instance;
    }
    
    public LevelOverride() {
        // Without the key, enabled stays false and every other field keeps its default of null or
        // 0.
        enabled = GameMain.getProfile().prefs.contains("override.levels.prefix.path");
        if (enabled) {
            prefixPath = GameMain.getProfile().prefs.getString("override.levels.prefix.path");
            testOffset = GameMain.getProfile().prefs.getInteger("override.levels.test.offset");
            testAmount = GameMain.getProfile().prefs.getInteger("override.levels.test.amount");
    
            levelInfo = getGameInfo();
        
            callback = new com.applovin.exoplayer2.e.b.c(this, 17);
        }
    }
    
    public final synchronized GameInfo getGameInfo() {
        String path = prefixPath;
        // A cache hit means the stored info was parsed for the current prefix; a changed
        // prefixPath causes a fresh parse.
        if (levelInfo != null && levelInfo.levelPrefix.equals(path)) {
            return levelInfo;
        }
    
        synchronized (GameInfo.class) {
            // Checked again while holding the GameInfo class lock, before the file is read and
            // parsed.
            if (levelInfo != null && levelInfo.levelPrefix.equals(path)) {
                return levelInfo;
            }
    
            // For example, a prefix "levels_test" reads "levels_test/worlds.json" from internal
            // files as UTF-8.
            GameInfo localInfo = GameInfo.fromJson(path, Gdx.files.internal(path + "/" + "worlds.json").readString("UTF-8"));
            levelInfo = localInfo;
        }
    
        return levelInfo;
    }
}
