/*
 * Handles rewarded-ad callbacks for a diamond reward button. When a reward is earned, it hides the
 * button, records item 4 as collected, increments the hint count and marks the bottom booster
 * panel as having an ad pending. When the ad is closed, it hides the button only if no further
 * rewarded ad is ready.
 */
package app.image;

import app.assets.Assets;
import app.platform2.AdHelper;
import app.state.GameState;

import com.zentafen.three.game.Analytics;

public final class SpecialGemRewardListener implements AdHelper.Listener {
    public final DiamondAdsRewardButton panel;

    public SpecialGemRewardListener(DiamondAdsRewardButton panel) {
        this.panel = panel;
    }

    @Override
    public void onRewarded() {
        panel.setVisible(false);
        GameState.collectedItemIds.add(4);
        // A non-zero count before the increment is only reported to analytics; the increment still
        // happens.
        if (GameState.hintCount != 0) {
            Analytics.logException(new Exception("Called rewardSpecialGemWatched while rewarded count is " + GameState.hintCount));
        }
        GameState.hintCount++;
        ((BoosterPanel) Assets.panel.getBottomPanel()).adPending = true;

    }

    @Override
    public void onClosed() {
        if (!AdHelper.isRewardedReady()) panel.setVisible(false);
    }
}
