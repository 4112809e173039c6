/*
 * Runs only when a race is set and active. It shows a win popup for first place or a lose popup
 * otherwise, and adds a DispatchTask built from this task to that popup's pending list before
 * showing it. Nothing in this class sets done.
 */
package app.effects4;

import app.race.RaceContest;
import app.race.RaceHandler;
import app.popup.PopupManager;
import app.popup.QueuedPopup;
import app.popup.RaceLosePopup;
import app.popup.RaceWinPopup;
import ui.panels.DispatchTask;

public final class InterstitialTask extends Task2 {

    public boolean done = false;

    @Override
    public final boolean isDone() {
        return done;
    }


    @Override
    public final void start() {
    	DispatchTask dispatchTask = new DispatchTask(this, 4);

        QueuedPopup popup = null;
        if (RaceHandler.activeRace != null) {
            RaceContest race = RaceHandler.beginRace();
            if (race.isActive()) {
                // Position 1 picks the win popup; any other position, such as 2, picks the lose
                // popup.
                popup = race.getPosition() == 1 ? new RaceWinPopup() : new RaceLosePopup();
            }
        }

        popup.pending.addLast(dispatchTask);
        PopupManager.getInstance().show(popup);
    }

    @Override
    public final int getPriority() {
        return 200;
    }


}
