/*
 * Action for star n, from 1 up: plays sound n + 99, then adds StarsPanel.starIds[n - 1] coins to
 * the victory stats panel and to the left coin effect; n must be at least 1.
 */
package ui.panels;

import app.panel.GamePanel;
import app.assets.Assets;
import audio.SoundPlayer;
import actions.Action2;

public final class LevelStatsTask extends Action2 {
   public final int level;

   public LevelStatsTask(int level) {
      this.level = level;
   }

   @Override
   public final void run() {
      SoundPlayer.play(this.level + 99);
      VictoryPanel victoryPanel = ((GamePanel)Assets.gamePanel).victoryPanel;
      String[] fontNames = VictoryPanel.fontNames;
      ((VictoryScorePanel)victoryPanel.getChild("STATS_PANEL")).addCoins(StarsPanel.starIds[this.level - 1]);
      victoryPanel.leftEffect.addCoins(StarsPanel.starIds[this.level - 1]);
   }
}
