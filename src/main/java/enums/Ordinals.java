/*
 * Turns values counted from 1 into 0-based indices for switches and arrays.
 */
package enums;

/**
 * Switch indices for values the game stores counted from 1, such as the limit of a game mode
 * (1 for moves, 2 for time).
 */
public final class Ordinals {

    private Ordinals() {
    }

    /**
     * The 0-based index of a value counted from 1: 1 gives 0, 2 gives 1.
     */
    public static int toIndex(int ordinal) {
        // A time limit stored as 2 gives index 1; 0 would give -1, so callers must pass values
        // from 1 up.
        return ordinal - 1;
    }
}
