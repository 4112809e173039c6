/*
 * Keeps the per-level skip flag and the hint actor in one lazily made shared instance, and decides
 * from the profile's highest level whether skipping is allowed.
 */
package bonus;

import app.gamecore.Constants;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.GameMain;

/**
 * Skipping the finish bonus: allowed from level SKIP_MIN_LEVEL on, once per level (skipped); the
 * screen shows skipHint, a "tap to skip" hint, while the bonus plays.
 */
public final class FeatureTask {
    private static FeatureTask instance;

    public boolean skipped;
    public Actor skipHint;

    public static FeatureTask getInstance() {
        if (instance == null) {
            instance = new FeatureTask();
        }
        return instance;
    }

    public static boolean skipAllowed() {
        // Reads the profile on every call, so a level reached during the session counts at once.
        return GameMain.getProfile().getMaxLevel() >= Constants.SKIP_MIN_LEVEL;
    }
}
