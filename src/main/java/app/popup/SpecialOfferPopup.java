package app.popup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.image.AtlasImage;
import app.shop.PendingCallback;
import shop.ShopCatalog;
import widgets.PriceButton;

public final class SpecialOfferPopup extends popup.BasePopup {

    public boolean claimed = false;

    /**
     * Hiding an unclaimed offer shows FollowUpPopup. built is set on every hide.
     */
    @Override
    public final void onHide() {
        built = true;
        if (!claimed) {
            PopupManager.getInstance().show(new NoTokensOfferPopup());
        }
    }

    @Override
    public final void buildUi(Group contentRoot) {
        // The PvP tokens offer with its price button: a purchase (ActionRunnable 7, then
        // PurchaseListener) first runs the pending callback, which marks the offer claimed, then
        // closes the popups and shows the tokens in a coins popup.
        PendingCallback.setCallback(new ClaimAction(this));
        layoutOffer(contentRoot, "special_offer", new PriceButton(ShopCatalog.findItem("pvp.tournament.tokens")));
    }

    /**
     * Run by the purchase of the offer before the popups close.
     */
    public static final class ClaimAction implements Runnable {
        public final SpecialOfferPopup popup;

        public ClaimAction(SpecialOfferPopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            popup.claimed = true;
        }
    }
}
