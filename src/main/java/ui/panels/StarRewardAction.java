/*
 * Credits one newly earned star on the victory screen. When run, it plays a sound chosen by star
 * number and finds the victory panel's stats and weekly contest children by name. Unless the
 * owning WinStarsPanel was built with coins, it adds that star's coin amount to both the stats
 * panel and the panel's left effect, then adds one point to the contest popup if that child
 * exists.
 */
package ui.panels;

import actions.Action2;
import app.assets.Assets;
import audio.SoundPlayer;
import app.panel.GamePanel;
import app.scene.effects.ContainerGroup;
import leaderboard.LeaderboardPopup;

public final class StarRewardAction extends Action2
{
    public final WinStarsPanel panel;
    public final int starIndex;
    
    public StarRewardAction(final WinStarsPanel panel, final int starIndex) {
        super();
        this.panel = panel;
        this.starIndex = starIndex;
    }

    @Override
    public final void run() {
        SoundPlayer.play(this.starIndex + 99);
        final ContainerGroup uiRoot = Assets.gamePanel;
        final int initialState = GamePanel.INITIAL_STATE;
        final VictoryPanel victoryPanel = (VictoryPanel)uiRoot.getChild("VICTORY_PANEL");
        final String[] fontNames = VictoryPanel.fontNames;
        final CoinsListener coinsListener = (CoinsListener)victoryPanel.getChild("STATS_PANEL");
        final LeaderboardPopup leaderboardPopup = (LeaderboardPopup)victoryPanel.getChild("WEEKLY_CONTEST");
        if (!this.panel.withCoins) {
            // starIndex is 1-based, so star 2 reads starIds[1].
            coinsListener.addCoins(WinStarsPanel.starIds[this.starIndex - 1]);
            victoryPanel.leftEffect.addCoins(WinStarsPanel.starIds[this.starIndex - 1]);
        }
        if (leaderboardPopup != null) {
            leaderboardPopup.addScore(1);
        }
    }
}
