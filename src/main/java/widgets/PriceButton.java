/*
 * Builds a buy button: a nine-patch background with a price label and a currency label beside it,
 * the pair centred, and a click handler bound to an ActionRunnable for the item. The background
 * width is measured from the champion bundle's price plus this item's currency text. Only after
 * that is the label switched to this item's own price and the pair laid out again.
 */
package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.hud.ActionRunnable;
import app.assets.Assets;
import app.input.ButtonListeners;
import com.zentafen.three.game.GameMain;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import shop.ShopCatalog;
import shop.ShopItem;
import app.text.Label2;

public final class PriceButton extends BaseGroup {

    public final static int DEFAULT_MODE = 0;

    public PriceButton(ShopItem item) {
        StringBuilder coinsText = new StringBuilder();
        ShopCatalog.refresh();
        // The button is first sized for the champion bundle's price, then shows this item's price.
        Label2 defaultP = LabelFactory.createLabel(androidx.activity.a_2.c(coinsText, ShopCatalog.findItem("bundle.champion").price, ""), GameMain.getText("shop_buy_btn_price"), Color.valueOf("fff5da"), "ShopItemComp");
        Actor currencyB = LabelFactory.createLabel(androidx.activity.a_2.c(new StringBuilder(), item.currency, ""), GameMain.getText("shop_buy_btn_currency"), Color.valueOf("fff5da"), "ShopItemComp");
        defaultP.setX(0);
        defaultP.setY(0);
        currencyB.setX(defaultP.getRight() + (5));
        currencyB.setY(defaultP.getY());
        // The width is champion price width + 5 + currency width + 10; for example, 60, 30 gives
        // 105.
        Actor btn = new NinePatchGroup(Assets.atlas.createPatch("money_btn"), currencyB.getRight() + (10), 0);
        defaultP.setText(item.price);

        // pack resizes the label to the new price text, so the layout that follows uses its real
        // width.
        defaultP.pack();
        defaultP.setX(0);
        defaultP.setY(0);
        currencyB.setX(defaultP.getRight() + (5));
        currencyB.setY(defaultP.getY());

        // With the price at x 0, currencyB.getRight() is the pair's total width, so this x centres
        // the pair. A 105-wide button and an 80-wide pair start the price at 12.5.
        defaultP.setPosition(btn.getWidth() / 2 - currencyB.getRight() / 2, 1 * 0.0F + (btn.getHeight() / 2 - defaultP.getHeight() / 2));
        currencyB.setPosition(defaultP.getRight() + (5), defaultP.getY());

        this.setSize(btn.getWidth(), btn.getHeight());
        this.addActor(btn);
        this.addActor(defaultP);
        this.addActor(currencyB);
        // The click is registered with a text built from the price and an ActionRunnable carrying
        // 7, this button and the item.
        ButtonListeners.onClick(this, androidx.activity.a_2.c(new StringBuilder().append("buy("), item.price, ")"), new ActionRunnable(7, this, item));
    }

}
