/*
 * Carries out the reward panel's steps by action code: 0 finishes the fade-in, 1 is the collect
 * click, 2 is the double-reward click, 3 starts hide() and any other code finishes it. hide()
 * queues 3 and then the default case, so the particle effect is gone before the fade and the spin
 * UI comes back after it.
 */
package app.selvafen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.platform2.AdHelper;

public final class PanelActionRunnable implements Runnable {
    public final int action;
    public final SelvaFenPopup.SpinRewardPanel panel;

    public PanelActionRunnable(SelvaFenPopup.SpinRewardPanel rewardPanel, int i) {
        this.action = i;
        this.panel = rewardPanel;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                SelvaFenPopup.SpinRewardPanel rewardPanel = this.panel;
                // The effect is inserted just above the dimmer, so it draws under the buttons and
                // the prize added later. Setting shown lets onBack close the panel first.
                rewardPanel.addActorAfter(rewardPanel.dimmer, rewardPanel.particleEffect);
                rewardPanel.shown = true;
                return;
            case 1:
                this.panel.hide();
                return;
            case 2:
                SelvaFenPopup.SpinRewardPanel rewardPanel2 = this.panel;
                rewardPanel2.getClass();
                if(AdHelper.isRewardedReady()) {
                    AdHelper.showRewarded("spin_x2_rv", new RewardVideoListener(rewardPanel2));
                } else {
                    // Without a ready video the panel just closes, and no doubled reward is
                    // granted.
                    rewardPanel2.popup.rewardPanel.hide();
                }
                return;
            case 3:
                this.panel.particleEffect.remove();
                return;
            default:
                SelvaFenPopup.SpinRewardPanel rewardPanel3 = this.panel;
                SelvaFenPopup selvaFenPopup = rewardPanel3.popup;
                SelvaFenPopup.SpinButton spinButton = selvaFenPopup.spinButton;
                spinButton.reset();
                // Code 2 turns touch back on only after the 0.5 s fade-in, because spin() left the
                // button untouchable.
                spinButton.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.run(new ButtonActionRunnable(spinButton, 2))));
                selvaFenPopup.refreshCounter();
                selvaFenPopup.spinCounter.addAction(Actions.fadeIn(0.5f));
                selvaFenPopup.comeBackLabel.addAction(Actions.fadeIn(0.5f));
                // Track 3 is cleared before a prize animation is queued on it. Segments 0, 1, 3, 5
                // and 7 are coin prizes, 2 is the hammer, 4 the rocket and 6 the arrow, and each
                // resets its matching display.
                selvaFenPopup.wheel.board.getAnimationState().clearTrack(3);
                int i4 = selvaFenPopup.currentSegment;
                if(i4 == 0 || i4 == 1 || i4 == 3 || i4 == 5 || i4 == 7) {
                    selvaFenPopup.topBar.reset();
                    selvaFenPopup.wheel.getEffect(3, "prize_coins", false);
                } else if (i4 == 2) {
                    selvaFenPopup.hammerItem.reset();
                    selvaFenPopup.wheel.getEffect(3, "prize_hammer", false);
                } else if (i4 == 4) {
                    selvaFenPopup.rocketItem.reset();
                    selvaFenPopup.wheel.getEffect(3, "prize_rocket", false);
                } else if(i4 == 6) {
                    selvaFenPopup.arrowItem.reset();
                    selvaFenPopup.wheel.getEffect(3, "prize_arrow", false);
                }
                rewardPanel3.shown = false;
                return;
        }
    }
}
