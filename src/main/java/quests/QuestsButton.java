/*
 * Defines the HUD button that opens the quests popup, and the level check that decides whether the
 * button is offered.
 */
package quests;

import com.zentafen.three.game.GameMain;

import app.hud.HudButton;
import popup.ActionTask;

/**
 * The home screen's quests button (GamePage's HUD), from the level at which the quest event's
 * lose notice starts (TaskRunnable 1): a tap opens the quests popup (ActionTask 15).
 */
public final class QuestsButton extends HudButton {

    /**
     * Read by ActionTask 15 as its owner's mark.
     */
    public static int state;
    public static final int UNLOCK_LEVEL = 30;

    public QuestsButton() {
        super("quests_popup_btn", new ActionTask(15));
    }

    /**
     * True once the profile's best level reaches 30, so a best level of 29 keeps the button
     * locked.
     */
    public static boolean isUnlocked() {
        return GameMain.getProfile().getMaxLevel() >= UNLOCK_LEVEL;
    }
}
