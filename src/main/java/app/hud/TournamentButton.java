/*
 * A HudButton with a fixed label key and a fixed screen action; it adds no state of its own.
 */
package app.hud;

import app.image.ScreenActionTask;

/**
 * The home screen's PvP button (GamePage's HUD), while the PvP tournament is on
 * (TournamentState.isEnabled): a tap opens the rooms (ScreenActionTask 16, TournamentScreen).
 */
public final class TournamentButton extends HudButton {

    public TournamentButton() {
        super("main_screen_pvp_tournament_btn", new ScreenActionTask(16));
    }
}
