// Stand-in for Google Play Billing's BillingClientStateListener (4.x; not served on Maven Central).
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
