/*
 * Full-screen shop popup. buildUi sizes the content group, puts a scroll pane under a header of
 * container, title, exit button and, while ads are shown, the remove-ads banner, and adds a loader
 * actor that is registered with a ScrollLayoutTask to swap the item list in. onShown hides the
 * game board and victory panel, saves the profile state and pops the first content in; onBack
 * restores visibility. Both onBack and onHide write the saved state back, and onRelease captures
 * it again.
 */
package app.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import app.assets.Assets;

import app.image.AtlasImage;

import app.input.ButtonListeners;

import widgets.ShopItemList;
import widgets.ShopSlotList;

import app.panel.GamePanel;


import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;

import app.scene.effects.BaseGroup;
import app.scene.effects.TypedGroup;

import app.screens.BaseScreen;
import app.screens.GameScreen;

import app.ui.DeferredAction;

import app.widget.PopInAction;

import board.BoardGroup;

import com.zentafen.three.game.GameMain;

import popup.BasePopup;

/*
 * Shop popup with a scrollable list of offers, a title, an exit button and,
 * unless ads are removed, the remove-ads banner.
 */
public class ShopPopup extends BasePopup {
   public static final int DEFAULT_SLOT = 0;
   /**
    * Profile state captured in onShown and onRelease and written back in onBack and onHide.
    */
   public int
      savedValue;
   public BaseGroup contentRoot;
   public ScrollPane scrollPane;
   public ShopSlotList scrollContent;
   public ShopItemList listContent;

   @Override
   public void buildUi(Group group) {
      this.popupScale = 0.9F;
      // The group is made taller by twice the offset and moved down by half of it, so it extends
      // equally above and below. Example: an offset of 20 gives height 840 at y -20.
      float padding = (float)2 * Assets.getOffsetY();
      group.setY(-padding / 2.0F);
      group.setHeight(800.0F + padding);
      group.setWidth(480.0F);
      group.setOrigin(1);
      // Header space is 128 px plus the top inset, 35 px less when the banner is hidden.
      float headerHeight = 128.0F + (GameMain.getProfile().isAdsRemoved() ? -35.0F : 0.0F) + ScreenLayout.getTopInset();
      this.scrollContent = new ShopSlotList(group);
      this.listContent = new ShopItemList(group, ScreenLayout.getBottomInset());
      // The slot list is what onShown animates; the item list only enters the pane later through
      // ScrollLayoutTask.
      this.contentRoot = this.scrollContent;
      this.scrollPane = new ScrollPane(this.scrollContent);
      float contentHeight = this.scrollContent.getHeight();
      float groupHeight = group.getHeight();
      float scale = (float)1;
      // The pane is no taller than its content and no taller than the space under the header, and
      // its top touches the header. Example: 800 height, 128 header and 1000 px content give
      // height 672 at y 0.
      float paneHeight = Math.min(contentHeight, groupHeight - headerHeight * scale);
      float paneY = group.getHeight() - headerHeight * scale - paneHeight;
      this.scrollPane.setHeight(paneHeight);
      this.scrollPane.setWidth(group.getWidth());
      this.scrollPane.setY(paneY);
      group.addActor(this.scrollPane);
      float topInset = ScreenLayout.getTopInset();
      Actor container = new AtlasImage(Assets.popupAtlas, "shop_cont");
      container.setX(group.getWidth() / 2.0F - container.getWidth() / 2.0F);
      container.setY(group.getHeight() - container.getHeight() - scale * 5.0F - topInset);
      Actor title = LabelFactory.createLabel(GameMain.translate("shop_title"), GameMain.getText("popup_title"));
      title.setX(group.getWidth() / 2.0F - title.getWidth() / 2.0F);
      title.setY(group.getHeight() - title.getHeight() - BasePopup.getTitleOffset() * scale - topInset);
      Actor adsContainer = new AtlasImage(Assets.popupAtlas, "ads_remove_cont");
      adsContainer.setX(group.getWidth() / 2.0F - adsContainer.getWidth() / 2.0F);
      adsContainer.setY(group.getHeight() - adsContainer.getHeight() - 100.0F * scale - topInset);
      Color adsColor = Color.valueOf("fff5da");
      Actor adsLabel = LabelFactory.createLabel("shop_remove_ads", adsColor);
      adsLabel.setX(group.getWidth() / 2.0F - adsLabel.getWidth() / 2.0F);
      adsLabel.setY(group.getHeight() - adsLabel.getHeight() - 111.0F * scale - topInset);
      Actor exitButton = new AtlasImage(Assets.uiAtlas, "exit_btn");
      ButtonListeners.onClick(exitButton, "exit_btn", "popup(SHOP)", new DeferredAction(this, 27));
      exitButton.setX(group.getWidth() / 2.0F + 195.0F * scale - exitButton.getWidth() / 2.0F);
      exitButton.setY(group.getHeight() - exitButton.getHeight() / 2.0F - 52.0F * scale - topInset);
      // The loader sits halfway down the space below the pane and receives the task that later
      // replaces it with the item list.
      TypedGroup loader = new TypedGroup(7);
      loader.setX(group.getX(1), 1);
      loader.setY(paneY / 2.0F, 1);
      ButtonListeners.onClick(loader, new ScrollLayoutTask(this, loader, group, headerHeight));
      group.addActor(container);
      group.addActor(title);
      // The banner pieces are created either way but added only while ads are shown.
      if (!GameMain.getProfile().isAdsRemoved()) {
         group.addActor(adsContainer);
         group.addActor(adsLabel);
      }

      group.addActor(exitButton);
      group.addActor(loader);
   }

