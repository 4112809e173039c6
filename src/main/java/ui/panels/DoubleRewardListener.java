/*
 * Handles the rewarded-ad result for the X2 button. Unless isFree is set, it pays the button's
 * rewardTotal as coins and adds the same amount to the stats panel and the left coin effect. It
 * then schedules TimerTask 1 one second later. If a weekly contest popup is showing, the popup is
 * rebuilt with the button's multiplier as score. A close without a reward does nothing.
 */
package ui.panels;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.teskin.vanEvents.ItemTransactionEvent;
import app.assets.Assets;
import app.tournament.TournamentState;
import app.platform2.AdHelper;
import app.gamecore.Wallet;
import app.panel.GamePanel;
import app.scene.effects.ContainerGroup;
import app.leaderboard.ContestManager;
import leaderboard.LeaderboardPopup;

public final class DoubleRewardListener implements AdHelper.Listener {
   public final DoubleRewardButton button;
   public final boolean isFree;

   public DoubleRewardListener(DoubleRewardButton button, boolean isFree) {
      this.button = button;
      this.isFree = isFree;
   }

   @Override
   public final void onClosed() {
   }

   @Override
   public final void onRewarded() {
      ContainerGroup gamePanel = Assets.gamePanel;
      int state = GamePanel.INITIAL_STATE;
      VictoryPanel victoryPanel = (VictoryPanel)gamePanel.getChild("VICTORY_PANEL");
      String[] fontNames = VictoryPanel.fontNames;
      VictoryScorePanel statsPanel = (VictoryScorePanel)victoryPanel.getChild("STATS_PANEL");
      LeaderboardPopup contestPopup = (LeaderboardPopup)victoryPanel.getChild("WEEKLY_CONTEST");
      // isFree skips only the coin steps; the contest, tournament and hide steps still run.
      if(!this.isFree) {
         Wallet.addCoins(this.button.rewardTotal, ItemTransactionEvent.Placement.level_end_rv, "victroy_x2_rv");
         statsPanel.addCoins(this.button.rewardTotal);
         victoryPanel.leftEffect.addCoins(this.button.rewardTotal);
         this.button.addAction(Actions.delay(1.0F, Actions.run(new TimerTask(victoryPanel, 1))));
      }

      // A null child means no contest popup is on screen, so there is nothing to replace.
      if(contestPopup != null) {
         contestPopup.remove();
         // showWeeklyContest stores the new popup under "WEEKLY_CONTEST", so the cast lookup below
         // gets the new popup, not the removed one.
         victoryPanel.showWeeklyContest(1.5F, this.button.multiplier);
         ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_WATCHED_REWARDED");
         ((LeaderboardPopup)victoryPanel.getChild("WEEKLY_CONTEST")).addScore(this.button.multiplier);
      }

      TournamentState.onRewardedAdWatched();
      // Hidden after every reward, free or not.
      this.button.setVisible(false);
   }
}
