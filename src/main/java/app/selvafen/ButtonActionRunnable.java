/*
 * Runs one of three spin-button reactions picked by the action code fixed at construction: 0
 * handles a click, 1 rebuilds the button when its countdown ends, and any other code re-enables
 * touch after the fade-in.
 */
package app.selvafen;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.platform2.AdHelper;
import widgets.TextAlertPopup;

public final class ButtonActionRunnable implements Runnable {
    public final int action;
    public final SelvaFenPopup.SpinButton button;

    public ButtonActionRunnable(SelvaFenPopup.SpinButton spinButton, int i) {
        this.action = i;
        this.button = spinButton;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                SelvaFenPopup.SpinButton spinButton = this.button;
                spinButton.getClass();
                // When isOfferExhausted() is true, the spin starts at once with the video flag
                // false. Otherwise a rewarded video has to play first, and SpinVideoListener
                // starts the spin only when the reward arrives.
                if(SelvaFenManager.isOfferExhausted()) {
                    spinButton.spin(spinButton.owner, false);
                } else if(AdHelper.isRewardedReady()) {
                    AdHelper.showRewarded("extra_spin_rv", new SpinVideoListener(spinButton));
                } else {
                    new TextAlertPopup("jumping_text_alert_video_rewarded_not_loaded_yet");
                }
                return;
            case 1:
                this.button.reset();
                this.button.owner.refreshCounter();
                return;
            default:
                this.button.setTouchable(Touchable.enabled);
                return;
        }
    }
}
