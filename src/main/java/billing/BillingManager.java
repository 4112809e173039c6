/*
 * Drives the purchase flow on top of BillingLifecycle and keeps the SKU details the flow uses. The
 * constructor subscribes to SKU details. onBillingConnected then runs SkuCacheTask mode 0 on the
 * UI thread, which restores cached details and subscribes the price and purchase observers.
 * purchase checks connectivity, client readiness and SKU availability before launching the billing
 * flow, and reports each failure to the caller's callback. The skusLoaded, connected and
 * skuCacheSaved flags together decide when loaded details are written to the cache.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.zentafen.three.game.AndroidLauncher;

import java.util.HashMap;
import java.util.HashSet;

import app.listeners.ActionTask;

public final class BillingManager implements PurchaseFlowListener.PurchaseFlowHandler {

    public PurchaseFlowListener.PurchaseFlowCallback callback;
    public AndroidLauncher launcher;
    public BillingLifecycle lifecycle;
    public boolean connected;
    public boolean skusLoaded;
    public boolean skuCacheSaved;
    /**
     * Product id to SKU details, filled from the cache or from live queries; also the lock for
     * skusLoaded and skuCacheSaved.
     */
    public HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public BillingManager(AndroidLauncher launcher, BillingLifecycle billingLifecycle) {
        this.launcher = launcher;
        new HashSet<>();
        lifecycle = billingLifecycle;
        lifecycle.skuDetailsLiveData.observeForever(new BillingLifecycleObserver(this, 0));
    }

    @Override
    public final void clearCallback() {
        callback = null;
    }

    @Override
    public final void purchase(String productId, PurchaseFlowListener.PurchaseFlowCallback callback) {
        boolean launched;
        this.callback = callback;
        // An inactive launcher is reported as no internet connection and ends the flow with
        // onPurchaseFailed.
        if (!launcher.active) {
            launcher.runOnUiThread(new ActionTask(2, this, "Please connect to the internet"));
            if (callback != null) {
                callback.onPurchaseFailed();
            }
        } else {
            launched = lifecycle.billingClient.isReady();
            if (launched) {
                // A ready client is recorded as set up, even if the setup callback has not yet set
                // state 1.
                lifecycle.connectionState = 1;
            }
            if (launched) {
                // With no SKU details yet, no flow is launched: details are requested again and
                // the caller gets onPurchaseFailed at once, so it has to retry later.
                if (skuDetailsMap.isEmpty()) {
                    launcher.runOnUiThread(new ActionTask(2, this, "Initializing, please try again later"));
                    lifecycle.querySkuDetails();
                    if (callback != null) {
                        callback.onPurchaseFailed();
                    }
                } else {
                    SkuDetails skuDetails = skuDetailsMap.get(productId);
                    BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    AndroidApplication app = lifecycle.app;
                    if (!lifecycle.billingClient.isReady()) {
                        Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
                    }
                    // Set before launchBillingFlow so onPurchasesUpdated reports cancellation or
                    // failure of this flow to the same callback.
                    lifecycle.pendingCallback = callback;
                    BillingResult result = lifecycle.billingClient.launchBillingFlow(app, params);
                    int responseCode = result.getResponseCode();
                    Log.d("BillingLifecycle",
                            "launchBillingFlow: BillingResponse " + responseCode + " " + result.getDebugMessage());
                    // A non-OK launch result fails at once; on OK the outcome arrives later
                    // through onPurchasesUpdated.
                    if (responseCode != 0) {
                        PurchaseFlowListener.PurchaseFlowCallback current = this.callback;
                        if (current != null) {
                            current.onPurchaseFailed();
                        }
                    }
                }
            } else {
                launcher.runOnUiThread(new ActionTask(2, this, "Billing is not connected"));
                if (callback != null) {
                    callback.onPurchaseFailed();
                }
            }
        }
    }

    @Override
    public final void onBillingConnected() {
        connected = true;
        // Run on the UI thread because SkuCacheTask mode 0 calls observeForever, which LiveData
        // requires on the main thread.
        launcher.runOnUiThread(new SkuCacheTask(this, 0));
    }

    public final void scheduleCacheSave() {
        synchronized (skuDetailsMap) {
            // Saves only after live details have arrived, the connection is made and no save has
            // run since the last update. It is called both when details arrive and on connection,
            // so whichever comes last triggers it. SkuCacheTask checks the flags again, so
            // duplicate posts write once.
            if (skusLoaded && connected && !skuCacheSaved) {
                Gdx.app.postRunnable(new SkuCacheTask(this, 1));
            }
        }
    }
}
