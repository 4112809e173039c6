package app.popup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.image.AtlasImage;
import app.image.ClickableImage;
import app.shop.ShopPopup;
import app.ui.DeferredAction;

/**
 * Offer popup built from the no_tokens_offer atlas image.
 */
public final class NoTokensOfferPopup extends popup.BasePopup {
    
    @Override
    public final void buildUi(Group group) {
        AtlasImage offer = new AtlasImage(Assets.uiAtlas, "no_tokens_offer");
        // Shown when the special tokens offer was closed unbought: a button opens the shop, where
        // the tokens are sold too; the exit button just closes it.
        Actor shopButton = createButton(GameMain.translate("no_tokens_offer_popup_btn"), 220f, new ShopAction(this));
        ClickableImage exitButton = new ClickableImage(getPopupAtlas(atlasKey), "exit_btn", new DeferredAction(this, 26));
        group.setSize(offer.getWidth(), offer.getHeight());
        shopButton.setPosition(offer.getWidth() / 2f, 20f, Align.bottom);
        exitButton.setPosition(offer.getWidth() - exitButton.getWidth() - 10f, offer.getHeight() - exitButton.getHeight() - 10f);
        group.addActor(offer);
        group.addActor(shopButton);
        group.addActor(exitButton);
        centerGroup(group);
        group.setOrigin(Align.center);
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
