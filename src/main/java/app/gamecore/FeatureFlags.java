/*
 * Answers one yes/no question by combining the player's progress from PlayerProfile with a boolean
 * stored in GameMain's preferences.
 */
package app.gamecore;

import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

/**
 * The end-of-content feature (the Champions League) once the player has finished every level: the
 * post-level queue (app.effects4.TaskScheduler.refill) opens it once, through FeatureTask, and the
 * play button opens it from then on.
 */
public final class FeatureFlags {

    /**
     * Set once the feature has been opened for the player by the post-level queue.
     */
    public static final String FEATURE_SHOWN_KEY = "feature.champions.league.shown";

    /**
     * Private, so only the static members are used.
     */
    private FeatureFlags() {
    }

    /**
     * True when every level is finished and the feature has not been opened by the queue yet.
     */
    public static boolean isFeatureEnabled() {
        // A missing key reads as false, so once every level is finished the feature counts as
        // enabled until the key is written true; nothing in this class writes it.
        return PlayerProfile.isGameFinished() && !GameMain.getPreferences().getBoolean(FEATURE_SHOWN_KEY, false);
    }
}
