/*
 * All work is done by one scene2d action sequence on a temporary Image added to the current
 * screen's stage. The class keeps no state, so overlapping calls each add their own layer.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.GameMain;

import app.screens.BaseScreen;

/**
 * A screen-wide fade through black around a change of view: the current screen darkens, the
 * task runs while it is fully dark, and the dark layer then clears and goes away.
 */
public final class DarkOverlay {
    /** Seconds of each half of the fade. */
    public static final float FADE_TIME = 0.25f;

    private DarkOverlay() {
    }

    /**
     * Fades the current screen out to black, runs task (if any), then fades the black away.
     * Without a current screen the task runs at once. The layer takes every touch while it shows.
     */
    public static void fadeOut(Runnable task) {
        if (BaseScreen.current == null || BaseScreen.current.stage == null) {
            if (task != null)
                task.run();
            return;
        }
        Stage stage = BaseScreen.current.stage;
        Image dark = new Image(GameMain.findRegion("common", "white-quad"));
        // One stage size past every side, so the layer covers the screen whatever the root's
        // offset.
        dark.setBounds(-stage.getWidth(), -stage.getHeight(), stage.getWidth() * 3.0f, stage.getHeight() * 3.0f);
        // Starts black but fully clear, so the first step fades it in.
        dark.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        dark.setTouchable(Touchable.enabled);
        stage.addActor(dark);
        // The task runs after FADE_TIME seconds at full dark, and the layer is removed after twice
        // FADE_TIME, half a second in all.
        dark.addAction(Actions.sequence(
                Actions.alpha(1.0f, FADE_TIME),
                Actions.run(task != null ? task : () -> { }),
                Actions.alpha(0.0f, FADE_TIME),
                Actions.removeActor()));
    }
}
