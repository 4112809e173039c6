/*
 * Holds one world's entry of the level map and can copy it to another index as a mirror.
 */
package com.zentafen.three.game.gameplay.load;

import com.badlogic.gdx.utils.Array;

/**
 * One world of the level map, as read from worlds.json: its name (the folder of its level files),
 * its index in the world list and the numbers of its levels. GameInfo stamps the prefix of the
 * level set and the running endingCumLevel (the cumulative number of its last level).
 */
public class WorldInfo {
    public String name;
    public int index;
    public Array<Integer> levels = new Array<>();
    public String prefix;
    public int endingCumLevel;
    public boolean isMirror;

    /**
     * A copy of this world at another place in the list: same name and levels, the given index.
     * The caller sets the mirror's flag, prefix and endingCumLevel.
     */
    public WorldInfo createMirror(int index) {
        WorldInfo mirror = new WorldInfo();
        mirror.name = name;
        mirror.index = index;
        // The levels go into a new Array, so changes to the mirror's list leave this world's list
        // alone; isMirror, prefix and endingCumLevel stay false, null and 0 here.
        mirror.levels = new Array<>(levels);
        return mirror;
    }
}
