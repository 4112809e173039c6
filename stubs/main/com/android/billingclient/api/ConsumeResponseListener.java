// Stand-in for Google Play Billing's ConsumeResponseListener (4.x; not served on Maven Central).
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult result, String purchaseToken);
}
