/*
 * Carries out one numeric action code on an EditProfilePopup. The codes refresh the avatar, switch
 * between the avatar and chest panels, clear the opening or closing flags, mark the popup closed,
 * apply a move on the game screen, or save the entered name and close. Code 7 hands a new code 9
 * action to ButtonListeners.runIf, and any code that is not listed closes the popup.
 */
package app.popup;

import app.screens.GameScreen;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import app.input.ButtonListeners;
import widgets.TextAlertPopup;

public final class PopupActionRunnable implements Runnable {
	public final int actionCode;
	public final EditProfilePopup target;

	public PopupActionRunnable(final EditProfilePopup target_, final int actionCode_) {
		this.actionCode = actionCode_;
		this.target = target_;
	}
	
	@Override
	public void run() {
		boolean b = false;
		switch (this.actionCode) {
		// Although it is written first, default is reached only for codes that are not listed,
		// such as 11 or -1.
		default: {
			PopupManager.getInstance().close(this.target);
			break;
		}
		case 0: {
			target.updateAvatar();
			break;
		}
		case 1: {
			target.avatarsPanel.setVisible(true);
			target.chestsPanel.setVisible(false);
			break;
		}
		case 2: {
			target.avatarsPanel.setVisible(false);
			target.chestsPanel.setVisible(true);
			break;
		}
		case 3: {
			break;
		}
		case 4: {
			target.onShown();
			break;
		}
		case 5: {
			target.opening = false;
			break;
		}
		case 6: {
			target.closing = false;
			break;
		}
		case 7: {
			// b is true only when a GameScreen exists and the argument is nonzero; code 9 then
			// calls applyMove on that screen.
			if (GameScreen.instance != null && this.target.argument != 0) {
				b = true;
			}
			ButtonListeners.runIf(b, new PopupActionRunnable(this.target, 9));
			break;
		}
		case 8: {
			target.closed = true;
			break;
		}
		case 9: {
			GameScreen.instance.applyMove(this.target.argument);
			break;
		}
		case 10: {
			// Without the name check, the first taps only advance the counter
			if (!this.target.nameValidator.loaded) {
				// While the validator is not loaded, taps raise selectedIndex until it reaches 3.
				// From 0, three taps reach 3, and the fourth tap saves with no name check because
				// of the selectedIndex test below.
				final int selectedIndex = this.target.selectedIndex;
				if (selectedIndex != 3) {
					this.target.selectedIndex = selectedIndex + 1;
					return;
				}
			}
			final String value = this.target.nameField.getText();
			if (this.target.selectedIndex != 3 && !this.target.nameValidator.isNameAllowed(value)) {
				new TextAlertPopup("edit_profile_popup_inappropriate_name_alert");
			}
			else {
				// The name and flag are stored only for non-null text, but the keyboard is hidden
				// and the popup closed either way.
				if (value != null) {
					GameMain.getPreferences().putString("USER_NAME_PREF_KEY", value).flush();
					GameMain.getProfile().setFlag("UserName_USER_CHANGE_NAME_FLAG", true);
				}
				Gdx.input.setOnscreenKeyboardVisible(false);
				PopupManager.getInstance().close(this.target);
			}
			return;
		}
		}
	}
}
