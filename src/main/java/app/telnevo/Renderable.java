/*
 * Each instance binds one popup to one fixed code, so a popup's lifecycle is scheduled as separate
 * Runnables that run() dispatches through a switch; every branch except 5 and the default only
 * flips a flag or forwards one call.
 */
package app.telnevo;

import app.input.ButtonListeners;
import app.popup.PopupManager;
import app.screens.GameScreen;

/**
 * Runs one step of a TelneVoPopup's life, picked by the code: 0 closes it (the close button), 1 is
 * the step before the fade-in, 2 runs onShown, 3 ends opening, 4 ends closing, 5 hands the game
 * screen its result back (through code 7 on the next frame) and 6 marks the popup closed.
 */
public final class Renderable implements Runnable {

    public final TelneVoPopup popup;
    public final int action;

    public Renderable(TelneVoPopup popup, int action) {
        this.popup = popup;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                PopupManager.getInstance().close(popup);
                return;
            case 1:
                // nothing to prepare before the fade-in
                return;
            case 2:
                popup.onShown();
                return;
            case 3:
                popup.opening = false;
                return;
            case 4:
                popup.closing = false;
                return;
            case 5:
                // Only with a live game screen and a non-zero argument does the move step get
                // scheduled; it is a fresh instance with code 7, which falls through to the
                // default branch.
                ButtonListeners.runIf(GameScreen.instance != null && popup.argument != 0, new Renderable(popup, 7));
                return;
            case 6:
                popup.closed = true;
                return;
            default:
                GameScreen.instance.applyMove(popup.argument);
                return;
        }
    }
}
