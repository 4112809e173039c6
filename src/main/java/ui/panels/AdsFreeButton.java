/*
 * Builds a "remove ads" button from a nine-patch background, an icon and a localized label, with
 * the background widened to fit both. A click on the inner group opens the "remove.ads" shop item
 * through ActionRunnable. The constructor also registers a DispatchTask with PendingCallback;
 * RewardCallbackListener.onPurchased later calls PendingCallback.runAndClear. reset detaches the
 * button once the profile reports ads removed.
 */
package ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.input.ButtonListeners;
import app.gamecore.Constants;
import app.hud.ActionRunnable;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.shop.PendingCallback;
import shop.ShopCatalog;
import shop.ShopItem;

public final class AdsFreeButton extends BaseGroup {
   public static final int ZERO_INDEX = 0;

   public AdsFreeButton() {
      this.setTransform(false);
      NinePatch patch = Assets.uiAtlas.createPatch("blue_btn");
      NinePatchGroup background = new NinePatchGroup(patch, 0.0F, 0.0F, 0.63F);
      Actor icon = new AtlasImage(Assets.uiAtlas, "ads_free_icon");
      // Centers the icon vertically on the background and keeps it a fixed 30 px in from the left
      // edge.
      float iconY = background.getHeight() / 2.0F - icon.getHeight() / 2.0F;
      icon.setPosition(30.0F, iconY);
      Color textColor = Constants.textColor;
      GameMain game = GameMain.instance;
      Actor label = LabelFactory.createLabel("remove_ads", textColor);
      float iconWidth = icon.getWidth();
      // Width is label + icon + 10 px gap + 70 px. For a 100-wide label and a 40-wide icon this
      // gives 220, which leaves 40 px on the right after the 30 px left inset.
      background.setWidth(label.getWidth() + iconWidth + 10.0F + 70.0F);
      label.setX(icon.getRight() + 10.0F);
      // Align 1 is center, so the label's vertical middle sits 1 px above the background's middle.
      label.setY(background.getHeight() / 2.0F + 1.0F, 1);
      ScalableNonTransformableGroup group = new ScalableNonTransformableGroup();
      group.addActor(background);
      group.addActor(icon);
      group.addActor(label);
      group.setSize(background.getWidth(), background.getHeight());
      ShopItem item = ShopCatalog.findItem("remove.ads");
      PendingCallback.setCallback(new DispatchTask(this, 1));
      ButtonListeners.onClick(group, new ActionRunnable(16, this, item));
      this.addActor(group);
      this.setSize(group.getWidth(), group.getHeight());
   }

   @Override
   public final void reset() {
      // Removal only detaches the button; VictoryPanel still holds it in its field and under
      // "ADS_FREE_BTN" in its children map.
      if(GameMain.getProfile().isAdsRemoved()) {
         this.remove();
      }

   }
}
