/*
 * Handles the reward of a rewarded ad for free coins. It adds 30 coins to the wallet, launches a
 * coin burst between the button and the money counter, and marks the reward as granted. It expects
 * the current screen to be GameScreen2 with the upper panel and the button present.
 */
package app.hud;

import app.assets.Assets;
import app.gamecore.Wallet;
import app.menu.MainMenuScreen;
import app.platform2.AdHelper;
import app.rewards.RewardContext;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.teskin.vanEvents.ItemTransactionEvent;

public final class FreeCoinsRewardListener implements AdHelper.Listener {
	public final FreeCoinsButton button;
	public final RewardContext context;

	public FreeCoinsRewardListener(final FreeCoinsButton button, final RewardContext context) {
		this.button = button;
		this.context = context;
	}

	/**
	 * Grants 30 coins, flies them from the free coins button to the money counter
	 * of the upper panel and disables the button.
	 */
	@Override
	public final void onRewarded() {
		MainMenuScreen.UpperPanel upperPanel = ((MainMenuScreen.UpperPanel) ((GameScreen2) BaseScreen.current).root.getChild(MainMenuScreen.upperPanelKey));
		TuningConfig mTuningConfig = ((GameScreen2) BaseScreen.current).coinEffect;
		// Defaults are applied before the targets are set, so the burst uses 5 coins.
		mTuningConfig.applyDefaults();
		Actor coinsButton = ((GameScreen2) BaseScreen.current).getStatusBar().eventComps.getChild("FREE_COINS_BTN");

		mTuningConfig.config = (MoneyCounter) upperPanel.children.get("money_item");
		// originX and originY take the money counter's position inside the upper panel plus 20 and
		// 25; centerX and centerY take the button's centre less the screen offset.
		mTuningConfig.originX = upperPanel.getX() + 20 + mTuningConfig.config.getX();
		mTuningConfig.originY = upperPanel.getY() + 25 + mTuningConfig.config.getY();
		mTuningConfig.centerX = (-Assets.getOffsetX()) + coinsButton.getX() + coinsButton.getWidth() / 2;
		mTuningConfig.centerY = (-Assets.getOffsetY()) + coinsButton.getY() + coinsButton.getHeight() / 2;

		int reward = 30;
		Wallet.addCoins(reward, ItemTransactionEvent.Placement.meta_rv, "rv_coins_30");
		// With the default 5 coins, each coin carries 30 / 5 = 6; integer division drops any
		// remainder.
		final int chunk = reward / mTuningConfig.totalCount;
		mTuningConfig.spawnCoins(chunk);

		upperPanel.addAction(Actions.delay(0.5F, Actions.run(new ActionRunnable(3, upperPanel, mTuningConfig))));

		// The reward is flagged as granted and the button stops taking touches, so it cannot be
		// pressed again here.
		context.granted = true;
		button.setTouchable(Touchable.disabled);
	}

	@Override
	public final void onClosed() {
	}
}
