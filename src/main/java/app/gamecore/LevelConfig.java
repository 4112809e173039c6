/*
 * Two int thresholds read by other classes; the class has no state or behaviour of its own.
 */
package app.gamecore;

/**
 * Level numbers at which the game does something once.
 */
public final class LevelConfig {

    /**
     * The level whose win, as the player's best level, is reported to Adjust as the special-level
     * conversion (ADJUST_TOKEN_SPECIAL_LEVEL, LevelTracker).
     */
    public static final int specialLevel = 50;

    /**
     * The in-level promo banner (PromoManager) starts only once the configured max level has
     * reached this one.
     */
    public static final int promoMinLevel = 20;

    /**
     * Private, so the class is never instantiated.
     */
    private LevelConfig() {
    }
}
