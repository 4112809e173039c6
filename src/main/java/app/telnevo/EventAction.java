/*
 * Carries one button action chosen by kind: kind 0 opens a popup that matches the button's phase,
 * and any other kind reruns the button's onLayout. The button registers kind 0 as its click
 * handler and hands kind 1 to its start timer.
 */
package app.telnevo;

import app.popup.PopupManager;
import game.contest.ContestHelper;

public final class EventAction implements Runnable {

    public final RaceEventButton event;
    public final int kind;

    public EventAction(RaceEventButton event, int type) {
        this.kind = type;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int i = this.event.phase;
                // Phases 1 and 2 share the start popup; phase 3 chooses by whether the current
                // contest is active, and any other phase opens nothing.
                if (i == 1 || i == 2) {
                    PopupManager.getInstance().show(new RaceStartPopup());
                    return;
                } else if (i == 3) {
                    if (ContestHelper.currentContest.isActive()) {
                        PopupManager.getInstance().show(new RaceResultPopup());
                        return;
                    } else {
                        PopupManager.getInstance().show(new TelneVoPopup());
                        return;
                    }
                } else {
                    return;
                }
            default:
                this.event.onLayout();
        }
    }
}
