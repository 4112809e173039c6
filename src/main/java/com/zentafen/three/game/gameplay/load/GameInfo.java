/*
 * Loads a game's world list from JSON, gives every world the asset prefix, sorts each world's
 * levels and records running totals so each world knows the cumulative level number it ends on.
 * addMirrorWorlds then appends mirrored copies of selected worlds from a fixed second worlds file
 * and continues the same running total, so it needs fromJson to have set totalLevels first.
 * getNextWorld and getPrevWorld step through the worlds array by reference.
 */
package com.zentafen.three.game.gameplay.load;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import app.gamecore.Constants;

public class GameInfo {
    public String levelPrefix;

    public int totalLevels;

    public Array<WorldInfo> worlds;

    public static GameInfo fromJson(String prefix, String jsonStr) {
        Json json = new Json();
        GameInfo gameInfo = json.fromJson(GameInfo.class, jsonStr);

        gameInfo.levelPrefix = prefix;

        int totalLevels = 0;

        for (int i = 0; i < gameInfo.worlds.size; i++) {
            gameInfo.worlds.get(i).prefix = prefix;

            gameInfo.worlds.get(i).levels.sort();
        }
        
        // Running total: worlds of 10, 15 and 20 levels get endingCumLevel 10, 25 and 45, and
        // totalLevels becomes 45.
        for (WorldInfo world : gameInfo.worlds) {
            totalLevels += world.levels.size;
            world.endingCumLevel = totalLevels;
        }

        gameInfo.totalLevels = totalLevels;

        return gameInfo;
    }

    public void addMirrorWorlds() {

        GameInfo mirrorGame = new Json().fromJson(GameInfo.class, Gdx.files.internal("maps_toon_w8_e2/worlds.json").readString("UTF-8"));

        for (int i: Constants.mirrorWorldIndices) {
            // createMirror receives the current world count, which grows by one on each pass
            // because the mirror is appended at the end of the loop.
            WorldInfo mirrorWorld = mirrorGame.worlds.get(i).createMirror(worlds.size);
            mirrorWorld.isMirror = true;
            mirrorWorld.prefix = "maps_toon_w8_e2";
            totalLevels += mirrorWorld.levels.size;

            mirrorWorld.endingCumLevel = totalLevels;
            worlds.add(mirrorWorld);
        }
    }

    public WorldInfo getNextWorld(WorldInfo world) {
        int i = worlds.size;

        // Matching is by reference, so an equal but distinct WorldInfo counts as absent and yields
        // null, as does the last world.
        for (int j = 0; j < worlds.size; j++) {
            if (worlds.get(j) == world) {
                i = j + 1;
                break;
            }
        }

        if (i == worlds.size) {
            return null;
        }
        else {
            return worlds.get(i);
        }
    }

    public WorldInfo getPrevWorld(WorldInfo world) {
        int i = -1;

        // The first world gives i = -1 and so returns null, the same as a world that is not in the
        // array.
        for (int j = 0; j < worlds.size; j++) {
            if (worlds.get(j) == world) {
                i = j - 1;
                break;
            }
        }
        
        if (i == -1) {
            return null;
        }
        else {
            return worlds.get(i);
        }
    }

    public int getTotalLevels() {
        return totalLevels;
    }

    @Override
    public String toString() {
        Json json = new Json(JsonWriter.OutputType.json);
        return json.prettyPrint(this);
    }
}
