package ui.panels;

import app.gamecore.Wallet;
import app.hud.MoneyCounter;
import app.hud.PanelLayout;
import app.hud.UpperPanel;
import app.scene.effects.CoinBurstEffect;
import app.panel.GamePanel;
import app.screens.GameScreen;
import app.assets.Assets;

public class HudPanelStyler extends CoinBurstEffect {

    /**
     * Points the coin burst at the money counter inside the victory panel's upper panel, and shows
     * the current coin total before it starts.
     */
    public final void applyPanelStyle() {
        reset();
        GamePanel hudRoot = Assets.gamePanel;
        VictoryPanel victoryPanel = (VictoryPanel) hudRoot.getChild("VICTORY_PANEL");
        float margin = PanelLayout.topOffset;
        UpperPanel upperPanel = (UpperPanel) ((VictoryUpperPanel) victoryPanel.getChild("UPPER_PANEL")).getChild("UPPER_PANEL");
        float panelOffset = UpperPanel.moneyItemOffset;
        (config = (MoneyCounter) upperPanel.getChild("money_item")).setMoney(Wallet.getOrInitCoins());
        coinScale = 0.7f;
        coinDuration = 0.3f;
        boolean ready = GameScreen.instance.timeScale > 1f;

        // Fast mode gives a move of 0.4 s after a 0.06 s delay; otherwise 0.8 s after 0.6 s.
        moveDuration = (ready ? 0.5f : 1.0f) * 0.8f;
        initialDelay = (ready ? 0.1f : 1.0f) * 0.6f;
    }

    /**
     * The win coins of one more star: that many coins pop up around the burst's centre (as many
     * as the 100 slots still hold), each worth one coin on the money counter when it arrives.
     */
    public final void addCoins(int coins) {
        totalCount = 1;
        spawnCoins(Math.min(coins, 100 - activeCount));
    }
}
