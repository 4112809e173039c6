/*
 * Holds the one shared step that the race's go buttons run.
 */
package screens;

import app.popup.PopupManager;
import app.screens.Renderable;
import app.screens.ScreenTask;

/**
 * The "go" buttons of the holiday race popups and the race's HUD button (ButtonAction 4, 6, 7, 9
 * and 11): the popups close and the race mode (Renderable) starts the race's current board behind
 * the splash (ScreenTask 0). A won board goes on to the next one until the race is finished; a
 * lost one goes home (TimedActionBar).
 */
public final class GoHelper {

    private GoHelper() {
    }

    /**
     * Dismisses the popups first, then replaces Renderable.instance with a fresh race mode before
     * ScreenTask 0 runs, so the task starts the new instance.
     */
    public static void goBack() {
        PopupManager.getInstance().dismiss();
        Renderable.instance = new Renderable();
        new ScreenTask(Renderable.instance, 0).run();
    }
}
