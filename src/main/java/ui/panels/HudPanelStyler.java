package ui.panels;

import app.gamecore.Wallet;
import app.hud.MoneyCounter;
import app.hud.PanelLayout;
import app.hud.UpperPanel;
import app.layout.HudMetrics;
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
        int panelHeight = HudMetrics.panelHeight;
        GamePanel victoryPanel = (VictoryPanel) hudRoot.getChild("VICTORY_PANEL");
        float margin = PanelLayout.margin;
        GamePanel upperPanel = (UpperPanel) ((VictoryUpperPanel) victoryPanel.getChild("UPPER_PANEL")).getChild("UPPER_PANEL");
        float panelOffset = UpperPanel.offset;
        (moneyCounter = (MoneyCounter) upperPanel.getChild("money_item")).setMoney(Wallet.getOrInitCoins());
        coinScale = 0.7f;
        coinDuration = 0.3f;
        boolean ready = GameScreen.instance.fastMode;

        // Fast mode gives a move of 0.4 s after a 0.06 s delay; otherwise 0.8 s after 0.6 s.
        moveDuration = (ready ? 0.5f : 1.0f) * 0.8f;
        initialDelay = (ready ? 0.1f : 1.0f) * 0.6f;
    }
}
