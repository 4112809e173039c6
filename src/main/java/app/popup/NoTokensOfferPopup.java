package app.popup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.zentafen.three.game.GameMain;

import app.image.AtlasImage;
import app.shop.ShopPopup;

/**
 * Offer popup built from the no_tokens_offer atlas image.
 */
public final class NoTokensOfferPopup extends popup.BasePopup {
    
    @Override
    public final void buildUi(Group group) {
        // Shown when the special tokens offer was closed unbought: a button opens the shop, where
        // the tokens are sold too; the exit button just closes it.
        layoutOffer(group, "no_tokens_offer", createButton(GameMain.translate("no_tokens_offer_popup_btn"), 220f, new ShopAction(this)));
    }

    /**
     * The shop button: this popup closes and the shop opens.
     */
    public static final class ShopAction implements Runnable {
        public final NoTokensOfferPopup popup;

        public ShopAction(NoTokensOfferPopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            PopupManager.getInstance().close(popup);
            PopupManager.getInstance().show(new ShopPopup());
        }
    }

}
