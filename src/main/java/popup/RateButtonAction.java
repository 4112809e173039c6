/*
 * Click handler for the rate popup. Id 0 opens the store page, turns off the rate button
 * preference and sets next.rate.request to 1000001, a value Factory.isAvailable compares with the
 * player's max level; it then closes the popup. Any other id only closes it.
 */
package popup;

import app.popup.PopupManager;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

public final class RateButtonAction implements Runnable {

	public final int actionId;
	public final RateRequestPopup popup;

	public RateButtonAction(RateRequestPopup popup, int actionId) {
		this.actionId = actionId;
		this.popup = popup;
	}

	@Override
	public final void run() {
		switch (actionId) {
		case 0:
			Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
			PlayerProfile info = GameMain.getProfile();
			info.prefs.putBoolean("rate.button.enabled", false).flush();
			info.prefs.putInteger("next.rate.request", 1000001).flush();
			PopupManager.getInstance().close(popup);
			break;
		default:
			PopupManager.getInstance().close(popup);
		}
	}

}
