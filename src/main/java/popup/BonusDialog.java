/*
 * Scene2d group whose nested handler takes the dialog off its parent and reports the stored
 * result. FinishBonus must load result and callback and clear closed before the handler runs.
 */
package popup;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The dialog of the finish bonus. closeHandler closes it once: the dialog leaves the screen, the
 * callback gets the result and closed is set.
 */
public final class BonusDialog extends Group {
    public final CloseHandler closeHandler = new CloseHandler();
    public boolean closed;

    public final class CloseHandler implements Runnable {
        public FinishBonus.Callback callback;
        public int result;

        @Override
        public void run() {
            // A run after the dialog has closed returns here, so the callback fires at most once
            // per showing.
            if (closed) {
                return;
            }
            remove();
            if (callback != null) {
                callback.onClose(result);
            }
            // Set only after the callback, so a callback that reads closed still sees false.
            closed = true;
        }
    }
}
