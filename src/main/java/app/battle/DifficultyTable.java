/*
 * Holds a static list shared by the whole process; it stays null until something assigns it, and
 * the private constructor keeps the class from being instantiated.
 */
package app.battle;

import com.badlogic.gdx.utils.Array;

/**
 * The bot difficulty flow by player level, read once per process from DifficultyFlow.csv by the
 * loading screen (one row per CSV line after the header).
 */
public final class DifficultyTable {

    /**
     * Null until assigned, so readers must not assume the table is loaded.
     */
    public static Array<DifficultyRow> rows;

    private DifficultyTable() {
    }

    /**
     * One line of the table. The loading screen parses its columns (level, a, b, c, d) but keeps
     * none of them.
     */
    public static final class DifficultyRow {
    }
}
