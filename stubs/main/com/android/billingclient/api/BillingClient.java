// Stand-in for Google Play Billing's BillingClient (4.x; the library is not served on Maven Central).
// It lists every product the app asks about, at US$0.99 unless a test gives its details (addTestProduct), and
// answers unpaid: a purchase flow ends USER_CANCELED with no purchase, and nothing is owned, unless a test itself
// lets one flow pay (allowTestPurchase). Listeners are called on
// the main thread, as Google Play calls them; with no main looper (a plain JVM) they are called at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {

    public static final class SkuType {

        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {

        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    // Google Play's side, kept across clients as the store keeps it: the products a test gave details of, the
    // flows a test lets pay, and the purchases owned (by token) until consumed.
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Set<String> paidSkus = new HashSet<>();
    private static final Map<String, Owned> owned = new LinkedHashMap<>();
    private static int orderCount;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook: Google Play offers this product with these details from now on (as SkuDetails reads them). */
    public static void addTestProduct(String skuDetailsJson) throws JSONException {
        SkuDetails details = new SkuDetails(skuDetailsJson);
        synchronized (products) {
            products.put(details.getSku(), details);
        }
    }

    /** Test hook: the next purchase flow for sku is paid and ends with a purchase instead of USER_CANCELED. */
    public static void allowTestPurchase(String sku) {
        synchronized (products) {
            paidSkus.add(sku);
        }
    }

    /** Test hook: empties the store again: no test products, no paid flows, nothing owned. */
    public static void resetTestStore() {
        synchronized (products) {
            products.clear();
            paidSkus.clear();
            owned.clear();
            orderCount = 0;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects at once; the listener hears OK. */
    public void startConnection(BillingClientStateListener listener) {
        // Nothing here ever calls onBillingServiceDisconnected, while Google Play calls it when
        // its service connection is lost.
        ready = true;
        deliver(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /** Answers each requested product of that type: as a test gave it, else listed at US$0.99. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            deliver(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (products) {
            for (String sku : params.getSkusList()) {
                SkuDetails details = products.containsKey(sku) ? products.get(sku) : listed(sku, params.getSkuType());
                if (details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        deliver(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Starts the flow and answers OK; the purchases-updated listener then hears how it ended: USER_CANCELED
     * with no purchase, ITEM_ALREADY_OWNED while an unconsumed purchase of the product exists, or OK with the
     * new purchase when a test allowed this flow to pay.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        // The activity is ignored and no purchase screen opens, while Google Play shows its
        // purchase flow over that activity.
        SkuDetails details = params.getSkuDetails();
        if (details == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SKU details must be set");
        }
        String sku = details.getSku();
        BillingResult outcome;
        List<Purchase> purchases = null;
        synchronized (products) {
            if (ownedToken(sku) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (paidSkus.remove(sku)) {
                Owned purchase = new Owned(details.getType(), newPurchaseJson(sku));
                owned.put(purchase.json.optString("purchaseToken"), purchase);
                purchases = new ArrayList<>();
                purchases.add(purchase.toPurchase());
                outcome = result(BillingResponseCode.OK, "");
            } else {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow.");
            }
        }
        List<Purchase> bought = purchases;
        deliver(() -> purchasesUpdatedListener.onPurchasesUpdated(outcome, bought));
        return result(BillingResponseCode.OK, "");
    }

    /** Removes the purchase from what is owned, so its product can be bought again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        BillingResult outcome;
        if (!ready) {
            outcome = disconnected();
        } else {
            synchronized (products) {
                outcome = owned.remove(token) != null
                        ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
            }
        }
        deliver(() -> listener.onConsumeResponse(outcome, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult outcome;
        if (!ready) {
            outcome = disconnected();
        } else {
            synchronized (products) {
                Owned purchase = owned.get(params.getPurchaseToken());
                if (purchase == null) {
                    outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
                } else {
                    try {
                        // Unacknowledged purchases stay owned here for good, while Google Play
                        // refunds and revokes a purchase left unacknowledged for three days.
                        purchase.json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    outcome = result(BillingResponseCode.OK, "");
                }
            }
        }
        deliver(() -> listener.onAcknowledgePurchaseResponse(outcome));
    }

    /** The unconsumed purchases of that type (none unless a test let a flow pay). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (products) {
            for (Owned purchase : owned.values()) {
                if (purchase.type.equals(skuType)) {
                    list.add(purchase.toPurchase());
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    private static SkuDetails listed(String sku, String type) {
        try {
            return new SkuDetails(new JSONObject().put("productId", sku).put("type", type).put("price", "$0.99")
                    .put("price_amount_micros", 990000).put("price_currency_code", "USD").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ownedToken(String sku) {
        for (Map.Entry<String, Owned> e : owned.entrySet()) {
            if (e.getValue().json.optString("productId").equals(sku)) {
                return e.getKey();
            }
        }
        return null;
    }

    private JSONObject newPurchaseJson(String sku) {
        int order = ++orderCount;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.TEST-" + order);
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("productIds", new JSONArray().put(sku));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "test-purchase-token-" + order);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static void deliver(Runnable callback) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            callback.run();
        } else {
            new Handler(main).post(callback);
        }
    }

    /** One owned purchase: its product type and the JSON Google Play describes it with. */
    private static final class Owned {

        final String type;
        final JSONObject json;

        Owned(String type, JSONObject json) {
            this.type = type;
            this.json = json;
        }

        Purchase toPurchase() {
            try {
                // The signature is empty here, while Google Play gives each purchase a signature
                // of its JSON.
                return new Purchase(json.toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(context, listener);
        }
    }
}
