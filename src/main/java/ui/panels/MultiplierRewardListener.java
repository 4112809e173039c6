/*
 * Handles the rewarded-ad result for MoneyMultiplierButton. On close it hides the button and sets
 * readyFlag again, so act may show it later. On a reward it hides the button and clears readyFlag.
 * It then adds watchCount coins to the wallet under the given placement and the same amount to the
 * stats panel. Finally it points the victory panel's scorePanel coin burst between the stats
 * panel's coin and the money counter, then schedules TimerTask 2 half a second later.
 */
package ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.teskin.vanEvents.ItemTransactionEvent;
import app.assets.Assets;
import app.platform2.AdHelper;
import app.gamecore.Wallet;
import app.panel.GamePanel;
import app.hud.PanelLayout;
import app.hud.UpperPanel;
import app.hud.MoneyCounter;
import app.scene.effects.ContainerGroup;
import app.scene.effects.CoinBurstEffect;

public final class MultiplierRewardListener implements AdHelper.Listener {
   public final MoneyMultiplierButton button;
   public final String placement;

   public MultiplierRewardListener(MoneyMultiplierButton button, String placement) {
      this.button = button;
      this.placement = placement;
   }

   @Override
   public final void onClosed() {
      this.button.setVisible(false);
      this.button.readyFlag = true;
   }

   @Override
   public final void onRewarded() {
      this.button.setVisible(false);
      MoneyMultiplierButton button = this.button;
      // Cleared before paying, so the next act cannot show the button again for this reward.
      button.readyFlag = false;
      Wallet.addCoins(button.watchCount, ItemTransactionEvent.Placement.level_end_rv, this.placement);
      ContainerGroup gamePanel = Assets.gamePanel;
      int state = GamePanel.INITIAL_STATE;
      VictoryPanel victoryPanel = (VictoryPanel)gamePanel.getChild("VICTORY_PANEL");
      String[] fontNames = VictoryPanel.fontNames;
      VictoryScorePanel statsPanel = (VictoryScorePanel)victoryPanel.getChild("STATS_PANEL");
      float topOffset = PanelLayout.topOffset;
      VictoryUpperPanel upperPanel = (VictoryUpperPanel)victoryPanel.getChild("UPPER_PANEL");
      ContainerGroup upperContent = (UpperPanel)upperPanel.getChild("UPPER_PANEL");
      float moneyItemOffset = UpperPanel.moneyItemOffset;
      Actor moneyItem = (MoneyCounter)upperContent.getChild("money_item");
      float statsX = statsPanel.getX();
      float coinX = statsPanel.getChild("COIN").getX() + statsX;
      // Coin center in panel space is stats position + coin position + half the coin size. With
      // stats at (40, 300) and a 50x50 coin at (10, 20), this gives (75, 345).
      float coinCenterX = statsPanel.getChild("COIN").getWidth() / 2.0F + coinX;
      float statsY = statsPanel.getY();
      float coinY = statsPanel.getChild("COIN").getY() + statsY;
      float coinCenterY = statsPanel.getChild("COIN").getHeight() / 2.0F + coinY;
      // The money point adds fixed 20/25 px insets to the upper panel position, the same as in
      // VictoryPanel.refresh.
      float upperX = upperPanel.getX() + 20.0F;
      float moneyX = moneyItem.getX() + upperX;
      float upperY = upperPanel.getY() + 25.0F;
      float moneyY = moneyItem.getY() + upperY;
      statsPanel.addCoins(this.button.watchCount);
      // ScorePanel is a HudPanelStyler, and it can be used here as a CoinBurstEffect.
      CoinBurstEffect burst = victoryPanel.scorePanel;
      burst.centerX = coinCenterX;
      burst.centerY = coinCenterY;
      burst.originX = moneyX;
      burst.originY = moneyY;
      // The delay runs among the burst layer's own actions, so it only counts down while that
      // layer is acting inside the victory panel.
      burst.layer.addAction(Actions.delay(0.5F, Actions.run(new TimerTask(victoryPanel, 2))));
   }
}
