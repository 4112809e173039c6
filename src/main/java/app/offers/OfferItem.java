/*
 * Abstract contract for one home-screen offer. Each refill calls prepare first, then asks
 * isAvailable, shouldShow and the priorities to decide whether its popup is queued, and hasTask
 * before asking createTask. Separately, isEnabled decides whether createButton is asked for a
 * ListPanel button.
 */
package app.offers;

import app.effects4.Task2;
import app.hud.AudioController;
import app.hud.PositionedActor;
import popup.BasePopup;

/**
 * One offer of the home screen, listed by b5.OfferManager: a button in a column of the ListPanel,
 * a popup that TaskScheduler.refill queues after a level, and a task it may queue before the
 * popups.
 */
public abstract class OfferItem {

    /**
     * Smaller is more urgent. The popup passes on priority alone while it is at most the threshold
     * of the first active OfferManager.Rule; extra offers also queue their popup at it.
     */
    public abstract int getPriority();

    /**
     * Priority of the popup's RequestTask when this is a main offer; 200 is RequestTask's own
     * default, so the popup starts in the batch of the rate dialog.
     */
    public int getDisplayPriority() {
        return 200;
    }

    /**
     * Called at the start of every refill, before any other question, to bring the offer's own
     * state up to date.
     */
    public abstract void prepare();

    /**
     * Whether the popup can be shown now; nothing is queued while this is false.
     */
    public abstract boolean isAvailable();

    /**
     * Whether the popup shows after this level whatever the rules say.
     *
     * @param stars stars of the level just won, 0 when no level was won
     * @param levelWon whether the refill follows a won level (the tickets fly)
     */
    public abstract boolean shouldShow(int stars, boolean levelWon);

    /**
     * Builds the popup that is queued; the contract above queues it only while isAvailable is
     * true.
     */
    public abstract BasePopup createPopup();

    /**
     * Whether createTask has a task to queue.
     */
    public abstract boolean hasTask();

    /**
     * Ask hasTask first: createTask is meant to be called only when hasTask reports a task.
     */
    public abstract Task2 createTask();

    /**
     * Whether the offer has its button in the ListPanel now.
     */
    public abstract boolean isEnabled();

    /**
     * Builds the offer's ListPanel button, given the AudioController under the parameter name
     * panel.
     */
    public abstract PositionedActor createButton(AudioController panel);
}
