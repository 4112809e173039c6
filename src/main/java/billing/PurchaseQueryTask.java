/*
 * BillingLifecycle runs the purchase-query mode on a new thread right after setup finishes, and
 * posts the reconnect mode with a delay after each disconnect.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

// Mode 0 queries owned in-app purchases; any other mode restarts the billing connection.
public final class PurchaseQueryTask implements Runnable {

    public final int mode;
    public final BillingLifecycle lifecycle;

    public PurchaseQueryTask(BillingLifecycle lifecycle, int mode) {
        this.mode = mode;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BillingLifecycle lifecycle = this.lifecycle;
                Log.d("BillingLifecycle", "queryPurchases: INAPP");
                // queryPurchases blocks, which is why this mode runs off the main thread; the list
                // goes to processPurchases, which publishes it for the purchase observer.
                Purchase.PurchasesResult purchasesResult = lifecycle.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                // A null result or null list is passed on as null, which publishes nothing.
                if (purchasesResult == null) {
                    Log.i("BillingLifecycle", "queryPurchases: null purchase result");
                    lifecycle.processPurchases(null);
                } else if (purchasesResult.getPurchasesList() == null) {
                    Log.i("BillingLifecycle", "queryPurchases: null purchase list");
                    lifecycle.processPurchases(null);
                } else {
                    lifecycle.processPurchases(purchasesResult.getPurchasesList());
                }
                break;
            }
            default: {
                this.lifecycle.startConnection();
                break;
            }
        }
    }
}
