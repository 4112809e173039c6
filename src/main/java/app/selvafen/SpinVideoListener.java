/*
 * Starts the spin, with the video flag true, only when the extra-spin video pays out; closing
 * without a reward leaves the button as it was.
 */
package app.selvafen;

import app.platform2.AdHelper;

public final class SpinVideoListener implements AdHelper.Listener {
    public final SelvaFenPopup.SpinButton popup;

    public SpinVideoListener(SelvaFenPopup.SpinButton spinButton) {
        this.popup = spinButton;
    }

    @Override
    public final void onRewarded() {
        this.popup.spin(this.popup.owner, true);
    }

    @Override
    public final void onClosed() {
    }
}
