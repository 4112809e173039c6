/*
 * Maps an action number to one step in a RaceStartPopup's life. Its show and dismiss sequences run
 * these steps in a fixed order, the close button uses step 6, and the start countdown uses step 7
 * to rebuild the layout.
 */
package app.telnevo;

import app.screens.GameScreen;
import app.input.ButtonListeners;

public final class PopupAction implements Runnable {

    public final int action;

    public final RaceStartPopup popup;

    public PopupAction(RaceStartPopup popup, int type) {
        this.action = type;
        this.popup = popup;
    }

    @Override
    public final void run() {
        RaceStartPopup popup;
        switch (this.action) {
            case 0:
                this.popup.closing = false;
                return;
            case 1:
                popup = this.popup;
                boolean z = false;
                // Applying the stored move needs both a game screen and a nonzero argument,
                // because the default case dereferences GameScreen.instance; an argument of 0
                // skips it.
                if (GameScreen.instance != null) {
                    if (popup.argument != 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                }
                ButtonListeners.runIf(z, new PopupAction(popup, 8));
                return;
            case 2:
                this.popup.closed = true;
                return;
            case 3:
                // nothing to prepare before the fade-in
                return;
            case 4:
                this.popup.onShown();
                return;
            case 5:
                this.popup.opening = false;
                return;
            case 6:
                this.popup.dismiss();
                return;
            case 7:
                // buildUi clears the group it is given before filling it, so this replaces the
                // whole layout rather than adding to it.
                RaceStartPopup raceStartPopup = this.popup;
                raceStartPopup.buildUi(raceStartPopup.content);
                return;
            default:
                popup = this.popup;
                GameScreen.instance.applyMove(popup.argument);
                return;
        }
    }
}
