package popup;

import app.popup.PopupManager;
import app.purchase.PurchaseFlowListener;
import app.shop.PendingCallback;
import shop.ShopItem;

/**
 * Closes the ads-free popup after a successful purchase. Cancel and failure leave it open.
 */
public final class PurchaseResultListener implements PurchaseFlowListener.PurchaseFlowCallback {

	public final AdsFreePopup popup;

	public PurchaseResultListener(AdsFreePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onPurchased(ShopItem item) {
		// Runs any pending callback and clears it before the purchase list is refreshed.
		PendingCallback.runAndClear();
		// The handler is made the first time it is needed and then reused.
		if (PurchaseFlowListener.purchaseHandler == null) {
			PurchaseFlowListener.purchaseHandler = new PurchaseFlowListener.PurchaseHandler();
		}
		PurchaseFlowListener.purchaseHandler.showAllPurchases();
		PopupManager.getInstance().hide(popup);
	}

	@Override
	public final void onCancelled() {
	}

	@Override
	public final void onFailed() {
	}

}
