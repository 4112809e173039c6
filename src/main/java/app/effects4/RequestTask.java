/*
 * Wraps any BasePopup as a scheduled task that shows the popup on start and counts as done once
 * the popup's closed flag is set.
 */
package app.effects4;

import popup.BasePopup;
import app.popup.PopupManager;

public final class RequestTask extends Task2 {

    public BasePopup request;
    public int priority;

    public RequestTask(BasePopup request) {
        // The default priority of 200 puts the popup in the same batch as the other 200 tasks.
        this(request, 200);
    }

    public RequestTask(BasePopup request, int priority) {
        this.request = request;
        this.priority = priority;
    }

    /**
     * Overrides Task2.release, so these tasks, which are created with new, are not freed into
     * Pools.
     */
    @Override
    public final void release() {
        // Task execution has finished
    }

    @Override
    public final boolean isDone() {
        return request.closed; // Task is completed only when popup is hidden.
    }

    @Override
    public final void start() {
        PopupManager.getInstance().show(request);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final int getPriority() {
        return priority;
    }
}
