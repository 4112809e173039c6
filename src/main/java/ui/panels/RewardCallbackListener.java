/*
 * On a successful purchase, runs and clears the pending callback, then finishes the shared
 * PurchaseFlowListener instance, creating a DefaultCallback first if none exists; cancel and
 * failure do nothing.
 */
package ui.panels;

import billing.PurchaseFlowListener;
import app.shop.PendingCallback;
import shop.ShopItem;

public final class RewardCallbackListener implements PurchaseFlowListener.PurchaseFlowCallback {
   @Override
   public final void onCancelled() {
   }

   @Override
   public final void onPurchased(ShopItem item) {
      PendingCallback.runAndClear();
      if(PurchaseFlowListener.instance == null) {
         PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
      }

      PurchaseFlowListener.instance.finish();
   }

   @Override
   public final void onPurchaseFailed() {
   }
}
