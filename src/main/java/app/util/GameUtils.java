/*
 * Two static checks on GameState.playerScores that decide how a removed gem is counted and whether
 * it flies to a type counter.
 */
package app.util;

import app.bubble.Gem;
import app.state.GameState;

/**
 * Which goal counter a removed gem belongs to. A level's gem goals are kept two ways:
 * GameState.playerScores counts gems by type, GameState.pendingRewards counts them by colour.
 */
public final class GameUtils {

    private GameUtils() {
    }

    /**
     * True when the level has a goal for gems of this gem's type, so it is counted by type rather
     * than by colour.
     */
    public static boolean countsByType(Gem gem) {
        return GameState.playerScores.containsKey(gem.type);
    }

    /**
     * True when this gem's type goal still needs gems, so the removed gem flies to that goal's
     * counter.
     */
    public static boolean fliesToTypeGoal(Gem gem) {
        if (!countsByType(gem)) {
            return false;
        }
        // A type goal with 3 gems still to collect gives true; a goal at 0, or a null entry, gives
        // false.
        Object remaining = GameState.playerScores.get(gem.type);
        return remaining != null && (Integer) remaining > 0;
    }
}
