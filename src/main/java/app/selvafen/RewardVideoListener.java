/*
 * Receives the result of the double-prize video. A reward grants the current segment's prize again
 * with the video flag set, and either outcome closes the reward panel.
 */
package app.selvafen;

import app.platform2.AdHelper;

public final class RewardVideoListener implements AdHelper.Listener {
    public final SelvaFenPopup.SpinRewardPanel panel;

    public RewardVideoListener(SelvaFenPopup.SpinRewardPanel rewardPanel) {
        this.panel = rewardPanel;
    }

    @Override
    public final void onClosed() {
        this.panel.popup.rewardPanel.hide();
    }

    @Override
    public final void onRewarded() {
        SelvaFenManager.grantReward(this.panel.popup.currentSegment, true, this.panel.popup.dailyOffer);
        this.panel.popup.rewardPanel.hide();
    }
}
