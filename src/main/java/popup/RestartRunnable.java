/*
 * Dispatches PausePopup actions: kind 0 closes the pause popup, and any other kind restarts. Below
 * Constants.pauseRestartLevel, the restart logs an event, may show an ad, calls onBoardReady and
 * closes the pause popup. From that level on, it pushes a RestartConfirmPopup for the current
 * moves package when the eda flag, the level and an in-range moveKeyIndex all allow it. Otherwise
 * it logs, may show an ad and pushes a ResultPopup.
 */
package popup;

import app.gamecore.AdFrequency;
import app.gamecore.Constants;
import app.popup.PopupManager;
import app.screens.GameScreen;
import app.state.GameState;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.LevelTracker;
import shop.PackageCatalog;

public final class RestartRunnable implements Runnable {

    public final int kind;

    public final PausePopup owner;

    public RestartRunnable(PausePopup pausePopup, int i) {
        this.kind = i;
        this.owner = pausePopup;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PausePopup pausePopup = this.owner;
                pausePopup.getClass();
                PopupManager.getInstance().close(pausePopup);
                return;
            default:
                PausePopup pausePopup2 = this.owner;
                pausePopup2.getClass();
                if (GameMain.getProfile().currentLevel < Constants.pauseRestartLevel) {
                    // With both tutorialShown and musicEnabled false, the restart is logged as a
                    // failed level end; otherwise it is logged as a between-levels event.
                    if (!GameState.tutorialShown && !GameState.musicEnabled) {
                        LevelTracker.trackLevelEnd("level_pause_restart", false);
                    } else {
                        LevelTracker.trackLevelEvent("between_levels_pause_restart");
                    }
                    // The profile flag forces an interstitial on every restart; without it,
                    // AdFrequency.showIfAllowed decides.
                    if (GameMain.getProfile().getFlag("flag.ad.on.every.restart")) {
                        AdFrequency.showAd("game_restart");
                    } else {
                        AdFrequency.showIfAllowed("game_restart");
                    }
                    // This early-level path resets the board directly and closes the pause popup,
                    // with no result popup.
                    GameScreen.instance.onBoardReady();
                    PopupManager.getInstance().close(pausePopup2);
                    return;
                }
                boolean t = GameMain.getProfile().getFlag("flag.eda.on.restart");
                String[] strArr = GameState.moveKeys;
                // After PopupActionRunnable has advanced moveKeyIndex past the last key, str stays
                // null, so the confirm offer is skipped.
                int i = GameState.moveKeyIndex;
                String str = null;
                if (i < strArr.length) {
                    str = strArr[i];
                }
                if (t && GameMain.getProfile().currentLevel >= Constants.edaOfferLevel && str != null) {
                    // Returns without logging or showing an ad; those steps are left to the path
                    // that does not offer the confirmation.
                    PopupManager.getInstance().push(new RestartConfirmPopup(PackageCatalog.getPackage(str)));
                    return;
                }
                if (!GameState.tutorialShown && !GameState.musicEnabled) {
                    LevelTracker.trackLevelEnd("level_pause_restart", false);
                } else {
                    LevelTracker.trackLevelEvent("between_levels_pause_restart");
                }
                if (GameMain.getProfile().getFlag("flag.ad.on.every.restart")) {
                    AdFrequency.showAd("game_restart");
                } else {
                    AdFrequency.showIfAllowed("game_restart");
                }
                // Same logging and ad rules as the early-level path, but the restart finishes by
                // pushing a ResultPopup instead of closing the pause popup.
                PopupManager.getInstance().push(new ResultPopup());
                return;
        }
    }
}
