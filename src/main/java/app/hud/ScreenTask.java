/*
 * Runs the remove-ads button's actions. Mode 0 offers the ads-free popup unless the settings popup
 * is open, and registers mode 1 as the pending callback. Any other mode removes the button and
 * resets whatever is on show.
 */
package app.hud;

import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.panel.GamePanel;
import app.popup.PopupManager;
import app.screens.BaseScreen;
import app.screens.GameScreen3;
import app.shop.PendingCallback;

import popup.AdsFreePopup;
import popup.SettingsPopup;

public final class ScreenTask implements Runnable {

    public final int initialIndex;
    public final AdsRemoveButton owner;

    public ScreenTask(AdsRemoveButton owner, int initialIndex) {
        this.initialIndex = initialIndex;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (initialIndex) {
            case 0:
                if (!(PopupManager.getInstance().getCurrent() instanceof SettingsPopup)) {
                    PendingCallback.setCallback(new ScreenTask(owner, 1));
                    PopupManager.getInstance().show(new AdsFreePopup());
                }
                break;
            default:
                owner.remove();
                // When the game's displayed screen is the current one, the HUD resets, along with
                // the board if the screen is exactly GameScreen3; otherwise the shared game
                // panel's victory panel is reset.
                if (GameMain.instance.getScreen() == BaseScreen.current) {
                    BaseScreen.current.getHud().reset();
                    if (BaseScreen.current.getClass().equals(GameScreen3.class)) {
                        GameScreen3.class.cast(BaseScreen.current).board.reset();
                    }
                } else {
                    GamePanel.class.cast(Assets.gamePanel).victoryPanel.reset();
                }
                break;
        }

    }
}
