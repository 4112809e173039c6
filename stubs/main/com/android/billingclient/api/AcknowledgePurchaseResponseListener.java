// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (4.x; not served on Maven Central).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult result);
}
