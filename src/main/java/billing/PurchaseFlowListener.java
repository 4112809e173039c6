/*
 * A static holder for the platform handler and one DefaultCallback. register(productId, callback)
 * forwards a purchase, register() sends the connection signal once per handler, and finish clears
 * the handler's callback. The handler reports each outcome through the PurchaseFlowCallback it was
 * given.
 */
package billing;

import shop.ShopItem;

/**
 * Game-side entry to in-app purchases. The launcher sets billing (the BillingManager) at start;
 * the UI goes through the shared DefaultCallback in instance, which hands each purchase to
 * billing with the callback that hears how it ends.
 */
public final class PurchaseFlowListener {

    /**
     * The platform's purchase handler, or null where the platform sells nothing.
     */
    public static PurchaseFlowHandler billing;
    /**
     * Shared front end, created by its first user.
     */
    public static DefaultCallback instance;

    /**
     * Hears how one purchase ends: bought, cancelled by the user, or failed.
     */
    public interface PurchaseFlowCallback {
        void onPurchased(ShopItem item);

        void onCancelled();

        void onPurchaseFailed();
    }

    /**
     * Runs purchases on the platform's billing.
     */
    public interface PurchaseFlowHandler {
        void purchase(String productId, PurchaseFlowCallback callback);

        void clearCallback();

        void onBillingConnected();
    }

    public static final class DefaultCallback {
        /**
         * The handler onBillingConnected was last sent to, so each new handler (one per launcher)
         * is connected once however often the game starts.
         */
        public PurchaseFlowHandler connected;

        /**
         * Buys productId. Without a billing handler the purchase fails at once.
         */
        public final void register(String productId, PurchaseFlowCallback callback) {
            // Reads billing once into a local, so the null check and the call use the same handler
            // even if the field is reassigned in between.
            PurchaseFlowHandler handler = billing;
            if (handler == null) {
                // A null callback is tolerated when there is no handler; when there is one, the
                // callback is passed on as given.
                if (callback != null) {
                    callback.onPurchaseFailed();
                }
                return;
            }
            handler.purchase(productId, callback);
        }

        /**
         * Called once the game is up: tells billing the game can take purchases, so the cached
         * SKU details load and the purchase observers start.
         */
        public final void register() {
            PurchaseFlowHandler handler = billing;
            // Compares by identity: calling register twice with the same handler connects once,
            // while a new handler set by another launcher is connected again.
            if (handler != null && handler != connected) {
                connected = handler;
                handler.onBillingConnected();
            }
        }

        /**
         * Ends the current flow: the callback of the finished purchase hears nothing more.
         */
        public final void finish() {
            PurchaseFlowHandler handler = billing;
            if (handler != null) {
                handler.clearCallback();
            }
        }
    }
}
