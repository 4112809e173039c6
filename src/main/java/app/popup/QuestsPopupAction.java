/*
 * One Runnable class stands for every step of a QuestsPopup, chosen by kind, so each button and
 * animation step holds a small action object. run reads and writes the popup's fields directly and
 * switches on kind.
 */
package app.popup;

import app.input.ButtonListeners;
import app.screens.GameScreen;

/**
 * The steps of a QuestsPopup, by kind: 0 is the claim button and 1 the exit button (both close the
 * popup; closing grants the rewards of completed quests and shows them, see
 * QuestsPopup.onRefresh); 2, 3 and 4 end its dismiss (it is no longer closing, the game screen
 * gets back the result taken on show, it counts as closed); 5, 6 and 7 frame its fade-in (it is
 * opening, it is shown, it is no longer opening); 8 hands the result to the game screen.
 */
public final class QuestsPopupAction implements Runnable {

    public final QuestsPopup popup;
    public final int kind;

    public QuestsPopupAction(QuestsPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        QuestsPopup popup = this.popup;
        switch (kind) {
            case 0:
            case 1:
                popup.close();
                return;
            case 2:
                popup.closing = false;
                return;
            case 3:
                // Kind 8 is queued only when a game screen exists and the argument is non-zero,
                // since kind 8 calls applyMove on GameScreen.instance without a null check.
                ButtonListeners.runIf(GameScreen.instance != null && popup.argument != 0, new QuestsPopupAction(popup, 8));
                return;
            case 4:
                popup.closed = true;
                return;
            case 5:
                popup.opening = true;
                return;
            case 6:
                popup.onShown();
                return;
            case 7:
                popup.opening = false;
                return;
            // Every kind outside 0 to 7 lands here, not only 8.
            default:
                GameScreen.instance.applyMove(popup.argument);
                return;
        }
    }
}
