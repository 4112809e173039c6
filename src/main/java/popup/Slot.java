/*
 * Runs one step of a StartLevelPopup, chosen by kind, so each step can be handed around as a
 * Runnable (to ButtonListeners.runIf, for example). Kinds 0 to 2 only set the popup's own flags or
 * hand its argument back. Kinds 3 and 4 go through PopupManager. Kind 1 builds a kind-5 Slot,
 * which lands in the default branch.
 */
package popup;

import app.image.ScreenActionTask;
import app.input.ButtonListeners;
import app.platform.SplashScreen;
import app.popup.PopupManager;
import app.screens.GameScreen;
import app.state.GameState;
import config.BoardConfig;

/**
 * The steps of a StartLevelPopup, by kind: 0, 1 and 2 end its dismiss (it is no longer closing,
 * the game screen gets back the result taken on show, it counts as closed), 3 is the close button
 * and 4 the play button.
 */
public final class Slot implements Runnable {

    public final StartLevelPopup popup;
    public final int kind;

    public Slot(StartLevelPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        StartLevelPopup popup = this.popup;
        switch (kind) {
            case 0:
                popup.closing = false;
                return;
            case 1:
                // The hand-back is wrapped in a new Slot of kind 5, so it runs only when a game
                // screen exists and the argument is non-zero.
                ButtonListeners.runIf(GameScreen.instance != null && popup.argument != 0, new Slot(popup, 5));
                return;
            case 2:
                popup.closed = true;
                return;
            case 3:
                PopupManager.getInstance().close(popup);
                return;
            case 4:
                // Play: the popup closes, the current level is loaded, the boosters checked in the
                // row are spent on it, and the level screen opens behind the splash.
                PopupManager.getInstance().close(popup);
                BoardConfig.loadLevel();
                GameState.updateBoardLevel();
                GameState.collectedItemIds.clear();
                popup.boostPanel.activate();
                SplashScreen.showWithCallback(new ScreenActionTask(2));
                return;
            default:
                // Kind 5 gets here only through case 1's check that a game screen exists and the
                // argument is non-zero, and it passes the argument to applyMove.
                GameScreen.instance.applyMove(popup.argument);
                return;
        }
    }
}
