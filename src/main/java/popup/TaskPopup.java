package popup;

import com.zentafen.three.game.GameMain;

import area.AreaMapController;

/**
 * Popup that, while a listener is attached, counts in the preferences how often
 * the task popup was shown each time it is closed or dismissed.
 */
public class TaskPopup extends InfoPopup {

    public TaskPopupListener listener;

    public TaskPopup(String title, int state, int ignored) {
        super(title, state);
    }

    @Override
    public void close() {
        // The counter moves on close as well as on dismiss, and it is bumped before super.close()
        // runs.
        incrementTaskPopupShows();
        super.close();

    }

    public final void incrementTaskPopupShows() {
        // Without a listener nothing is stored. Otherwise the stored count starts from 0, so the
        // first close writes 1.
        if (listener != null) {
            ((AreaMapController) ((com.applovin.exoplayer2.e.b.c) listener).d).getClass();
            GameMain.getPreferences()
                    .putInteger("NUM_OF_SHOWS_TASK_POPUP",
                            GameMain.getPreferences().getInteger("NUM_OF_SHOWS_TASK_POPUP", 0) + 1).flush();
        }
    }

    @Override
    public void onDismiss() {
        incrementTaskPopupShows();
    }

    /**
     * Marker for the object whose presence on the popup enables the show counter.
     */
    public interface TaskPopupListener {
    }
}
