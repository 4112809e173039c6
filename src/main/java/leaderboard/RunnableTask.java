/*
 * Runs task by mode: 0 runs it if non-null, 1 runs it directly, and any other mode hands it to
 * DarkOverlay.fadeOut.
 */
package leaderboard;

import app.ui.DarkOverlay;

public final class RunnableTask implements Runnable {
    public final int mode;
    public final Runnable task;
    public RunnableTask(Runnable runnable, int i) { mode = i; task = runnable; }

    @Override
    public final void run() {
        switch (mode) {
            // LeaderboardPopup uses mode 0 for the timer callback.
            case 0:
                if (task != null) {
                    task.run();
                    return;
                }
                return;

            case 1:
                task.run();
                return;

            default:
                DarkOverlay.fadeOut(task);
        }
    }
}
