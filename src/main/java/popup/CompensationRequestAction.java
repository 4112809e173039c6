/*
 * Runnable that drives the compensation request. Id 0 shows the splash screen and schedules this
 * action again with id 1. Any other id builds a JSON POST from the popup's fields and passes it,
 * with the popup, to an ActionRunnable with id 10 that runs through the splash screen.
 */
package popup;

import app.hud.ActionRunnable;
import app.platform.SplashScreen;
import app.room.RoomServer;
import app.data.JsonWriter2;
import com.badlogic.gdx.Net;

public final class CompensationRequestAction implements Runnable {

	public final int actionId;
	public final CompensationPopup popup;

	public CompensationRequestAction(CompensationPopup popup, int actionId) {
		this.actionId = actionId;
		this.popup = popup;
	}

	@Override
	public final void run() {
		switch (actionId) {
		case 0:
			SplashScreen.showWithCallback(new CompensationRequestAction(popup, 1));
			break;
		default: {
			Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
			request.setUrl(RoomServer.COMPENSATION_CREATE_URL);
			request.setHeader("Content-Type", "application/json");

			JsonWriter2 json = new JsonWriter2();
			json.put("com.example.app", "appId");
			json.put(popup.nameField.getText(), "userId");

			CompensationPopup.LevelDigit[] digits = popup.levelRow.levels;
			// The five digit counters are read as one decimal number, most significant first:
			// counts 0, 1, 2, 3, 4 give 1234. A zero result leaves the key out.
			int cumulativeLevel = digits[0].count * 10000 + digits[1].count * 1000 + digits[2].count * 100
					+ digits[3].count * 10 + digits[4].count * 1;

			boolean adsFree = popup.adsFreeOption.adsFree;

			if (cumulativeLevel > 0) {
				json.put(cumulativeLevel, "currentCumulativeLevel");
			}

			if (adsFree) {
				json.put(adsFree, "adsFree");
			}

			json.putObject("inventory", new LevelRewardFieldFiller(popup));

			request.setContent(json.toJsonString());
			// libGDX timeouts are in milliseconds, so this is twenty seconds.
			request.setTimeOut(20000);

			SplashScreen.showWithCallback(new ActionRunnable(10, popup, request));
			break;
		}
		}
	}

}
