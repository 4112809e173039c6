/*
 * Reacts to the billing LiveData streams on behalf of BillingManager. SKU maps that are not empty
 * are merged into the manager's map, and a cache save is requested. For purchases, it keeps only
 * those that pass the signature check and are in the purchased state. It posts a task for each
 * catalog item bought, then consumes or acknowledges it. Purchase tokens in consumed_token_prefs
 * keep these steps from repeating.
 */
package billing;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.listeners.ActionTask;
import shop.ShopCatalog;
import shop.ShopItem;

// Mode 0 receives SKU details; any other mode handles purchases.
public final class BillingLifecycleObserver implements Observer {

    public final int mode;
    public final BillingManager manager;

    public BillingLifecycleObserver(BillingManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object o) {
        switch (mode) {
            case 0: {
                BillingManager manager = this.manager;
                Map<String, SkuDetails> map = (Map<String, SkuDetails>) o;
                // Empty maps, posted when the query returns no list, are skipped, so skusLoaded is
                // not set by them.
                if (map.size() != 0) {
                    // Locked on the map, the same lock SkuCacheTask and scheduleCacheSave take.
                    // Clearing skuCacheSaved makes the next save write the new details even if an
                    // earlier save already ran.
                    synchronized (manager.skuDetailsMap) {
                        manager.skusLoaded = true;
                        manager.skuCacheSaved = false;
                        manager.skuDetailsMap.putAll(map);
                    }
                    // Called after leaving the block; it posts a save only once the manager is
                    // also connected.
                    manager.scheduleCacheSave();
                }
                break;
            }
            default: {
                BillingManager manager = this.manager;
                List<Purchase> purchases = (List<Purchase>) o;
                for (Purchase p : purchases) {
                    boolean validSignature;
                    try {
                        validSignature = SignatureVerifier.verifySignature(p.getOriginalJson(), p.getSignature());
                    } catch (IOException e) {
                        Log.e("BillingLifecycle", "Got an exception trying to validate a purchase: " + e);
                        validSignature = false;
                    }
                    if (!validSignature) {
                        Log.i("AndroidBillingService", "Got a purchase: " + p + "; but signature is bad. Skipping...");
                    } else {
                        // Purchases in any other state, such as pending, are left alone until a
                        // later update reports them purchased.
                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED)  {
                            for (String productId : p.getSkus()) {
                                ShopItem item = ShopCatalog.findItem(productId);
                                if (item != null) {
                                    String token = p.getPurchaseToken();
                                    // The token key is written just below, so the ActionTask for a
                                    // purchase is posted to the libGDX thread at most once per
                                    // token, even though the observer sees the same purchase on
                                    // every query.
                                    if (!Gdx.app.getPreferences("consumed_token_prefs").contains(token)) {
                                        Gdx.app.postRunnable(new ActionTask(3, manager, item));
                                    }
                                    // A true value marks a token whose purchase was acknowledged.
                                    // False or missing means consume or acknowledge is still due,
                                    // so it is retried each time the purchase is seen. Writing
                                    // false records the token without marking it done.
                                    if (!Gdx.app.getPreferences("consumed_token_prefs").getBoolean(token, false)) {
                                        Gdx.app.getPreferences("consumed_token_prefs").putBoolean(token, false).flush();
                                        // Only the remove.ads product is kept and acknowledged;
                                        // every other product is consumed so it can be bought
                                        // again.
                                        if (!item.id.equals("remove.ads")) {
                                            Log.d("BillingLifecycle", "consumePurchase");
                                            ConsumeParams params = ConsumeParams.newBuilder()
                                                    .setPurchaseToken(p.getPurchaseToken()).build();
                                            manager.lifecycle.billingClient.consumeAsync(params, new com.yandex.div2.f_2(7));
                                        } else {
                                            Log.d("BillingLifecycle", "acknowledgePurchase");
                                            String ackToken = p.getPurchaseToken();
                                            // A purchase that is already acknowledged is marked
                                            // done at once; otherwise PurchaseAcknowledgedListener
                                            // marks it when the acknowledgement succeeds.
                                            if (!p.isAcknowledged()) {
                                                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                                        .setPurchaseToken(ackToken).build();
                                                manager.lifecycle.billingClient.acknowledgePurchase(params,
                                                        new PurchaseAcknowledgedListener(ackToken));
                                            } else {
                                                Gdx.app.getPreferences("consumed_token_prefs").putBoolean(ackToken, true).flush();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
