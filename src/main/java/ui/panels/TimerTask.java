/*
 * Runs one of three VictoryPanel updates chosen by `action`. Action 0 ends the contest timer,
 * hides the stars bar and shows a leaderboard win popup when a reward is available. Action 1
 * refreshes the play button. Any other value refreshes the victory reward button.
 */
package ui.panels;

import app.leaderboard.ContestManager;
import app.popup.PopupManager;
import app.popup.LeaderboardWinPopup;

public final class TimerTask implements Runnable {
    public final int action;
    public final VictoryPanel victoryPanel;

    public TimerTask(VictoryPanel victoryPanel, int i) {
        this.action = i;
        this.victoryPanel = victoryPanel;
    }

    @Override
    public final void run() {
        int index = this.action;
        switch (index) {
            case 0: {
                VictoryPanel panel = this.victoryPanel;
                panel.getClass();
                // There may be no current contest, so the timer callback runs only when one
                // exists. The stars bar is hidden in both cases.
                if (ContestManager.getContest() != null) {
                    ContestManager.getContest().onTimerFinished();
                }
                panel.starsBar.setVisible(false);
                if (ContestManager.isRewardAvailable()) {
                    PopupManager.getInstance().show(new LeaderboardWinPopup());
                    String[] expectedKeys = VictoryPanel.fontNames;
                }
                return;
            }
            case 1: {
                VictoryPanel panel = this.victoryPanel;
                panel.playButton.refresh();
                return;
            }
            // Taken for every action other than 0 and 1.
            default: {
                VictoryPanel panel = this.victoryPanel;
                panel.victoryRewardButton.refresh();
                return;
            }
        }
    }
}
