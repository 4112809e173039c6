/*
 * Runnable used for the popup's buttons. run always closes the popup first, and only kind 1 then
 * moves on through BaseScreen.showNext.
 */
package popup;

import app.popup.PopupManager;
import app.screens.BaseScreen;

/**
 * The buttons of PvpLoseTokensPopup, by kind: 0 (play) closes the popup and the match goes on;
 * 1 (quit) closes it and leaves the match for the menu, giving up the tokens paid to enter.
 */
public final class PvpLoseTokensAction implements Runnable {

    public final PvpLoseTokensPopup popup;
    public final int kind;

    public PvpLoseTokensAction(PvpLoseTokensPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PopupManager.getInstance().close(popup);
        // Any kind other than 1, not only 0, just closes the popup.
        if (kind == 1) {
            BaseScreen.showNext();
        }
    }
}
