/*
 * Builds the content of a popup that offers one package: the first reward's id picks an icon
 * region and small per-item position offsets, two labels show the multiplier and reward count, a
 * description is shrunk to fit 350 px, and a buy button shows a buy label, a coin icon and the
 * package's amount as the price. The constructor stores the package before calling buildUi, which
 * reads it throughout. Each buildUi run also sets a profile flag and moves the header 12 px right.
 */
package app.shop;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.assets.Assets;

import app.gamecore.Constants;

import app.image.AtlasImage;

import app.input.ButtonListeners;

import app.platform2.LabelFactory;

import app.popup3.NinePatchGroup;

import app.ui.DeferredAction;

import app.text.Label2;

import com.zentafen.three.game.GameMain;

import popup.BasePopup;

import shop.PackageCatalog;

/*
 * Popup that offers a single booster item: its icon, amount and description
 * and a buy button showing the coin price.
 */
public final class ItemOfferPopup extends BasePopup {
   public static final int DEFAULT_SLOT = 0;
   /**
    * Only rewards.getFirst() is read: its first value is the item id used for the icon and
    * offsets, its second the count on the amount label, while amount is the price on the buy
    * button.
    */
   public PackageCatalog.PackageInfo item;

   public ItemOfferPopup(PackageCatalog.PackageInfo item) {
      // The title key is read from the argument here, before the field is assigned.
      super(GameMain.translate(item.titleKey), 3);
      this.item = item;
      // The field must be set before this call because buildUi reads this.item on its first line
      // after clearing.
      this.buildUi(this.content);
   }

