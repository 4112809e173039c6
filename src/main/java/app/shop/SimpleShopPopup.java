/*
 * Shop sheet that fits between the HUD's bottom and upper panels instead of using a fixed height.
 * buildUi clears the shared PendingCallback, uses ShopContentGroup as the header, and puts the
 * item list straight into the scroll pane as the animated root with no loader. The show, hide and
 * release hooks reset the HUD after the base handling, and the static flag marks while the sheet
 * is shown.
 */
package app.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.hud.PanelLayout;

import app.menu.MainMenuScreen;

import widgets.ShopItemList;

import app.platform2.ScreenLayout;

import app.scene.effects.ContainerGroup;

import app.screens.BaseScreen;
import app.screens.GameScreen2;

import com.zentafen.three.game.GameMain;

import popup.ActionTask;

/*
 * Shop sheet laid out between the current screen's bottom and upper panels.
 */
public final class SimpleShopPopup extends ShopPopup {
   /**
    * Set true in onShown and false in onBack.
    */
   public static boolean paused;

   public SimpleShopPopup() {
      BaseScreen screen = BaseScreen.current;
      screen.refreshBoard();
   }

   @Override
   public final void buildUi(Group group) {
      this.popupScale = 0.8F;
      // Clears the shared pending callback and its flags the same way runAndClear does, but
      // without running the callback.
      PendingCallback callback = PendingCallback.getInstance();
      callback.data = null;
      callback.flags = 0;
      ContainerGroup hud = BaseScreen.current.getHud();
      float topOffset = PanelLayout.topOffset;
      ContainerGroup bottomPanel = (ContainerGroup)hud.getChild("BOTTOM_PANEL");
      ContainerGroup upperPanel = (ContainerGroup)hud.getChild("UPPER_PANEL");
      float bannerHeight = ScreenLayout.getBannerHeight();
      boolean adsRemoved = GameMain.getProfile().isAdsRemoved();
      // The sheet starts at the bottom panel's top, lowered by the banner height while ads are
      // shown, and ends at the upper panel's bottom. Example: panel top 100, banner 50 and upper
      // panel at 700 give y 50 and height 650.
      float top = bottomPanel.getTop();
      if (!adsRemoved) {
         top -= bannerHeight;
      }

      group.setY(top);
      group.setHeight(upperPanel.getY() - top);
      group.setWidth(480.0F);
      group.setOrigin(1);
      ShopContentGroup header = new ShopContentGroup();
      header.setPosition(group.getWidth() / 2.0F - header.getWidth() / 2.0F, group.getHeight() - header.getHeight());
      // Header space is the header height minus 20, and 35 less again once ads are removed.
      float headerHeight = header.getHeight() - 20.0F + (GameMain.getProfile().isAdsRemoved() ? -35.0F : 0.0F);
      this.listContent = new ShopItemList(group, 0.0F);
      // The list is the animated root from the start, so onShown pops its items in directly.
      this.contentRoot = this.listContent;
      this.scrollPane = new ScrollPane(this.listContent);
      float contentHeight = this.listContent.getHeight();
      float groupHeight = group.getHeight();
      float scale = (float)1;
      float paneHeight = Math.min(contentHeight, groupHeight - headerHeight * scale);
      float paneY = group.getHeight() - headerHeight * scale - paneHeight;
      this.scrollPane.setHeight(paneHeight);
      this.scrollPane.setWidth(group.getWidth());
      this.scrollPane.setY(paneY);
      group.addActor(this.scrollPane);
      group.addActor(header);
   }

   @Override
   public final boolean onBack() {
      // Gdx.app.postRunnable runs ActionTask 7 on the render thread before the next frame, after
      // this back handling has finished.
      Gdx.app.postRunnable(new ActionTask(7));
      paused = false;
      super.onBack();
      return true;
   }

   @Override
   public final void onRelease() {
      super.onRelease();
      BaseScreen.current.getHud().reset();
   }

   @Override
   public final void onHide() {
      super.onHide();
      BaseScreen.current.getHud().reset();
   }

   @Override
   public final void onShown() {
      super.onShown();
      BaseScreen.current.getHud().reset();
      paused = true;
      // The exact class match excludes subclasses of GameScreen2; on that screen the HUD is cast
      // to MainMenuScreen to show home and hide the leaderboard button.
      if (BaseScreen.current.getClass() == GameScreen2.class) {
         MainMenuScreen.BottomPanel bottomPanel = ((MainMenuScreen)BaseScreen.current.getHud()).bottomPanel;
         bottomPanel.homeButton.setVisible(true);
         bottomPanel.leaderboardButton.setVisible(false);
      }

   }

   @Override
   public final void refresh() {
   }
}
