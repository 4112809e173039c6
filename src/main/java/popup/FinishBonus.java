/*
 * Owns one reusable BonusDialog. Each show call reloads the dialog's close handler with the new
 * result and callback, adds the dialog to the parent and schedules the handler after SHOW_TIME.
 */
package popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The finish bonus announcement of a won level with moves left: its dialog shows for SHOW_TIME
 * seconds (or until the player skips it) and then reports to the callback.
 */
public final class FinishBonus {
    public static final float SHOW_TIME = 1.6f;

    /**
     * Told when the dialog closes, with the result it was shown with.
     */
    public interface Callback {
        void onClose(int result);
    }

    public final BonusDialog dialog = new BonusDialog();

    /**
     * Puts the dialog in parent; it closes by itself after SHOW_TIME.
     */
    public void show(Group parent, int result, Callback callback) {
        BonusDialog.CloseHandler handler = dialog.closeHandler;
        handler.result = result;
        handler.callback = callback;
        // Cleared so a dialog closed by an earlier show can close again; otherwise the handler
        // would return at once.
        dialog.closed = false;
        // Drops a pending delayed close from an earlier show, so an old timer cannot cut the new
        // showing short.
        dialog.clearActions();
        parent.addActor(dialog);
        dialog.addAction(Actions.delay(SHOW_TIME, Actions.run(handler)));
    }
}
