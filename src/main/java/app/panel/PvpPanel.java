/*
 * Builds the PvP-mode overlay of a top bar and a booster bar and adds both to the stage under the
 * same keys the base getters use. layoutPanels places them at construction and again on each
 * reset. draw renders the children and then one label layer above them.
 */
package app.panel;

import app.image.BoosterPanel2;
import app.image.PvpTopPanel;

import app.gamecore.Constants;

import app.platform2.ScreenLayout;

import com.zentafen.three.game.GameMain;

import app.text.Label2;

import app.assets.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class PvpPanel extends PanelBase {
   public PvpTopPanel upperPanel;
   public BoosterPanel2 bottomPanel;

   public PvpPanel() {
      this.setTransform(false);
      this.upperPanel = new PvpTopPanel();
      this.bottomPanel = new BoosterPanel2();
      this.layoutPanels();
      this.children.put("UPPER_PANEL", this.upperPanel);
      this.children.put("BOTTOM_PANEL", this.bottomPanel);
      this.addActor(this.upperPanel);
      this.addActor(this.bottomPanel);
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      Label2.drawLayer(batch, "BATCH_PVP_DRAW_LABEL");
   }

   public final void layoutPanels() {
      float margin = Assets.getOffsetY();
      // The bottom bar starts 76 units above the margin-adjusted bottom offset. While ads are not
      // removed, the bottom inset is added on top, so an inset of 50 raises it to 126 units above
      // that offset.
      float bottomY = -margin + ScreenLayout.getBottomOffset() + 76.0F;
      ScreenLayout.getTopInset();
      float inset = ScreenLayout.getBottomInset();
      if (!GameMain.getProfile().isAdsRemoved()) {
         bottomY += inset;
      }

      this.bottomPanel.setPosition(Constants.SCREEN_WIDTH / 2.0F - this.bottomPanel.getWidth() / 2.0F, bottomY, 10);
      PvpTopPanel upper = this.upperPanel;
      float centerX = Constants.SCREEN_WIDTH;
      float height = Constants.WORLD_HEIGHT;
      centerX /= 2.0F;
      float upperWidth = this.upperPanel.getWidth();
      float topInset = ScreenLayout.getTopInset();
      float upperHeight = this.upperPanel.getHeight();
      // The top bar's upper edge sits 5 units below the world top plus margin, minus the top
      // inset.
      upper.setPosition(centerX - upperWidth / 2.0F, height + margin - topInset - upperHeight - 5.0F, 12);
   }

   @Override
   public final void reset() {
      super.reset();
      // The base reset runs first, then this re-layout, so the positions reflect the current
      // insets and ad state.
      this.layoutPanels();
   }
}
