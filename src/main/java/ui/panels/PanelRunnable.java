/*
 * Runnable whose mode picks the work. Mode 0 does nothing. Any other mode schedules the victory
 * panel's left coin collect and, when the confetti profile flag is set, starts confetti.
 */
package ui.panels;

import app.panel.GamePanel;
import app.input.ButtonListeners;
import app.state.GameState;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;

public final class PanelRunnable implements Runnable {
   public final int mode;
   public final StarsPanel panel;

   public PanelRunnable(StarsPanel panel, int mode) {
      this.mode = mode;
      this.panel = panel;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         return;
      default:
         VictoryPanel victoryPanel = ((GamePanel)Assets.gamePanel).victoryPanel;
         victoryPanel.leftEffect.scheduleCollect();
         ButtonListeners.getStarCount(GameState.comboCount);
         // This is the same flag the VictoryPanel constructor checks before building
         // ConfettiEffect, so startConfetti has an effect to use as long as the flag is unchanged.
         if(GameMain.getProfile().getFlag("flag.fountain.confetti.level.complete")) {
            victoryPanel.startConfetti();
         }
      }
   }
}
