/*
 * Keeps SKU details in the game preferences across launches for BillingManager. After billing
 * connects, mode 0 first saves any details already loaded. It restores cached ones if none have
 * arrived, then subscribes the price and purchase observers. Mode 1, posted by scheduleCacheSave,
 * writes each detail's original JSON under the product id plus _SKU_DETAILS.
 */
package billing;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import com.zentafen.three.game.GameMain;
import shop.ShopCatalog;

// Mode 0 restores cached SKU details and starts observing billing data; any other mode stores the loaded SKU details.
public final class SkuCacheTask implements Runnable {

    public final int mode;
    public final BillingManager manager;

    public SkuCacheTask(BillingManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BillingManager manager = this.manager;
                // Covers the case where live details arrived before the connection was made.
                manager.scheduleCacheSave();
                synchronized (manager.skuDetailsMap) {
                    // Restored details do not set skusLoaded, so they are never written back, and
                    // live details merged later replace them.
                    if (!manager.skusLoaded && manager.connected && manager.skuDetailsMap.isEmpty() ) {
                        for (String id : ShopCatalog.productIds) {
                            try {
                                String json = GameMain.getPreferences().getString((id + "_SKU_DETAILS"), null);
                                if (json != null) {
                                    SkuDetails details = new SkuDetails(json);
                                    manager.skuDetailsMap.put(id, details);
                                }
                            } catch (Exception ex) {
                                // A malformed cached entry is recorded and skipped; other products
                                // still load.
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                        }
                    }
                }
                // LiveData gives its current value to a new observer, so prices and purchases
                // posted before this point are still handled.
                manager.lifecycle.skuDetailsLiveData.observeForever(new SkuPriceObserver());
                manager.lifecycle.purchasesLiveData.observeForever(new BillingLifecycleObserver(manager, 1));
                break;
            }
            default: {
                BillingManager manager = this.manager;
                synchronized (manager.skuDetailsMap) {
                    if (manager.skusLoaded && manager.connected && !manager.skuCacheSaved) {
                        // Set before writing, under the lock, so another queued save finds it true
                        // and does nothing.
                        manager.skuCacheSaved = true;
                        for (Map.Entry<String, SkuDetails> e : manager.skuDetailsMap.entrySet()) {
                            GameMain.getPreferences().putString(e.getKey() + "_SKU_DETAILS", e.getValue().getOriginalJson());
                        }
                        GameMain.getPreferences().flush();
                    }
                }
                break;
            }
        }
    }
}
