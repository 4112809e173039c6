/*
 * Builds the shop header: a container image with the translated title and, while ads are not
 * removed, the remove-ads banner beneath it. The group is sized to the container's top, so its
 * height covers the banner space, and reset drops the banner after ads are removed.
 */
package app.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.assets.Assets;

import app.image.AtlasImage;

import app.platform2.LabelFactory;

import app.scene.effects.BaseGroup;

import app.text.Label2;

import com.zentafen.three.game.GameMain;

import popup.BasePopup;

/*
 * Shop header: the container with its title and, unless ads are removed, the
 * remove-ads banner below it.
 */
public final class ShopContentGroup extends BaseGroup {
   public AtlasImage background;
   public Label2 adsRemoveLabel;
   public AtlasImage adsRemoveBackground;
   /**
    * False only while the banner actors exist; reset checks it so the banner is removed just once,
    * and only after it was created.
    */
   public boolean compact = true;

   public ShopContentGroup() {
      this.background = new AtlasImage(Assets.popupAtlas, "shop_cont");
      // With the banner shown, the container is lifted 20 px so the banner at y 0 sits under it.
      this.background.setY(GameMain.getProfile().isAdsRemoved() ? 0.0F : 20.0F);
      Actor title = LabelFactory.createLabel(GameMain.translate("wooden_popup_title_shop"), GameMain.getText("wooden_popup_title"));
      title.setX(this.background.getWidth() / 2.0F - title.getWidth() / 2.0F);
      // The title hangs from the container's top, lowered by the shared popup title offset and
      // raised 8 px.
      title.setY(this.background.getTop() - title.getHeight() - BasePopup.getTitleOffset() + 8.0F);
      this.addActor(this.background);
      this.addActor(title);
      if (!GameMain.getProfile().isAdsRemoved()) {
         this.compact = false;
         this.adsRemoveBackground = new AtlasImage(Assets.popupAtlas, "ads_remove_cont");
         this.adsRemoveBackground.setX(this.background.getWidth() / 2.0F - this.adsRemoveBackground.getWidth() / 2.0F);
         this.adsRemoveBackground.setY(0.0F);
         this.adsRemoveLabel = LabelFactory.createLabel("wooden_popup_shop_ad_remove", Color.valueOf("fff5da"));
         this.adsRemoveLabel.setX(this.background.getWidth() / 2.0F - this.adsRemoveLabel.getWidth() / 2.0F);
         this.adsRemoveLabel.setY(this.adsRemoveBackground.getTop() - 11.0F - this.adsRemoveLabel.getHeight());
         this.addActor(this.adsRemoveBackground);
         this.addActor(this.adsRemoveLabel);
      }

      // Height runs to the container's top, so it includes the 20 px lift while the banner is
      // present.
      this.setSize(this.background.getWidth(), this.background.getTop());
   }

   // Drops the remove-ads banner once ads have been removed.
   @Override
   public final void reset() {
      if (GameMain.getProfile().isAdsRemoved() && !this.compact) {
         this.compact = true;
         this.adsRemoveBackground.remove();
         this.adsRemoveLabel.remove();
         // Lowering the container back to 0 and resizing shrinks the header by the 20 px the
         // banner used.
         this.background.setY(0.0F);
         this.setSize(this.background.getWidth(), this.background.getTop());
      }

   }
}
