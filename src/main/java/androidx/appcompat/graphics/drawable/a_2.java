/*
 * Maps a mode number to its goal, limit and name by plain arithmetic on index = mode - 1: the goal
 * is the index modulo the number of goals, and the limit is the index divided by it. The other
 * helpers are standalone float and string sums that have nothing to do with modes.
 */
package androidx.appcompat.graphics.drawable;

import app.mode.GoalType;

/**
 * Helpers for the level's game mode and for small layout and text sums.
 *
 * A game mode is kept as a number from 1 up (the level's goalType, gameMode or levelType field):
 * it joins a goal from GoalType with a limit, 1 for a move limit and 2 for a time limit. Modes 1
 * to 4 are MovesFlip, MovesObject, MovesScore and MovesCollect, modes 5 to 8 the same goals with a
 * time limit. a gives the goal, b the limit and F the name.
 */
public final class a_2 {

    /**
     * Taken once from the enum, so the modes follow GoalType's declaration order.
     */
    private static final GoalType[] GOALS = GoalType.values();
    private static final String[] LIMIT_NAMES = {"Moves", "Time"};
    private static final String[] GOAL_NAMES = {"Flip", "Object", "Score", "Collect"};

    private a_2() {
    }

    /**
     * Valid modes run from 1 to the number of goals times the number of limits; anything else
     * throws, so a and b stay within their arrays.
     */
    private static int index(int mode) {
        if (mode < 1 || mode > GOALS.length * LIMIT_NAMES.length) {
            throw new IllegalArgumentException("unknown game mode " + mode);
        }
        return mode - 1;
    }

    /** The goal of a game mode: a(3), MovesScore, gives GoalType.Score. */
    public static GoalType a(int mode) {
        return GOALS[index(mode) % GOALS.length];
    }

    /** The limit of a game mode: 1 for a move limit, 2 for a time limit. */
    public static int b(int mode) {
        return index(mode) / GOALS.length + 1;
    }

    /** The name of a game mode, such as "MovesScore" for mode 3. */
    public static String F(int mode) {
        // With four goals, mode 7 gives index 6: 6 / 4 = 1 picks "Time" and 6 % 4 = 2 picks
        // "Score", so the name is "TimeScore"; b(7) is likewise 2 and a(7) is GoalType.Score.
        int i = index(mode);
        return LIMIT_NAMES[i / GOALS.length] + GOAL_NAMES[i % GOALS.length];
    }

    /**
     * Steps from d by t times the gap from b to a: c(end, start, t, start) is the point a share t
     * of the way from start to end, and c(1, t, from, to * t) eases from "from" to "to".
     */
    public static float c(float a, float b, float t, float d) {
        // c(10, 0, 0.25, 0) = 10 * 0.25 + 0 = 2.5, a quarter of the way from 0 to 10.
        return (a - b) * t + d;
    }

    /** Ends a text with a number: i("racer", 2) gives "racer2". */
    public static String i(String text, int number) {
        return text + number;
    }

    /**
     * The first x of a centred row: the free width left by the items, less the gaps between them,
     * divided by divisor. B(6, 12, free, 2) centres seven items spaced 12 apart.
     */
    public static float B(int gaps, float spacing, float free, float divisor) {
        // B(6, 12, 100, 2): six gaps of 12 take 72, leaving 28, which halved gives 14.
        return (free - gaps * spacing) / divisor;
    }
}
