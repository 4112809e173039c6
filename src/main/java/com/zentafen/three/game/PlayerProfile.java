/*
 * Holds the player's settings and progress, backed by a libGDX Preferences store named
 * "match.3.game" and by the per-level records of GameMain's level data. Levels are numbered in two
 * ways: a 1-based cumulative index across all worlds, and a world plus a 1-based level inside it;
 * the static helpers convert between the two by walking the game's world list in order.
 * loadProgress derives maxLevel and targetWorld from the saved records and from the "last-world",
 * "last-level" and "last-cum-level" keys. recordLevelResult writes those keys and clears
 * levelsLoaded, so the next getMaxLevel call reloads. The banner state is tied to the pacing
 * object: getState, setState and onResume update bannerShown and send a "control.banner" event
 * through EventDispatcher.
 */
package com.zentafen.three.game;

import ads.PacingState;
import adsfree.AdsFreeTimer;
import app.gamecore.Constants;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import util.ParticleSystem;

import java.util.HashMap;
import java.util.UUID;

public final class PlayerProfile 
{
    /**
     * Set together by setCurrentLevel: the world holding currentLevel, and the 1-based level
     * inside that world.
     */
    public WorldInfo currentWorld;
    public int currentWorldLevel;
    public int currentLevel;
    /**
     * Highest cumulative level the player may open, as computed by loadProgress; read it through
     * getMaxLevel so that a stale value is recomputed first.
     */
    public int maxLevel;
    public WorldInfo targetWorld;
    /**
     * Refreshed by isAdsRemoved from the "ads.free" preference or an active AdsFreeTimer.
     */
    public boolean adsRemoved;
    /**
     * Starts true; getState, setState and onResume change it and send a "control.banner" event
     * when they do.
     */
    public boolean bannerShown;
    /**
     * Set at the start of loadProgress and cleared if it throws; recordLevelResult also clears it,
     * so getMaxLevel loads again.
     */
    public boolean levelsLoaded;
    public boolean adaptiveBanner;
    public boolean nativeAds;
    public boolean hintsEnabled;
    /**
     * Null until getLevelsPrefix reads it from preferences or initFlags resolves it.
     */
    public String levelsPrefix;
    /**
     * Null until initFlags creates it.
     */
    public HashMap<String, Boolean> flagCache;
    public Preferences prefs;
    /**
     * Drives the banner: its isActive result decides bannerShown in setState, and onResume clears
     * it.
     */
    public ParticleSystem pacing;
    /**
     * 0 means the value has not been read yet; getFirstPlayDate fills it on first use.
     */
    public long firstPlayDate;
    /**
     * These three fields are -1 until read from preferences; getRateAction reloads them while any
     * of them is still -1.
     */
    public int lastLevelPlayed;
    public int lastWorld;
    public int lastCumLevel;
    public float cooldown;
    
    /**
     * The prefixes that resolvePrefix passes through unchanged.
     */
    public static final String[] LEVEL_PREFIXES = 
    {
        "maps",
        "maps_toon_w8_e",
        "maps_toon_w8_e2",
        "maps_candy"
    };
    
    /**
     * Adds the level counts of every world listed before targetWorld, turning a level inside
     * targetWorld into a cumulative index. Worlds are matched by reference, so a world missing
     * from the list adds every world. Example: with worlds of 20 and 30 levels, level 5 of the
     * second world gives 25.
     */
    public static int cumulativeLevelsBefore(int levelIndex, WorldInfo targetWorld) 
    {
        for(WorldInfo world : GameMain.getGameInfo().worlds) 
        {
            if(targetWorld == world)
                break;
            
            levelIndex += world.levels.size;
        }
        
        return levelIndex;
    }
    
    /**
     * Subtracts each world's level count while the index is still larger than it. Example: with
     * worlds of 20 and 30 levels, 20 stays in the first world and 21 gives the second. An index
     * past every world gives the last world, and an index of 0 or less gives the first.
     */
    public static WorldInfo worldForLevel(int levelIndex) 
    {
        for(WorldInfo world : GameMain.getGameInfo().worlds) 
        {
            int diff = levelIndex - world.levels.size;
            
            if(diff > 0) 
            {
                levelIndex -= world.levels.size;
                continue;
            }
            
            return world;
        }
        
        return GameMain.getGameInfo().worlds.peek();
    }
    
