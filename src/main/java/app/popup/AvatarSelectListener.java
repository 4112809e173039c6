/*
 * Reacts to an avatar pick: it finds the item currently marked chosen and, when the picked index
 * differs, moves the mark to the picked item, stores the matching region as the user's avatar and
 * then runs the optional callback.
 */
package app.popup;

import functions.ValueFunction;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

public final class AvatarSelectListener implements ValueFunction {
	public final EditProfilePopup.AvatarsPanel avatarButtons;
	public final Runnable callback;
	public AvatarSelectListener(final EditProfilePopup.AvatarsPanel parent_, final PopupActionRunnable callback_) {
		this.avatarButtons = parent_;
		this.callback = callback_;
	}
	
	@Override
	public void invoke(final Object param) {
		int i;
		// Relies on one item already being marked chosen; the index it stops at is the current
		// selection.
		for (i = 0; !this.avatarButtons.avatarItems[i].chosen; ++i) {}
		// param must be an Integer that indexes both avatarItems and REGIONS; picking the current
		// avatar again changes nothing and skips the callback.
		if ((int)param != i) {
			this.avatarButtons.avatarItems[i].setChosen(false);
			this.avatarButtons.avatarItems[(int)param].setChosen(true);
			UserContestant.setUserAvatarPicRegion(FakeContestant.REGIONS[(int)param]);
			if (this.callback != null) {
				this.callback.run();
			}
		}
	}
}
