/*
 * Callback built by WinStarsPanel's star loop that branches on mode. Mode 0 does nothing beyond
 * touching the panel. Any other mode makes the victory panel's left effect schedule its collect,
 * and starts confetti when the level-complete confetti flag is set.
 */
package ui.panels;

import app.assets.Assets;
import app.state.GameState;
import app.input.ButtonListeners;
import com.zentafen.three.game.GameMain;

public final class VictoryCallback implements Runnable {
    public final int mode;
    public final WinStarsPanel panel;

    public VictoryCallback(final WinStarsPanel winStarsPanel, final int mode) {
        super();
        this.mode = mode;
        this.panel = winStarsPanel;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Its only effect is a NullPointerException when panel is null.
                this.panel.getClass();
                return;
            }
            default: {
                this.panel.getClass();
                final VictoryPanel victoryPanel = (VictoryPanel)Assets.gamePanel.getChild("VICTORY_PANEL");
                victoryPanel.leftEffect.scheduleCollect();
                ButtonListeners.getStarCount(GameState.comboCount);
                if (GameMain.getProfile().getFlag("flag.fountain.confetti.level.complete")) {
                    victoryPanel.startConfetti();
                }
                return;
            }
        }
    }
}
