/*
 * A Runnable that, for kind 1, closes its popup through PopupManager; any other kind throws.
 */
package app.popup;

import popup.BasePopup;

/**
 * A step of a reward popup once its rewards are claimed, chosen by kind. Kind 1 runs when the
 * reward bag has closed and the balance bar is flying off: every reward has reached its counter,
 * so the popup closes.
 */
public final class ClaimAction implements Runnable {
    public final BasePopup popup;
    public final int kind;

    public ClaimAction(BasePopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Closing twice is harmless: a popup that is already closing stays as it is.
                if (!popup.closing && popup.hasParent()) {
                    // close also takes the popup off the stack, which may bring up the next queued
                    // popup.
                    PopupManager.getInstance().close(popup);
                }
                return;
            default:
                // An unknown kind fails when run, not at construction.
                throw new IllegalStateException("ClaimAction has no kind " + kind);
        }
    }
}
