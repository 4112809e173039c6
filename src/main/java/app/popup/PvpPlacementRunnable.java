/*
 * Runs one of the tournament follow-ups chosen by mode. Mode 0 empties the request's pending list.
 * Every other mode closes the request popup, grants the placement reward, resets the tournament
 * and returns to the base screen; modes other than 1 also queue a coins popup for that reward.
 * Both closing modes empty the tournament board's item list and id map when a tournament screen
 * exists.
 */
package app.popup;

import com.zentafen.three.game.GameMain;
import com.teskin.vanEvents.ItemTransactionEvent;
import app.contest.RewardTable;
import app.screens.BaseScreen;
import app.screens.BaseScreen2;
import app.screens.TournamentScreen;
import app.effects4.RequestTask;
import app.effects4.TaskScheduler;
import app.tournament.TournamentState;
import app.ui.TournamentBoard;

public final class PvpPlacementRunnable implements Runnable {
    public final int mode;
    public final TournamentRequest request;

    public PvpPlacementRunnable(TournamentRequest request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
                request.pending.clear();
                return;
            case 1:
                PopupManager.getInstance().close(request);
                // The reward is read from TournamentState.current before reset() runs, and it is
                // granted only when one exists.
                RewardTable reward = TournamentState.current.getReward();
                if (reward != null) {
                    reward.grantRewards(ItemTransactionEvent.Placement.pvp);
                }
                TournamentState.reset();
                // Away from the base screen this moves to the next screen; already on it, only the
                // HUD is reset.
                if (GameMain.getCurrentScreen().getClass() != BaseScreen.class) {
                    BaseScreen.showNext();
                } else {
                    BaseScreen.current.getHud().reset();
                }
                TournamentScreen screen = TournamentScreen.instance;
                if (screen != null) {
                    TournamentBoard board = screen.board;
                    board.items.clear();
                    board.itemsById.clear();
                }
                return;
            default:
                PopupManager.getInstance().close(request);
                RewardTable reward2 = TournamentState.current.getReward();
                if (reward2 != null) {
                    reward2.grantRewards(ItemTransactionEvent.Placement.pvp);
                }
                TournamentState.reset();
                if (GameMain.getCurrentScreen().getClass() != BaseScreen.class) {
                    BaseScreen.showNext();
                } else {
                    BaseScreen.current.getHud().reset();
                }
                // The coins popup is built with the same reward value read before the reset and is
                // queued through TaskScheduler instead of being shown directly.
                TaskScheduler.enqueue(new RequestTask(new CoinsPopup(reward2)));
                TournamentScreen screen2 = TournamentScreen.instance;
                if (screen2 != null) {
                    TournamentBoard board2 = screen2.board;
                    board2.items.clear();
                    board2.itemsById.clear();
                }
                return;
        }
    }
}
