/*
 * Shows the rate-request popup as a scheduled task. The popup's onHide marks both the popup as
 * closed and this task as done, and TaskScheduler.update polls that through isDone.
 */
package app.effects4;

import app.popup.PopupManager;

import popup.RateRequestPopup;

public final class DialogTask extends Task2 {

    public boolean done = false;

    @Override
    public final boolean isDone() {
        return done;
    }


    @Override
    public final void start() {
        done = false;
        RateRequestPopup task = new RateRequestPopup() {
            @Override
            public final void onHide() {
                closed = true;
                done = true;
            }
        };
        PopupManager.getInstance().show(task);
    }

    @Override
    public final void reset() {
        // Clears the flag so that a pooled instance obtained by refill through Pools.obtain starts
        // out unfinished.
        done = false;
    }

    @Override
    public final int getPriority() {
        return 200;
    }
}