   // Starts the pop-in action on every child that is still scaled to zero, one after another.
   public static void animateChildrenIn(BaseGroup group) {
      if (group != null) {
         Array children = group.getChildren();
         float delay = 0.12F;

         // Walks children from last to first, so the last child pops first. Example: three
         // zero-scaled children start after 0.12, 0.20 and 0.28 seconds; children already at scale
         // 1 are skipped and add no delay.
         for (int i = children.size; --i >= 0; ) {
            if (((Actor)children.get(i)).getScaleX() == 0.0F) {
               ((Actor)children.get(i)).addAction(Actions.delay(delay, new PopInAction()));
               delay += 0.08F;
            }
         }
      }
   }

   @Override
   public boolean onBack() {
      // Undoes what onShown hid on a game screen, then restores the saved profile state before the
      // base back handling.
      this.clearActions();
      if (GameMain.instance.getScreen() instanceof GameScreen) {
         BoardGroup.getInstance().setVisible(true);
         GamePanel panel = (GamePanel)Assets.gamePanel;
         Actor victoryPanel = panel.victoryPanel;
         if (victoryPanel.getParent() != null) {
            victoryPanel.setVisible(true);
         }
      }

      if (GameMain.instance.getScreen() instanceof BaseScreen) {
         BaseScreen.current.updateView();
      }

      GameMain.getProfile().setState(this.savedValue);
      super.onBack();
      return true;
   }

   @Override
   public void onRelease() {
      this.savedValue = GameMain.getProfile().getState();
      super.onRelease();
   }

   @Override
   public void onHide() {
      GameMain.getProfile().setState(this.savedValue);
      super.onHide();
   }

   @Override
   public void onShown() {
      if (GameMain.instance.getScreen() instanceof GameScreen) {
         BoardGroup.getInstance().setVisible(false);
         GamePanel panel = (GamePanel)Assets.gamePanel;
         Actor victoryPanel = panel.victoryPanel;
         if (victoryPanel.getParent() != null) {
            victoryPanel.setVisible(false);
         }
      }

      if (GameMain.instance.getScreen() instanceof BaseScreen) {
         BaseScreen.current.refreshBoard();
      }

      // State is saved before the base onShown runs, so onBack and onHide can restore it.
      this.savedValue = GameMain.getProfile().getState();
      super.onShown();
      animateChildrenIn(this.contentRoot);
   }
}
