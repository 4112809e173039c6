/*
 * Receives the result of acknowledging one purchase and, on OK, stores true for its token in
 * consumed_token_prefs, which stops BillingLifecycleObserver from acknowledging it again.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.badlogic.gdx.Gdx;

public final class PurchaseAcknowledgedListener implements AcknowledgePurchaseResponseListener {

    public final String purchaseToken;

    public PurchaseAcknowledgedListener(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        int responseCode = result.getResponseCode();
        String message = result.getDebugMessage();
        Log.d("BillingLifecycle", "acknowledgePurchase: " + responseCode + " " + message);
        // On any other code nothing is stored, so the acknowledgement is retried the next time the
        // purchase is observed.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Gdx.app.getPreferences("consumed_token_prefs").putBoolean(purchaseToken, true).flush();
        }
    }
}
