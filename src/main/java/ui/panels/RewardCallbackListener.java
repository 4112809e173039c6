package ui.panels;

import app.purchase.PurchaseFlow;
import app.shop.PendingCallback;
import shop.ShopItem;

/**
 * Only a finished purchase does anything. It runs the pending callback, then the purchase handler,
 * which is created on first use.
 */
public final class RewardCallbackListener implements PurchaseFlow.Callback {
   @Override
   public final void onCancelled() {
   }

   @Override
   public final void onPurchased(ShopItem item) {
      PendingCallback.runAndClear();
      if(PurchaseFlow.handler == null) {
         PurchaseFlow.handler = new PurchaseFlow.Handler();
      }

      PurchaseFlow.handler.handle();
   }

   @Override
   public final void onFailed() {
   }
}
