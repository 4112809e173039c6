/*
 * Handles the outcome of the rewarded ad shown from MoneyRewardButton. Closing the ad without a
 * reward hides the button but lets it return. A reward keeps the button hidden until its reset,
 * credits 30 coins and plays the coin animation.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.gamecore.Wallet;
import app.platform2.AdHelper;

public final class RewardListener implements AdHelper.Listener {

    public final MoneyRewardButton rewardButton;

    public RewardListener(MoneyRewardButton rewardButton) {
        this.rewardButton = rewardButton;
    }

    @Override
    public final void onClosed() {
        rewardButton.setVisible(false);
        rewardButton.readyToShow = true;
    }

    @Override
    public final void onRewarded() {
        rewardButton.setVisible(false);
        rewardButton.readyToShow = false;
        // The button's parent must be an UpperPanel. The animation's origin is the money counter's
        // position offset by (20, 25), and its centre is the middle of the button; collection is
        // scheduled half a second after the coins spawn.
        UpperPanel panel = (UpperPanel) rewardButton.getParent();
        panel.coinsAnimation.applyDefaults();
        MoneyRewardButton reward = (MoneyRewardButton) panel.children.get("money_reward");
        panel.coinsAnimation.config = (MoneyCounter) panel.children.get("money_item");
        panel.coinsAnimation.originX = panel.coinsAnimation.config.getX() + 20f;
        panel.coinsAnimation.originY = panel.coinsAnimation.config.getY() + 25f;
        panel.coinsAnimation.centerX = reward.getX() + reward.getWidth() / 2f;
        panel.coinsAnimation.centerY = reward.getY() + reward.getHeight() / 2f;
        Wallet.addCoins(30, ItemTransactionEvent.Placement.victory_rv_panel, "rv_coins_30");
        panel.coinsAnimation.spawnCoins(30 / panel.coinsAnimation.totalCount);
        panel.addAction(Actions.delay(0.5f, Actions.run(panel.coinsAnimation::scheduleCollect)));
    }
}
