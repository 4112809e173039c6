/*
 * Runs one step of an InfoPopup's close, chosen by action code. 0 closes it through PopupManager,
 * 1 clears closing, 2 queues code 4 only when a GameScreen exists and argument is nonzero, and 3
 * calls onDismissed. Any other code applies argument as a move on GameScreen.instance.
 */
package popup;

import app.screens.GameScreen;
import app.input.ButtonListeners;

public final class PopupCallback implements Runnable {

    public final int action;
    public final InfoPopup popup;

    public PopupCallback(InfoPopup infoPopup, int i) {
        this.action = i;
        this.popup = infoPopup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        int i = this.action;
        InfoPopup infoPopup = this.popup;
        switch (i) {
            case 0:
                infoPopup.close();
                return;
            case 1:
                infoPopup.closing = false;
                return;
            case 2:
                if (GameScreen.instance != null) {
                    if (infoPopup.argument != 0) {
                        z = true;
                    }
                }
                ButtonListeners.runIf(z, new PopupCallback(infoPopup, 4));
                return;
            case 3:
                infoPopup.onDismissed();
                return;
            default:
                GameScreen.instance.applyMove(infoPopup.argument);
                return;
        }
    }
}