    /**
     * Does the same walk as worldForLevel but returns the index left over, which is the level
     * inside that world; in the example above, 21 gives 1. An index past every world gives the
     * last world's level count.
     */
    public static int levelInWorld(int levelIndex) 
    {
        for(WorldInfo world : GameMain.getGameInfo().worlds) 
        {
            int diff = levelIndex - world.levels.size;
            
            if(diff > 0) 
            {
                levelIndex -= world.levels.size;
                continue;
            }
            
            return levelIndex;
        }
        
        return GameMain.getGameInfo().worlds.peek().levels.size;
    }
    
    /**
     * Writes through to preferences and flushes on each call, so the cache and the stored value
     * stay equal.
     */
    public void setFlag(String key, boolean value) 
    {
        this.flagCache.put(key, value);
        prefs.putBoolean(key, value).flush();
    }

    /**
     * Returns the record's total field, not its stars. getLevel returns null when the data is not
     * loaded or the index is out of range, and that case gives 0.
     */
    public static int getCumulativeStars(int levelIndex) 
    {
        ProgressFile.LevelRecord record = GameMain.getLevelData().getLevel(levelIndex - 1);
        return record == null ? 0 : record.total;
    }

    /**
     * Counts this request and disables the rate button, then moves "next.rate.request" forward by
     * the step that matches the highest threshold the count has reached.
     */
    public void scheduleRateRequest() 
    {
        int key = prefs.getInteger("rate.ask.count", 0);
        key += 1;
        prefs.putInteger("rate.ask.count", key).flush();
        prefs.putBoolean("rate.button.enabled", false).flush();

        int i;
        // Searches from the top for the highest index whose threshold is at most the count.
        // Example: with thresholds {1, 3, 5} and a count of 4, index 1 is chosen.
        for(i = Constants.rateAskThresholds.length - 1; i >= 0; --i) 
        {
            if(Constants.rateAskThresholds[i] <= key)
                break;
        }

        // The base is the stored next request, or RATE_REQUEST_LEVEL when none is stored yet.
        prefs.putInteger("next.rate.request", prefs.getInteger("next.rate.request", Constants.RATE_REQUEST_LEVEL) + Constants.rateRequestSteps[i]).flush();
    }
    
    public static boolean isGameFinished() 
    {
        // The game counts as finished once the last world's final level, at record index
        // endingCumLevel - 1, has at least one star.
        WorldInfo lastWorld = GameMain.getGameInfo().worlds.get(GameMain.getGameInfo().worlds.size - 1);
        ProgressFile.LevelRecord record = GameMain.getLevelData().getLevel(lastWorld.endingCumLevel - 1);
        
        if(record != null && record.stars > 0) 
            return true;
        
        return false;
    }

    public PlayerProfile() 
    {
        pacing = new ParticleSystem();
        // The -1 values mark the last-played fields as unread; getRateAction checks for them.
        cooldown = -1.0F;
        firstPlayDate = 0L;
        lastLevelPlayed = -1;
        lastWorld = -1;
        lastCumLevel = -1;
        bannerShown = true;
        prefs = Gdx.app.getPreferences("match.3.game");
    }

