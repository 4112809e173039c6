/*
 * Offer popup for confirming a restart, whose content is an OfferItem for the given package. The
 * title is set before buildUi runs. Closing the popup while it can close and no reward was claimed
 * posts a DeferredAction with id 21 to run on the render thread.
 */
package popup;

import widgets.OfferItem;
import app.ui.DeferredAction;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import shop.PackageCatalog;

public final class RestartConfirmPopup extends OfferPopup {

	public static final int DEFAULT_MODE = 0;

	public RestartConfirmPopup(PackageCatalog.PackageInfo offer) {
		super(offer);
		title = GameMain.getText("wooden_popup_title_pause_restart");
		buildUi(content);
	}

	@Override
	public final OfferItem createContent() {
		return new OfferItem(offer);
	}

	@Override
	public final void onDismissed() {
		if (canClose && !rewardClaimed) {
			Gdx.app.postRunnable(new DeferredAction(this, 21));
		}
	}

}
