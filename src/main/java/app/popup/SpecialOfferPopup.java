package app.popup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import app.image.AtlasImage;
import app.assets.Assets;
import app.image.ClickableImage;
import app.shop.PendingCallback;
import app.ui.DeferredAction;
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
        AtlasImage offer = new AtlasImage(Assets.uiAtlas, "special_offer");
        // The PvP tokens offer with its price button: a purchase (ActionRunnable 7, then
        // PurchaseListener) first runs the pending callback, which marks the offer claimed, then
        // closes the popups and shows the tokens in a coins popup.
        PriceButton buyButton = new PriceButton(ShopCatalog.findItem("pvp.tournament.tokens"));
        PendingCallback.setCallback(new ClaimAction(this));
        ClickableImage exitButton = new ClickableImage(getPopupAtlas(atlasKey), "exit_btn", new DeferredAction(this, 26));
        contentRoot.setSize(offer.getWidth(), offer.getHeight());
        buyButton.setPosition(offer.getWidth() / 2f, 20f, Align.bottom);
        exitButton.setPosition(offer.getWidth() - exitButton.getWidth() - 10f, offer.getHeight() - exitButton.getHeight() - 10f);
        contentRoot.addActor(offer);
        contentRoot.addActor(buyButton);
        contentRoot.addActor(exitButton);
        centerGroup(contentRoot);
        contentRoot.setOrigin(Align.center);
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
