/*
 * Purchase callback for the ads-free popup. On success it runs and clears the pending shop
 * callback, creates a default flow listener if none is registered, finishes the purchase flow and
 * closes the popup. Cancel and failure leave the popup open.
 */
package popup;

import app.popup.PopupManager;
import billing.PurchaseFlowListener;
import app.shop.PendingCallback;
import shop.ShopItem;

public final class PurchaseResultListener implements PurchaseFlowListener.PurchaseFlowCallback {

	public final AdsFreePopup popup;

	public PurchaseResultListener(AdsFreePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onPurchased(ShopItem item) {
		PendingCallback.runAndClear();
		if (PurchaseFlowListener.instance == null) {
			PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
		}
		PurchaseFlowListener.instance.finish();
		PopupManager.getInstance().close(popup);
	}

	@Override
	public final void onCancelled() {
	}

	@Override
	public final void onPurchaseFailed() {
	}

}
