/*
 * Click action of MoneyCounter. Modes 0 and 1 open a shop popup; any other mode refreshes the
 * counter from the wallet.
 */
package app.hud;

import app.gamecore.Wallet;
import app.popup.PopupManager;
import app.screens.BaseScreen;
import app.shop.PendingCallback;
import app.shop.ShopPopup;
import app.shop.SimpleShopPopup;
import com.zentafen.three.game.GameMain;

public final class NavigationRunnable implements Runnable {
	public final int mode;
	public final MoneyCounter owner;

	public NavigationRunnable(final MoneyCounter counter, final int i) {
		mode = i;
		owner = counter;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
			case 1: {
				MoneyCounter counter = owner;
				// When the game's screen is the current screen, any shown popup is dismissed and a
				// simple shop is shown, unless that shop is paused.
				if (GameMain.instance.getScreen() == BaseScreen.current) {
					if(!SimpleShopPopup.paused) {
						PopupManager.getInstance().dismiss();
						PopupManager.attach(BaseScreen.current.getPopupGroup());
						PopupManager.getInstance().show(new SimpleShopPopup());
					}

				} else {
					// Refreshes the counter once the shop is closed
					PendingCallback.setCallback(new NavigationRunnable(counter, 2 + mode));
					PopupManager.getInstance().show(new ShopPopup());
				}
				break;
			}
			default: {
				MoneyCounter counter = owner;
				counter.setMoney(Wallet.getOrInitCoins());
				break;
			}
		}
	}
}
