/*
 * Wraps a Play Billing client connection and turns its callbacks into two LiveData streams: SKU
 * details keyed by product id, and lists of owned purchases. startConnection begins setup. A
 * successful onBillingSetupFinished queries SKU details for every catalog product and starts a
 * background purchase query. onBillingServiceDisconnected schedules a reconnect with a growing
 * delay. connectionState is shared with BillingManager, which sets it to 1 when it finds the
 * client ready. pendingCallback receives cancellations and failures from onPurchasesUpdated.
 * billingClient is not assigned here, so it has to be set before startConnection or any query.
 */
package billing;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.ShopCatalog;

public final class BillingLifecycle implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Counts disconnects since the last successful setup; each one lengthens the next reconnect
     * delay, and a successful setup resets it to 0.
     */
    public int reconnectAttempts = 0;
    /**
     * Connection phase: 0 not connected, 1 set up, 2 connecting. A value of 3 stops
     * onBillingServiceDisconnected from scheduling a reconnect; no code here sets it.
     */
    public int connectionState;
    /**
     * Set by BillingManager.purchase just before a billing flow is launched; onPurchasesUpdated
     * does not clear it, so later updates go to the last flow's callback.
     */
    public PurchaseFlowListener.PurchaseFlowCallback pendingCallback;
    public AndroidApplication app;
    public BillingClient billingClient;
    /**
     * Latest SKU details keyed by product id; values are posted from billing callbacks, so
     * observers run on the main thread.
     */
    public MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData;
    /**
     * Latest owned-purchase list; processPurchases posts only non-null lists here.
     */
    public MutableLiveData<List<Purchase>> purchasesLiveData;

    public BillingLifecycle(AndroidApplication app) {
        connectionState = 0;
        skuDetailsLiveData = new MutableLiveData<>();
        purchasesLiveData = new MutableLiveData<>();
        this.app = app;
    }

    public final void startConnection() {
        // Returns while connecting (2) or in state 3, or when the client is already ready, so
        // repeated calls do not start overlapping setups.
        if (connectionState > 1 || billingClient.isReady()) {
            return;
        }
        Log.d("BillingLifecycle", "BillingClient: Start connection...");
        // Marked as connecting before the call, so a second startConnection made in the meantime
        // is ignored.
        connectionState = 2;
        billingClient.startConnection(this);
    }

    public final void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.d("BillingLifecycle", "processPurchases: " + purchases.size() + " purchase(s)");
            // postValue hands the list to main-thread observers; if several lists are posted
            // before delivery, observers see only the last one.
            purchasesLiveData.postValue(purchases);
            // The acknowledged counts only feed the log line below; consuming and acknowledging
            // happen in the purchase observer.
            int ack = 0;
            int unack = 0;
            for (Purchase purchase : purchases) {
                if (purchase.isAcknowledged()) {
                    ack++;
                } else {
                    unack++;
                }
            }
            Log.d("BillingLifecycle", "logAcknowledgementStatus: acknowledged=" + ack + " unacknowledged=" + unack);
        } else {
            Log.d("BillingLifecycle", "processPurchases: with no purchases");
        }
    }

    public final void querySkuDetails() {
        Log.d("BillingLifecycle", "querySkuDetails");
        // Asks for every catalog product id in one in-app request; the answer arrives in
        // onSkuDetailsResponse.
        List<String> skuList = Arrays.asList(ShopCatalog.productIds);

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(skuList)
                .build();

        Log.i("BillingLifecycle", "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("BillingLifecycle", "onBillingServiceDisconnected");
        // Unless in state 3, resets to not connected and posts a reconnect task to the app
        // handler. The delay squares the count taken before incrementing: the first disconnect
        // retries at once, the second after 1 s, the third after 4 s, the fourth after 9 s.
        if (connectionState != 3) {
            connectionState = 0;
            int attempts = reconnectAttempts++;
            app.getHandler().postDelayed(new PurchaseQueryTask(this, 1), (long) attempts * attempts * 1000);
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        int responseCode = result.getResponseCode();
        String message = result.getDebugMessage();
        Log.d("BillingLifecycle", "onBillingSetupFinished: " + responseCode + " " + message);
        // Clears the connecting state first, so a failed setup leaves 0 and a later
        // startConnection can try again; on failure no retry is scheduled from here.
        connectionState = 0;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            connectionState = 1;
            reconnectAttempts = 0;
            // SKU details are requested asynchronously, while owned purchases are read on a new
            // thread because PurchaseQueryTask mode 0 calls the blocking queryPurchases.
            querySkuDetails();
            // Only logged; the purchase query still starts.
            if (!billingClient.isReady()) {
                Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
            }
            Thread t = new Thread(new PurchaseQueryTask(this, 0));
            t.start();
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result == null)  {
            Log.wtf("BillingLifecycle", "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        Log.d("BillingLifecycle", "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        // Codes are BillingClient.BillingResponseCode values: 0 OK, 1 user canceled, 7 item
        // already owned, 5 developer error. OK and already owned both publish the purchases, and
        // cancel calls onCancelled. Any other code, including 5, falls through to
        // onPurchaseFailed.
        switch (responseCode) {
            case 0:
                if (purchases == null) {
                    Log.d("BillingLifecycle", "onPurchasesUpdated: null purchase list");
                    // A null list posts nothing, so observers keep the previous purchases.
                    processPurchases(null);
                    return;
                } else {
                    processPurchases(purchases);
                }
                return;
            case 1:
                Log.i("BillingLifecycle", "onPurchasesUpdated: User canceled the purchase");
                PurchaseFlowListener.PurchaseFlowCallback purchaseFlowCallback = pendingCallback;
                if (purchaseFlowCallback != null) {
                    purchaseFlowCallback.onCancelled();
                    return;
                }
                return;
            case 7:
                Log.i("BillingLifecycle", "onPurchasesUpdated: The user already owns this item");
                if (purchases == null) {
                    Log.d("BillingLifecycle", "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                    return;
                } else {
                    processPurchases(purchases);
                }
                return;
            case 5:
                Log.e("BillingLifecycle", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                break;
        }
        // Reached only for codes other than 0, 1 and 7.
        PurchaseFlowListener.PurchaseFlowCallback purchaseFlowCallback = pendingCallback;
        if (purchaseFlowCallback != null) {
            purchaseFlowCallback.onPurchaseFailed();
        }
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        if (result == null)  {
            Log.wtf("BillingLifecycle", "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int responseCode = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        // Codes -1 through 6, apart from 0 and 1, are logged as errors and any other code as wtf.
        // None of these posts a value, so the previous SKU map stays.
        switch (responseCode) {
            case 0:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (skuDetailsList == null) {
                    Log.w("BillingLifecycle", "onSkuDetailsResponse: null SkuDetails list");
                    // The empty map is still posted; the SKU observer in BillingLifecycleObserver
                    // skips empty maps, so the manager's map is unchanged.
                    skuDetailsLiveData.postValue(Collections.emptyMap());
                    return;
                } else {
                    // Keyed by SKU id; if the list repeats an id, the later entry wins.
                    HashMap<String, SkuDetails> skuDetails = new HashMap<>();
                    for (SkuDetails it : skuDetailsList) {
                        skuDetails.put(it.getSku(), it);
                    }
                    skuDetailsLiveData.postValue(skuDetails);
                    Log.i("BillingLifecycle", "onSkuDetailsResponse: count " + skuDetails.size());
                    return;
                }
            case 1:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case -1:
                Log.e("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                return;
            default:
                Log.wtf("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                return;
        }
    }
}