   @Override
   public final void buildUi(Group group) {
      this.clearContent();
      String itemId = this.item.rewards.getFirst().first;
      UnifiedTextureAtlas atlas = Assets.uiAtlas;
      String region;
      switch(itemId) {
      case "HAMMER_ID":
         region = "hammer_full";
         break;
      case "ARROW_ID":
         region = "arrow_full";
         break;
      case "ROCKET_ID":
         region = "rocket_full";
         break;
      case "HYPER_ID":
         region = "diamond_full";
         break;
      case "LIGHTENING_ID":
         region = "lightening_full";
         break;
      case "SHUFFLE_ID":
         region = "shuffle_full";
         break;
      case "DYNAMITE_ID":
         region = "dynamite_full";
         break;
      default:
         region = null;
      }

      Actor icon = new AtlasImage(atlas, region);
      float scale = (float)1;
      // The icon's top sits 220 px below the group's top plus half its own height; scale is 1, so
      // every "* scale" term keeps its plain value. Example: group height 600 and icon height 100
      // give 600 - 50 - 220 = 330, and a hammer then lands at 325.
      float iconY = group.getHeight() - icon.getHeight() / 2.0F - 220.0F * scale;
      // Per-item vertical nudge of the icon.
      float offsetY;
      switch(itemId) {
      case "HAMMER_ID":
         offsetY = -5.0F;
         break;
      case "HYPER_ID":
         offsetY = 5.0F;
         break;
      case "LIGHTENING_ID":
         offsetY = -10.0F;
         break;
      case "SHUFFLE_ID":
      case "DYNAMITE_ID":
         offsetY = -20.0F;
         break;
      default:
         offsetY = 0.0F;
      }

      icon.setY(iconY + offsetY * scale);
      // The icon is centred horizontally before its per-item shift. Example: group width 480 and
      // icon width 100 give 190, and HYPER_ID moves it to 205.
      float iconX = group.getWidth() / 2.0F - icon.getWidth() / 2.0F - 0.0F * scale;
      float offsetX;
      switch(itemId) {
      case "HYPER_ID":
         offsetX = 15.0F;
         break;
      case "LIGHTENING_ID":
         offsetX = 20.0F;
         break;
      default:
         offsetX = 0.0F;
      }

      icon.setX(iconX + offsetX * scale);
      Actor multLabel = LabelFactory.createLabel("wooden_popup_shop_item_x_mult", Constants.TEXT_COLOR);
      Actor amountLabel = LabelFactory.createLabel((new StringBuilder("")).toString() + this.item.rewards.getFirst().second, GameMain.getText("wooden_popup_shop_item_amount"), Constants.TEXT_COLOR);
      // Both labels are centred on the amount label's width, so the multiplier starts 55 px and
      // the count 80 px right of that point, 25 px apart. The count also sits 5 px lower, and both
      // get the same per-item offsets from Assets.
      float labelX = group.getWidth() / 2.0F - amountLabel.getWidth() / 2.0F + 55.0F * scale;
      labelX += Assets.getItemOffsetX(itemId) * scale;
      float labelY = group.getHeight() - 290.0F * scale;
      labelY += Assets.getItemOffsetY(itemId) * scale;
      multLabel.setX(labelX);
      multLabel.setY(labelY);
      labelX = group.getWidth() / 2.0F - amountLabel.getWidth() / 2.0F + 80.0F * scale;
      labelX += Assets.getItemOffsetX(itemId) * scale;
      labelY = group.getHeight() - 295.0F * scale;
      labelY += Assets.getItemOffsetY(itemId) * scale;
      amountLabel.setX(labelX);
      amountLabel.setY(labelY);
      Group descriptionGroup = new Group();
      Label2 description = LabelFactory.createLabel(GameMain.translate(this.item.descKey), GameMain.getText("item_shop_popup_desc"), Constants.TEXT_COLOR);
      description.setAlignment(1);
      description.setOrigin(1);
      // Validating and packing first gives the label its text size, which the group's size,
      // centring and width check below rely on.
      description.validate();
      description.pack();
      descriptionGroup.addActor(description);
      descriptionGroup.setSize(description.getWidth(), description.getHeight());
      // A centred origin makes the later scale-down shrink toward the middle of the text, not its
      // corner.
      descriptionGroup.setOrigin(1);
      descriptionGroup.setX(group.getWidth() / 2.0F - description.getWidth() / 2.0F);
      descriptionGroup.setY(group.getHeight() - 420.0F * scale);
      // Text wider than 350 px is shrunk to exactly 350. Example: a 500 px description gets scale
      // 350 / 500 = 0.7.
      if (description.getWidth() > 350.0F) {
         descriptionGroup.setScale(350.0F / description.getWidth());
      }

      NinePatch patch = Assets.uiAtlas.createPatch("action_button");
      Group buttonContent = new Group();
      Actor buyLabel = LabelFactory.createLabel(GameMain.translate("wooden_popup_shop_item_buy"), GameMain.getText("wooden_popup_shop_item_price"));
      float buyWidth = buyLabel.getWidth();
      // The button background is 220 px wider than the buy label, leaving room for the coin and
      // price, and as tall as the label.
      Actor buttonBackground = new NinePatchGroup(patch, buyWidth + 220.0F, buyLabel.getHeight());
      String coinAtlas = this.atlasKey;
      Actor coin = new AtlasImage(coinAtlas, "coin");
      Actor priceLabel = LabelFactory.createLabel((new StringBuilder("")).toString() + this.item.amount, GameMain.getText("wooden_popup_shop_item_price"));
      // Align value 1 places the label's centre 12 px above the button's middle; the price label
      // uses the same line.
      buyLabel.setY(buttonBackground.getHeight() / 2.0F - -12.0F * scale, 1);
      coin.setY(buttonBackground.getHeight() / 2.0F - coin.getHeight() / 2.0F - 3.0F * scale);
      // The coin follows the buy label with a 4 px gap, and the price starts 6 px before the
      // coin's right edge, so the two overlap slightly.
      coin.setX(buyLabel.getRight() + 4.0F * scale);
      priceLabel.setY(buttonBackground.getHeight() / 2.0F - -12.0F * scale, 1);
      priceLabel.setX(coin.getRight() + -6.0F * scale);
      buttonContent.addActor(buyLabel);
      buttonContent.addActor(coin);
      buttonContent.addActor(priceLabel);
      // The row's width ends at the price label's right edge, which lets it be centred inside the
      // background.
      buttonContent.setWidth(priceLabel.getRight());
      buttonContent.setX(buttonBackground.getWidth() / 2.0F - buttonContent.getWidth() / 2.0F);
      Group button = new Group();
      button.addActor(buttonBackground);
      button.addActor(buttonContent);
      button.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
      // The click is tagged with the package key and the popup title, and hands DeferredAction
      // code 28 with this popup.
      ButtonListeners.onClick(button, this.item.key, "popup(" + this.title + ")", new DeferredAction(this, 28));
      button.setY(-5.0F);
      button.setX(group.getWidth() / 2.0F - button.getWidth() / 2.0F);
      // Actors added later draw on top, so the button covers anything it overlaps.
      group.addActor(icon);
      group.addActor(multLabel);
      group.addActor(amountLabel);
      group.addActor(descriptionGroup);
      group.addActor(button);
      GameMain.getProfile().setFlag("flag.item.price.offer", true);
      this.headerActor.moveBy(12.0F, 0.0F);
   }
}
