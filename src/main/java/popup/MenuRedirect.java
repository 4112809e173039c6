/*
 * Opens the updates status popup after a screen change, in two steps. Mode 0 posts a mode 1 copy
 * of itself to the render thread with Gdx.app.postRunnable. Mode 1 calls BaseScreen.showNext and
 * then queues an UpdatesStatusPopup through TaskScheduler.
 */
package popup;

import app.effects4.RequestTask;
import app.effects4.TaskScheduler;
import app.screens.BaseScreen;
import com.badlogic.gdx.Gdx;

public final class MenuRedirect implements Runnable {
    public final boolean enabled;
    public final int mode;

    public MenuRedirect(final boolean enabled, final int mode) {
        this.mode = mode;
        this.enabled = enabled;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final boolean status = enabled;
                Gdx.app.postRunnable(new MenuRedirect(status, 1));
                break;

            default:
                final boolean e = enabled;

                BaseScreen.showNext();

                // The popup kind depends on the flag: 0 when enabled and 2 otherwise.
                TaskScheduler.enqueue(new RequestTask(new UpdatesStatusPopup(e ? 0 : 2), 0));
                break;
        }
    }
}
