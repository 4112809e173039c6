/*
 * A lazily created singleton that holds the skip guide's hint group and answers whether the guide
 * applies right now.
 */
package game.sweep;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.GameMain;

import bonus.FeatureTask;

/**
 * The "tap to skip" guide of the finish bonus (IntroHintAction kind 1): enabled while a tap
 * really skips the bonus (the player is past the skip level and the profile flag
 * "flag.allow.skip.finish.bonus" is on). Its hint group is built once and shown again on every
 * finish.
 */
public final class SkipGuideHelper {
    private static SkipGuideHelper instance;

    /**
     * Null until something builds the group; this class never sets it.
     */
    public Group hint;

    public static SkipGuideHelper getInstance() {
        if (instance == null) {
            instance = new SkipGuideHelper();
        }
        return instance;
    }

    public boolean isEnabled() {
        // Evaluated on every call, so a change in player progress or in the profile flag takes
        // effect at once.
        return FeatureTask.skipAllowed() && GameMain.getProfile().getFlag("flag.allow.skip.finish.bonus");
    }
}
