/*
 * Runs one of three actions for the ads-free button, chosen by initialIndex. Mode 0 re-checks the
 * button on the next frame, mode 1 offers the ads-free popup, and any other value removes the
 * button and resets the HUD once the popup's pending callback fires.
 */
package app.hud;

import com.badlogic.gdx.Gdx;

import app.popup.PopupManager;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.screens.GameScreen3;
import app.shop.PendingCallback;

import popup.AdsFreePopup;
import popup.SettingsPopup;

public final class AdsFreeTask implements Runnable {

    public final int initialIndex;
    public final AdsFreeButton owner;

    public AdsFreeTask(AdsFreeButton owner, int initialIndex) {
        this.initialIndex = initialIndex;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (initialIndex) {
            case 0:
                // The screen is captured now, so the button skips its re-layout if another screen
                // has become current by the time the posted runnable runs.
                GameScreen2 screen = (GameScreen2) BaseScreen.current;
                Gdx.app.postRunnable(() -> owner.startEventActionsIfAdsFreeEvent(screen));
                break;
            case 1:
                // Nothing opens over the settings popup; otherwise mode 2 is registered as the
                // pending callback before the popup is shown.
                if (!(PopupManager.getInstance().getCurrent() instanceof SettingsPopup)) {
                    PendingCallback.setCallback(new AdsFreeTask(owner, 2));
                    PopupManager.getInstance().show(new AdsFreePopup());
                }
                break;
            default:
                owner.remove();
                BaseScreen.current.getHud().reset();
                // Only exact class matches pass, so subclasses of either screen skip the board or
                // pager reset.
                if (BaseScreen.current.getClass().equals(GameScreen3.class)) {
                    GameScreen3.class.cast(BaseScreen.current).board.reset();
                } else if (BaseScreen.current.getClass().equals(GameScreen2.class)) {
                    GameScreen2.class.cast(BaseScreen.current).pager.reset();
                }
                break;
        }
    }
}
