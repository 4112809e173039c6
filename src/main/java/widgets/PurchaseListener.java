/*
 * Handles purchase flow results. On success it ends the flow, runs and clears the pending
 * callback, logs a "Buy_Success" event with the item id, and closes the current popup. It then
 * opens a CoinsPopup for the item only when the game's screen is BaseScreen.current. Failure only
 * ends the flow, and cancellation does nothing.
 */
package widgets;

import billing.PurchaseFlowListener;
import com.zentafen.three.game.GameMain;
import analytics.AnalyticsEvent;
import app.shop.PendingCallback;
import app.popup.CoinsPopup;
import app.popup.PopupManager;
import app.screens.BaseScreen;
import shop.ShopItem;

public final class PurchaseListener implements PurchaseFlowListener.PurchaseFlowCallback {

    @Override
    public final void onPurchased(ShopItem bought) {
        // A default callback is created when none is set, so finish always has an instance to
        // call.
        if (PurchaseFlowListener.instance == null) {
            PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
        }

        PurchaseFlowListener.instance.finish();
        // The flow is finished before the pending callback runs.
        PendingCallback.runAndClear();
        AnalyticsEvent report = AnalyticsEvent.create();
        report.put("name", bought.id);
        GameMain.instance.trackEvent("Buy_Success", report);
        PopupManager.getInstance().dismiss();

        if (GameMain.instance.getScreen() == BaseScreen.current) {
            PopupManager.getInstance().show(new CoinsPopup(bought));
        }
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPurchaseFailed() {
        if (PurchaseFlowListener.instance == null) {
            PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
        }

        PurchaseFlowListener.instance.finish();
    }

}
