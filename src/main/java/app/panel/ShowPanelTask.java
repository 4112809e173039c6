/*
 * Runnable that steps the victory panel through its appearance. Index 0 queues a 0.15-second
 * delay, then a 0.2-second fade-in, then a new task with index 1. Any other index checks the race
 * and builds the player's avatar texture while a race exists that no entry has finished.
 */
package app.panel;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.zentafen.three.game.GameMain;

import app.assets.Assets;

import app.race.RaceHandler;

import ui.panels.VictoryPanel;

public final class ShowPanelTask implements Runnable {
   public final int index;
   public final GamePanel owner;

   public ShowPanelTask(GamePanel owner, int index) {
      this.index = index;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.index) {
      case 0:
         this.owner.victoryPanel.addAction(Actions.sequence(Actions.delay(0.15F, Actions.parallel(Actions.fadeIn(0.2F))), Actions.run(new ShowPanelTask(this.owner, 1))));
         break;
      default:
         VictoryPanel panel = this.owner.victoryPanel;
         if (!GameMain.getProfile().isAdsRemoved() && GameMain.getProfile().nativeAds && GameMain.getProfile().bannerShown) {
            Assets.getScale();
            Assets.getOffsetY();
            panel.statsPanel.getY();
         }

         // activeRace is non-null here, so beginRace returns the existing race rather than
         // creating one.
         if (RaceHandler.activeRace != null && !RaceHandler.beginRace().isActive()) {
            RaceHandler.buildAvatarTexture();
         }
      }

   }
}
