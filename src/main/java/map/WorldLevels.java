/*
 * A static, shared, unsynchronized map; looking up a world that has not been filled returns null.
 */
package map;

import java.util.HashMap;

/**
 * The milestone levels of each world, by world name (for example "World 1" to 1, 2, 3, 4, 5, 11,
 * ...), numbered within the world. The startup task fills the table for the level set in use.
 */
public final class WorldLevels {

    public static final HashMap<String, Integer[]> levels = new HashMap<>();

    private WorldLevels() {
    }
}
