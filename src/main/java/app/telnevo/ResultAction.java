/*
 * Maps an action number to one step in a RaceResultPopup's show or dismiss life. It follows
 * PopupAction's pattern with its own numbering: step 0 dismisses, and the default step applies the
 * stored move.
 */
package app.telnevo;

import app.screens.GameScreen;
import app.input.ButtonListeners;

public final class ResultAction implements Runnable {

    public final RaceResultPopup result;
    public final int action;

    public ResultAction(RaceResultPopup result, int type) {
        this.action = type;
        this.result = result;
    }

    @Override
    public final void run() {
        RaceResultPopup popup;
        switch (this.action) {
            case 0:
                this.result.dismiss();
                return;
            case 1:
                this.result.closing = false;
                return;
            case 2:
                popup = this.result;
                boolean z = false;
                // The move step runs only with a game screen and a nonzero argument, because the
                // default case dereferences GameScreen.instance.
                if (GameScreen.instance != null) {
	                if (popup.argument != 0) {
	                    z = true;
	                } else {
	                    z = false;
	                }
                }
                // Step 7 falls to the default case, which passes the popup's argument to
                // applyMove.
                ButtonListeners.runIf(z, new ResultAction(popup, 7));
                return;
            case 3:
                this.result.closed = true;
                return;
            case 4:
                // nothing to prepare before the fade-in
                return;
            case 5:
                this.result.onShown();
                return;
            case 6:
                this.result.opening = false;
                return;
            default:
                popup = this.result;
                GameScreen.instance.applyMove(popup.argument);
                return;
        }
    }
}
