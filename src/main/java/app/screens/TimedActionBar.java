/*
 * Ties level lifecycle callbacks to the shared Renderable flags. onRoundStart sets pending and
 * onReset clears it. onRoundEnd advances the race and then hands control to BaseScreen.showNext,
 * which reads pending to decide where to go.
 */
package app.screens;

import app.effects4.HolidayRaceManager;
import board.LevelListener;
import holiday.throne.HolidayRace;

/**
 * Listener of a level of the race mode that ScreenTask starts (Renderable): while the level runs
 * the mode is pending, so BaseScreen.showNext comes back to the mode after the result. A won level
 * moves the race to its next board, and the race's last board finishes the mode; the mode then
 * goes on, with the next level behind the splash or home once it is finished. A lost level
 * (onReset) takes the pending mark off, so the player goes home.
 */
public final class TimedActionBar implements LevelListener {

    @Override
    public void onReset() {
        if (Renderable.instance != null) {
            Renderable.instance.pending = false;
        }
    }

    @Override
    public void onRoundStart() {
        if (Renderable.instance != null) {
            Renderable.instance.pending = true;
        }
    }

    @Override
    public void onRoundEnd(int stars, int score) {
        // The race advances first, so the isFinished check below already counts the board just
        // won.
        HolidayRace.nextLevel();
        Renderable mode = Renderable.instance;
        if (mode != null && HolidayRaceManager.getOrCreateRace().isFinished()) {
            // Task 1 marks the mode finished before showNext runs, so resume then goes home
            // instead of starting another level.
            new ScreenTask(mode, 1).run();
        }
        BaseScreen.showNext();
    }
}
