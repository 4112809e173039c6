/*
 * Runs one action for a ResultPopup, chosen by code. 0 clears closing, 1 queues code 5 only when a
 * GameScreen exists and argument is nonzero, 2 marks the popup confirmed, 3 closes it, and 4
 * replays the level. 5 applies argument as a move, and any other code starts a new LevelScreen.
 */
package popup;

import app.platform.SplashScreen;
import app.popup.PopupManager;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.screens.LevelScreen;
import app.state.GameState;
import area.AreaMapController;
import com.zentafen.three.game.GameMain;
import app.state.AppState;
import app.assets.Assets;
import sound.SoundManager;
import config.BoardConfig;
import app.input.ButtonListeners;

public final class ResultCallback implements Runnable {

    public final int action;
    public final ResultPopup popup;

    public ResultCallback(ResultPopup resultPopup, int i) {
        this.action = i;
        this.popup = resultPopup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        int i = this.action;
        ResultPopup resultPopup = this.popup;
        switch (i) {
            case 0:
                resultPopup.closing = false;
                return;
            case 1:
                if (GameScreen.instance != null) {
                    if (resultPopup.argument != 0) {
                        z = true;
                    }
                }
                ButtonListeners.runIf(z, new ResultCallback(resultPopup, 5));
                return;
            case 2:
                resultPopup.confirmed = true;
                return;
            case 3:
                // When the current screen differs from BaseScreen.current, the running game screen
                // is resumed in place and the popup's panel is reactivated; otherwise the popup is
                // only closed.
                if (GameMain.getCurrentScreen() != BaseScreen.current) {
                    SoundManager.stopAll();
                    GameScreen.instance.resume();
                    PopupManager.getInstance().close(resultPopup);
                    resultPopup.panel.activate();
                    return;
                }
                PopupManager.getInstance().close(resultPopup);
                return;
            case 4:
                // The level config and game state are reset before either path, so both restart
                // from a freshly loaded level.
                BoardConfig.loadLevel();
                GameState.reset();
                // In-place path: the existing game screen rebuilds its board and no new screen is
                // made.
                if (GameMain.getCurrentScreen() != BaseScreen.current) {
                    SoundManager.stopAll();
                    GameScreen.instance.onBoardReady();
                    PopupManager.getInstance().close(resultPopup);
                    resultPopup.panel.activate();
                    return;
                }
                if (AppState.getInstance().isActive()) {
                    GameMain.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", true).flush();
                }
                // Without loaded assets, the splash screen runs first and then code 6 (the default
                // branch), which loads game assets and starts the level.
                if (!Assets.loaded) {
                    SplashScreen.showWithCallback(new ResultCallback(resultPopup, 6));
                    return;
                }
                // Loaded path: game assets load before the map and menu assets are freed, then a
                // new LevelScreen starts and replaces the current screen.
                Assets.loadGameAssets();
                AreaMapController.getInstance().release();
                Assets.unloadMenuAssets();
                SoundManager.stopAll();
                LevelScreen levelScreen = new LevelScreen();
                levelScreen.startLevel();
                GameMain.instance.setScreenWithBatch(levelScreen);
                resultPopup.panel.activate();
                return;
            case 5:
                GameScreen.instance.applyMove(resultPopup.argument);
                return;
            default:
                Assets.loadGameAssets();
                SoundManager.stopAll();
                LevelScreen levelScreen2 = new LevelScreen();
                levelScreen2.startLevel();
                // The screen shown so far is disposed as the level screen replaces it.
                GameMain.instance.setScreenWithBatch(levelScreen2);
                resultPopup.panel.activate();
                return;
        }
    }
}
