/*
 * Builds the in-game overlay: a top bar and a booster bar, plus a victory background and a victory
 * panel. All four are registered by key, but only the two bars are added to the stage here.
 * layoutPanels places the bars from screen insets and ad-banner state. It runs in the constructor
 * and again on every reset, so a reused panel picks up new insets. draw renders the children first
 * and then one label layer over them.
 */
package app.panel;

import com.badlogic.gdx.graphics.g2d.Batch;

import app.image.BoosterPanel;
import app.image.UpperPanel;
import app.image.VictoryBackground;

import app.gamecore.Constants;

import app.platform2.DeferredTask;
import app.platform2.ScreenLayout;

import com.zentafen.three.game.GameMain;

import app.text.Label2;

import app.assets.Assets;

import ui.panels.VictoryPanel;

public final class GamePanel extends PanelBase {
   public static final int INITIAL_STATE = 0;
   public UpperPanel upperPanel;
   public BoosterPanel bottomPanel;
   public VictoryBackground winBackground;
   public VictoryPanel victoryPanel;

   public GamePanel() {
      this.setTransform(false);
      this.upperPanel = new UpperPanel();
      this.bottomPanel = new BoosterPanel();
      this.winBackground = new VictoryBackground();
      this.victoryPanel = new VictoryPanel();
      // Layout only needs the sizes of the panels already created, so it can run before they are
      // registered or added.
      this.layoutPanels();
      // These keys are what PanelBase's getters look up, so renaming them breaks getBottomPanel
      // and getUpperPanel.
      this.children.put("UPPER_PANEL", this.upperPanel);
      this.children.put("BOTTOM_PANEL", this.bottomPanel);
      this.children.put("WIN_BG", this.winBackground);
      this.children.put("VICTORY_PANEL", this.victoryPanel);
      this.addActor(this.upperPanel);
      this.addActor(this.bottomPanel);
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // Drawn after super.draw so that labels in this layer sit above every child.
      Label2.drawLayer(batch, "HYBRID_LAYER");
   }

   public final void layoutPanels() {
      float margin = Assets.getOffsetY();
      float bottom = -margin + ScreenLayout.getBottomOffset();
      float topShift = 70.0F - ScreenLayout.getTopInset();
      float inset = ScreenLayout.getBottomInset();
      float offset;
      float bottomY;
      // Both banner branches work out to bottom + inset - 145: inset 200 gives offset 55 and
      // bottom + 55, inset 100 gives offset 45 and bottom - 45. Without a banner, or with ads
      // removed, it is bottom - 145.
      if (!GameMain.getProfile().isAdsRemoved() && GameMain.getProfile().bannerShown) {
         if (inset > 145.0F) {
            offset = inset - 145.0F;
            bottomY = bottom + offset;
         } else {
            offset = 145.0F - inset;
            bottomY = bottom - offset;
         }
      } else {
         bottomY = bottom - 145.0F;
      }

      this.bottomPanel.setPosition(Constants.SCREEN_WIDTH / 2.0F - this.bottomPanel.getWidth() / 2.0F, bottomY);
      UpperPanel upper = this.upperPanel;
      float centerX = Constants.SCREEN_WIDTH;
      float height = Constants.WORLD_HEIGHT;
      centerX /= 2.0F;
      float upperWidth = this.upperPanel.getWidth();
      float upperHeight = this.upperPanel.getHeight();
      // The top bar's upper edge lands at world height + margin + topShift, for example 70 units
      // above the world top when the top inset is 0.
      upper.setPosition(centerX - upperWidth / 2.0F, height + margin - upperHeight + topShift);
   }

   @Override
   public final void reset() {
      super.reset();
      this.layoutPanels();
      // Detaches the victory widgets left over from the last win, so a reset starts with only the
      // two bars on stage.
      this.winBackground.remove();
      this.victoryPanel.remove();
      if (DeferredTask.pending) {
         // The flag is cleared before execute, so a pending task runs once per reset that finds it
         // set.
         DeferredTask.pending = false;
         DeferredTask.getInstance();
         DeferredTask.target.execute();
      }

      if (GameMain.getProfile().nativeAds) {
         DeferredTask.getInstance();
      }

   }
}
