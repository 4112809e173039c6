// Stand-in for Google Play Billing's PurchasesUpdatedListener (4.x; not served on Maven Central).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** purchases is null when the flow ended without a purchase (cancelled, failed). */
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
