/*
 * start() marks the feature as shown and queues the screen switch, and isDone reports true at
 * once, so the scheduler moves on without waiting for the screen to open.
 */
package app.effects4;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;

import app.gamecore.FeatureFlags;
import app.image.ScreenActionTask;

/**
 * Opens the Champions League (ScreenActionTask 19) once the player has finished every level, after
 * the other post-level tasks. The screen is opened on the next frame: switching screens clears the
 * scheduler (TaskScheduler.resetAll), which must not happen while it starts a batch.
 */
public final class FeatureTask extends Task2 {

    public boolean done = false;

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final void start() {
        // Marked first, so the feature is opened by the queue only once.
        GameMain.getPreferences().putBoolean(FeatureFlags.FEATURE_SHOWN_KEY, true).flush();
        Gdx.app.postRunnable(new ScreenActionTask(19));
        // The task counts as done once the switch is queued, not when the screen opens.
        done = true;
    }

    @Override
    public final void reset() {
        // Clears only done, so the scheduler can run the task again; the stored preference flag
        // stays set.
        done = false;
    }

    /**
     * Runs last, after every popup of the batch before it.
     */
    @Override
    public final int getPriority() {
        return 300;
    }
}
