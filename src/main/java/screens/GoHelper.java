package screens;

import com.zentafen.three.game.GameMain;

import app.popup.PopupManager;
import app.screens.BaseScreen;

/**
 * The "go" buttons of the holiday race popups (ButtonAction 4, 6, 7, 9 and 11): the race goes on
 * while the player plays, so the popups close and the player is taken back to the menu screen to
 * play the next level.
 */
public final class GoHelper {

    private GoHelper() {
    }

    public static void goBack() {
        PopupManager.getInstance().dismiss();
        if (BaseScreen.current == null || GameMain.getCurrentScreen() != BaseScreen.current) {
            BaseScreen.showNext();
        }
    }
}
