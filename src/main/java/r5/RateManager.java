/*
 * Decides when to show the rate request popup. isDue compares the saved threshold with the best
 * level. prompt adds the checks that keep the popup from interrupting, then asks PopupManager to
 * show it.
 */
package r5;

import com.badlogic.gdx.Screen;
import com.zentafen.three.game.GameMain;

import app.effects4.TaskScheduler;
import app.gamecore.Constants;
import app.popup.PopupManager;
import app.screens.GameScreen;
import popup.RateRequestPopup;

/**
 * The rate prompt. GameMain asks about every 10 s of rendering; the request popup shows once the
 * player's best level has reached "next.rate.request" (RATE_REQUEST_LEVEL before any request),
 * and closing it moves that threshold on (RateRequestPopup.onRelease), so it is not asked again
 * at once.
 */
public final class RateManager {

    public static RateManager instance;

    /**
     * Creates the single instance lazily, and is synchronized so that two threads asking at once
     * get the same object.
     */
    public static synchronized RateManager getInstance() {
        if (instance == null) {
            instance = new RateManager();
        }
        return instance;
    }

    /**
     * True when the request is due for the player's best level.
     */
    public boolean isDue() {
        int maxLevel = GameMain.getProfile().getMaxLevel();
        // Example: with a saved threshold of 20, a best level of 19 is not due and a best level of
        // 20 is.
        return GameMain.getPreferences().getInteger("next.rate.request", Constants.RATE_REQUEST_LEVEL) <= maxLevel;
    }

    /**
     * Shows the rate request when it is due, or at once with force. It never interrupts: nothing
     * shows during a level, over another popup or while the task queue has work (which may hold
     * the same request).
     */
    public void prompt(boolean force) {
        // force skips only the due check; the screen, popup and task checks still apply.
        if (!force && !isDue()) {
            return;
        }
        Screen screen = GameMain.getCurrentScreen();
        if (screen == null || screen instanceof GameScreen) {
            return;
        }
        if (!PopupManager.getInstance().isIdle()) {
            return;
        }
        // pending may be null, so it is null-checked before isEmpty is called.
        if (!TaskScheduler.activeTasks.isEmpty() || TaskScheduler.pending != null && !TaskScheduler.pending.isEmpty()) {
            return;
        }
        PopupManager.getInstance().show(new RateRequestPopup());
    }
}