    public void loadProgress() 
    {
        try 
        {
            levelsLoaded = true;

            // Scans record indexes downward from lastSavedIndex to the highest one with stars.
            // maxLevel becomes one above that index when it is lastSavedIndex itself, and two
            // above it otherwise; with no starred record it is 1. Example: lastSavedIndex 9 with
            // stars only at index 7 gives 9.
            int level = GameMain.getLevelData().lastSavedIndex;
            while (true) 
            {
                if(level <= 0) 
                {
                    level = 1;
                    break;
                }

                if(GameMain.getLevelData().getLevel(level).stars <= 0) 
                {
                    --level;
                    continue;
                }

                if(level == GameMain.getLevelData().lastSavedIndex) 
                    ++level;
                else 
                    level += 2;
                
                break;
            }

            maxLevel = level;
            // Must follow the maxLevel assignment, because findCurrentWorld reads maxLevel.
            targetWorld = findCurrentWorld();

            int cumLevel = targetWorld.endingCumLevel;
            int totalLevels = targetWorld.levels.size;
            
            // These are the saved high-water marks from recordLevelResult; each one can raise
            // maxLevel above what the records alone show.
            lastWorld = prefs.getInteger("last-world", 0);
            lastLevelPlayed = prefs.getInteger("last-level", 0);
            lastCumLevel = prefs.getInteger("last-cum-level", 0);

            if(maxLevel < 750 && !getFlag("toon.blast.content.complete"))
            {
                setFlag("toon.blast.content.complete", true);
            }
            
            // A saved cumulative level past the one derived from the records wins, and the world
            // is recomputed for it.
            if(lastCumLevel > maxLevel) 
            {
                maxLevel = lastCumLevel;
                targetWorld = findCurrentWorld();

                cumLevel = targetWorld.endingCumLevel;
                totalLevels = targetWorld.levels.size;
                
            }

            // Converts the saved world and its in-world level into a cumulative level, adds one to
            // open the next level and caps the result at the total level count. Example: with
            // worlds of 20 and 30 levels, world 1 and level 5 give 26. A saved world index outside
            // the list is reported to analytics instead.
            if(lastWorld < GameMain.getGameInfo().worlds.size) 
            {
                WorldInfo cumLevel3 = GameMain.getGameInfo().worlds.get(lastWorld);
                int cumLevel20 = lastLevelPlayed;
                
                int levelsBeforeWorld = cumulativeLevelsBefore(cumLevel20, cumLevel3) + 1;
                if(levelsBeforeWorld > GameMain.getGameInfo().getTotalLevels())
                {
                    levelsBeforeWorld = GameMain.getGameInfo().getTotalLevels();
                }
                
                if(levelsBeforeWorld > maxLevel) 
                {
                    maxLevel = levelsBeforeWorld;
                    targetWorld = findCurrentWorld();
                    cumLevel = targetWorld.endingCumLevel;
                    totalLevels = targetWorld.levels.size;
                }
            } 
            else 
            {
                Throwable e = new Exception("last backup world bigger than available. available: " + GameMain.getGameInfo().worlds.size + " backup: " + lastWorld + " ,backup level: " + lastLevelPlayed);
                Analytics.logException(e);
                
                // The stack trace is printed only on desktop; on other platforms the analytics log
                // is the only trace.
                if(Gdx.app.getType() == Application.ApplicationType.Desktop) 
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            levelsLoaded = false;
        }
    }

    public void trackRevenue(long microsAmount, String currencyCode) 
    {
        // Adds to a running lifetime total in micros; the currency is overwritten by the latest
        // code.
        long totalMicros = prefs.getLong("user.ads.ltv.micros", 0) + microsAmount;
        prefs.putLong("user.ads.ltv.micros", totalMicros);
        prefs.putString("user.ads.ltv.currency", currencyCode);
        prefs.flush();
        
        long firstPlayDate = GameMain.getProfile().getFirstPlayDate();
        // Whole days since first play, truncated, at 86,400,000 ms per day.
        long dayCount = (System.currentTimeMillis() - firstPlayDate) / 86400000;
        
        String days = String.valueOf(dayCount);
        // Micros to whole units: a stored total of 2,000,000 is logged as "2.0".
        String ltv = String.valueOf((double)totalMicros / 1E6D);
        
        // The typed Array constructor makes toArray return a real String[][], so the cast works;
        // each entry is a key/value pair.
        Array<String[]> tracker = new Array(String[].class);
        tracker.add(new String[]{"retention", days});
        tracker.add(new String[]{"newLtv", ltv});
        Analytics.backend.logStringArrays((String[][]) tracker.toArray());
    }

    public WorldInfo findCurrentWorld() 
    {
        // Returns the first world whose endingCumLevel is at least maxLevel, or the last world
        // when maxLevel is past them all.
        for(WorldInfo world : GameMain.getGameInfo().worlds) 
        {
            if(world.endingCumLevel < maxLevel)
                continue;
            
            return world;
        }
        
        return GameMain.getGameInfo().worlds.get(GameMain.getGameInfo().worlds.size - 1);
    }

    public int getState() 
    {
        // Takes a value from pacing; the first call after the banner was shown hides it and sends
        // one event.
        int result = pacing.acquire();
        
        if(bannerShown) 
        {
            bannerShown = false;
            GameMain game = GameMain.instance;
            EventDispatcher.send("control.banner", null);
        }
        
        return result;
    }

    public String resolvePrefix(String inputPrefix) 
    {
        for(String prefix : LEVEL_PREFIXES) 
        {
            if(inputPrefix.equals(prefix)) 
                return inputPrefix;
        }
        
        // Any unknown prefix, including other "maps_toon" variants, falls through to
        // "maps_toon_w8_e2".
        if(inputPrefix.startsWith("maps_toon")) 
        {
            int world = prefs.getInteger("last-world", 0);
        }

        return "maps_toon_w8_e2";
    }

    public void setState(int value) 
    {
        // Hands the value back to pacing; the banner counts as shown again only once pacing is no
        // longer active.
        pacing.remove(value);
        
        // This is an assignment, not a comparison: it stores the new banner state and then tests
        // it, so the event is sent each time the state is true.
        if(bannerShown = !pacing.isActive()) 
        {
            GameMain game = GameMain.instance;
            EventDispatcher.send("control.banner", null);
        }
    }

    public void onResume() 
    {
        // Pacing is cleared first so that the pending value applied below is not wiped by the
        // clear.
        pacing.clear();

        if(!bannerShown) 
        {
            bannerShown = true;
            
            GameMain game = GameMain.instance;
            EventDispatcher.send("control.banner", null);
        }

        PacingState state = PacingState.getInstance();
        if(state.pending) 
        {
            // The pending value goes through GameMain's profile, and its pending mark is cleared
            // before the state is refreshed.
            GameMain.getProfile().setState(state.value);
            state.pending = false;
        }

        PacingState.getInstance().refresh();
    }

    public boolean isAdsRemoved() 
    {
        // Recomputed on every call, so a change in the AdsFreeTimer is seen; the field keeps the
        // last answer.
        adsRemoved = prefs.getBoolean("ads.free", false) || AdsFreeTimer.isActive();
        return adsRemoved;
    }

    public int getMaxLevel() 
    {
        // Reloads after recordLevelResult has cleared levelsLoaded, so the newest result is
        // counted.
        if(!levelsLoaded)
            loadProgress();
        
        return maxLevel;
    }

    public String getLevelsPrefix() 
    {
        // Read from preferences on first use, defaulting to "maps", and cached after that.
        if(levelsPrefix == null) 
            levelsPrefix = prefs.getString("levels.prefix.path", "maps");
        
        return levelsPrefix;
    }

    // levels before the saved progress count as three stars
    public int getRateAction(int levelIndex) 
    {
        // A saved record with stars wins over the backup check below.
        ProgressFile.LevelRecord record = GameMain.getLevelData().getLevel(levelIndex - 1);
        if(record != null && record.stars > 0) 
            return record.stars;
        
        WorldInfo world = worldForLevel(levelIndex);
        
        int worldIndex = world.index;
        // The variable named cumulativeStars holds the level inside the world, not a star count.
        int cumulativeStars = levelInWorld(levelIndex);
        
        // Loads the saved last-played values on first use, while any of them is still -1.
        if(lastLevelPlayed == -1 || lastWorld == -1 || lastCumLevel == -1) 
        {
            lastWorld = prefs.getInteger("last-world", 0);
            lastLevelPlayed = prefs.getInteger("last-level", 0);
            lastCumLevel = prefs.getInteger("last-cum-level", 0);
        }

        boolean forward;
        
        // The result counts as forward when the saved world lies after this level's world, or when
        // it is the same world and the saved level is at or past this one. Example: with world 2
        // level 5 saved, level 3 of world 2 gives 3, level 6 gives 0, and any level of world 3
        // gives 0.
        if(lastWorld <= worldIndex) 
        {
            if(lastWorld == worldIndex)
                forward = lastLevelPlayed >= cumulativeStars;
            else
                forward = false;
        } 
        else 
        {
            forward = true;
        }

        if(forward) 
            return 3;
        
        return 0;
    }

    public int getStarsAtCurrent() 
    {
        // Uses the currentLevel set by setCurrentLevel; a missing record gives 0.
        ProgressFile.LevelRecord record = GameMain.getLevelData().getLevel(currentLevel - 1);
        return record == null ? 0 : record.stars;
    }

    public double getUserLtvUsd() 
    {
        return (double)prefs.getLong("user.ads.ltv.micros", 0) / 1E6D;
    }

    public long getFirstPlayDate() 
    {
        // When the preference is absent, the current time is cached in the field but not written
        // to preferences.
        if(firstPlayDate == 0L) 
            firstPlayDate = prefs.getLong("first.play.date", System.currentTimeMillis());
        
        return firstPlayDate;
    }

    public String getUserId() 
    {
        // With no stored id, logs a crash exception, then creates, stores and registers a random
        // UUID, so every later call returns that same id.
        if(!prefs.contains("user.id")) 
        {
            Analytics.backend.logCrashException(new IllegalStateException("Call Core.trackAppInstall before Core.Sets().getUserID"));
            String randomUuid = UUID.randomUUID().toString();
            prefs.putString("user.id", randomUuid).flush();
            Analytics.backend.setUserId(randomUuid);
        }
        
        return prefs.getString("user.id", "");
    }

    public void setUserExp(String value) 
    {
        // A null value removes the key when it is present; any other value is stored and flushed.
        if(value == null && prefs.contains("user.exp")) 
        {
            prefs.remove("user.exp");
            prefs.flush();
        } 
        
        else 
            prefs.putString("user.exp", value).flush();
    }
    
    public void initFlags() 
    {
        // getFlag and setFlag depend on this cache, so initFlags must run before either.
        flagCache = new HashMap();
        // The flags that remote config sets (isEnabled in the first commit): each reads its key.
        String[][] remoteFlags = {{"flag.support.i18n", "i18n_support"}, {"flag.show.int.resume", "show_on_resume"},
                {"flag.ad.on.every.restart", "ad_on_every_restart"}, {"flag.eda.on.restart", "eda_on_restart"},
                {"flag.fountain.confetti.level.complete", "fountain_confetti_level_complete"},
                {"flag.allow.skip.finish.bonus", "allow_skip_finish_bonus"}};
        // Remote values are cached under their local flag keys, so getFlag returns them without
        // reading preferences.
        for (String[] flag : remoteFlags)
            flagCache.put(flag[0], RemoteDefaults.configSource.getBoolean(flag[1]));
        // Flags from here on come from preferences through getFlag, unless a value is already
        // cached.
        adsRemoved = isAdsRemoved();

        int age = prefs.getInteger("user.age", -1);
        adaptiveBanner = getFlag("flag.adaptive.banner");
        nativeAds = getFlag("flag.native.ad");
        hintsEnabled = !getFlag("flag.hints.off");
        boolean hapticsEnabled = !getFlag("flag.haptics.off");
        
        String prefix = getLevelsPrefix();
        // New players, and players on "maps_toon_w8_e" whose saved world is below 9, move to
        // "maps_toon_w8_e2"; && binds tighter than ||.
        if(isNewPlayer() || prefix.equals("maps_toon_w8_e") && prefs.getInteger("last-world", 0) < 9)
            prefix = "maps_toon_w8_e2";
        
        // The resolved prefix is saved, so getLevelsPrefix returns it on the next start.
        levelsPrefix = resolvePrefix(prefix);
        prefs.putString("levels.prefix.path", levelsPrefix).flush();
    }

    public void setCurrExpVarName(String ex)
    {
        // A non-null name is stored; null removes the key when it is present.
        if(ex != null) 
            prefs.putString("curr.exp.var.name", ex).flush();
        
        else if(prefs.contains("curr.exp.var.name")) 
        {
            prefs.remove("curr.exp.var.name");
            prefs.flush();
        }
    }

    public boolean getFlag(String key) 
    {
        // The cache is checked first; a new key is read from preferences with a false default and
        // then cached, so registerFlag must run before the first read if it is to set a different
        // default.
        if(flagCache.containsKey(key))
            return flagCache.get(key);
        
        boolean flag = prefs.getBoolean(key, false);
        flagCache.put(key, flag);
        return flag;
    }

    public boolean isMusicEnabled() 
    {
        return prefs.getBoolean("music.enabled", true);
    }

    public boolean isNewPlayer() 
    {
        // After loading, a new player is one whose maxLevel is at most 1; before loading, it is
        // one with no saved world and no saved level above 0.
        if(levelsLoaded)
            return maxLevel <= 1;
        
        return prefs.getInteger("last-world", 0) <= 0 && prefs.getInteger("last-level", 0) <= 0;
    }

    public boolean isSoundEnabled() 
    {
        return prefs.getBoolean("sound.enabled", true);
    }

    /**
     * The player's name as kept for contests and rooms (UserContestant's key), "You" until one is
     * stored.
     */
    public String getName() 
    {
        return prefs.getString(UserContestant.USER_NAME_KEY, "You");
    }

    public void setName(String name) 
    {
        prefs.putString(UserContestant.USER_NAME_KEY, name).flush();
    }

    public void setCurrentLevel(int levelIndex) 
    {
        currentLevel = levelIndex;

        // Does the same walk as worldForLevel; an index past every world leaves currentWorld and
        // currentWorldLevel unchanged.
        for(WorldInfo world : GameMain.getGameInfo().worlds) 
        {
            int levelCount = world.levels.size;
            if(levelIndex - levelCount <= 0) 
            {
                currentWorld = world;
                currentWorldLevel = levelIndex;
                return;
            }

            levelIndex -= levelCount;
        }
    }

    public void recordLevelResult(int starsEarned, int actionsRemaining) 
    {
        WorldInfo world = currentWorld;
        int localLevel = currentWorldLevel;
        int globalLevel = currentLevel;
        
        // The previous rating comes from getRateAction, so a level counted as passed by the backup
        // check counts as 3 stars.
        int previousStars = getRateAction(globalLevel);
        
        // Saves only an improvement: more stars, or equal stars with more actions left than the
        // stored total.
        if(starsEarned > previousStars || starsEarned == previousStars && actionsRemaining > getCumulativeStars(globalLevel)) 
        {
            // Adjusts the world's star count by the difference; for example, a level going from 2
            // stars to 3 adds 1.
            int updatedWorldStars = prefs.getInteger("world-stars-count-" + world.index, 0) - previousStars + starsEarned;
            prefs.putInteger("world-stars-count-" + world.index, updatedWorldStars).flush();
            
            // The record index is the cumulative level minus one.
            GameMain.getLevelData().saveLevel((byte)starsEarned, globalLevel - 1, actionsRemaining);

            int worldIndex = world.index;
            
            // These high-water marks only move forward, both in preferences and in the fields.
            int lastGlobalIndex = prefs.getInteger("last-cum-level", 0);
            if(globalLevel > lastGlobalIndex) 
            {
                lastGlobalIndex = globalLevel;
                prefs.putInteger("last-cum-level", lastGlobalIndex).flush();
            }
            
            lastCumLevel = lastGlobalIndex;
            
            int lastSavedWorld = prefs.getInteger("last-world", 0);
            if(worldIndex > lastSavedWorld) 
            {
                prefs.putInteger("last-world", worldIndex).flush();
                prefs.putInteger("last-level", localLevel).flush();
                
                lastWorld = worldIndex;
                lastLevelPlayed = localLevel;
            } 
            else if(worldIndex == lastSavedWorld) 
            {
                if(localLevel > prefs.getInteger("last-level", 0)) 
                {
                    prefs.putInteger("last-level", localLevel).flush();
                    lastLevelPlayed = localLevel;
                }
            }
            
            // Makes the next getMaxLevel call reload, so maxLevel reflects the new record.
            levelsLoaded = false;
        }
    }

    /**
     * Level from which the three late boosters (dynamite, lightning, hyper) are unlocked, as
     * SplashScreen grants them.
     */
    public static final int LATE_BOOSTERS_LEVEL = 3;

    /**
     * Set for a victory panel laid out without the bottom offset; the panel clears it after that
     * one layout.
     */
    public boolean specialMode;

    public void resetSpecialMode()
    {
        specialMode = false;
    }

    /**
     * Gives a flag its default before it is first read: a flag with no stored value reads as
     * defaultValue until setFlag stores one.
     */
    public void registerFlag(String key, boolean defaultValue)
    {
        if(!flagCache.containsKey(key))
            flagCache.put(key, prefs.getBoolean(key, defaultValue));
    }

    public void save()
    {
        prefs.flush();
    }

    /**
     * Without ads there is no banner at the bottom, which leaves the shop room for one more coin
     * package.
     */
    public boolean hasExtraSlot()
    {
        return isAdsRemoved();
    }

    /**
     * How many levels the player is past the late boosters' unlock level; negative before it.
     */
    public int getBoostStage()
    {
        // Calls getMaxLevel, which may run loadProgress first; a maxLevel of 10 gives 7.
        return getMaxLevel() - LATE_BOOSTERS_LEVEL;
    }
}
