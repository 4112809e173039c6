/*
 * Builds one coin package row: a container image, a label with the coin amount at a fixed x of 93,
 * and a PriceButton for the same item, both vertically centred. The label uses the "ShopItemComp"
 * layer, which ShopItemList and ShopSlotList draw after their children.
 */
package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import shop.ShopItem;

public final class CoinPackageItem extends BaseGroup {

    public CoinPackageItem(ShopItem item) {
        Actor cont = new AtlasImage(Assets.atlas, "coin_package_container");
        Actor label = LabelFactory.createLabel(androidx.activity.a_2.d("").append(item.coins).toString(), GameMain.getText("wooden_popup_shop_coin_amount"), Color.valueOf("a31215"), "ShopItemComp");
        float dpi = 1;
        label.setX(93 * dpi);
        label.setY(cont.getHeight() / 2 - label.getHeight() / 2 + 0 * dpi);
        Actor buyBtn = new PriceButton(item);
        // Right-aligns the button with a 10-unit margin inside the container's right edge.
        buyBtn.setX(cont.getWidth() - buyBtn.getWidth() - dpi * 10);
        buyBtn.setY(cont.getHeight() / 2 - buyBtn.getHeight() / 2 + 0 * dpi);
        this.setSize(cont.getWidth(), cont.getHeight());
        // A centred origin makes the zero scale set by the lists, and any later scaling, act
        // around the row's middle.
        this.setOrigin(Align.center);
        this.addActor(cont);
        this.addActor(label);
        this.addActor(buyBtn);
    }

}
