/*
 * Declares the keyboard listener contract and a shared instance whose setListener discards
 * whatever callback it gets, so nothing is reported.
 */
package keyboard;

import app.listeners.CallbackAdapter;

public final class KeyboardListeners {

    public static KeyboardListener EMPTY_LISTENER = new KeyboardListener() {
        @Override
        public final void setListener(CallbackAdapter callback0) {
        }
    };

    public interface KeyboardListener {
        /**
         * Sets the callback that receives the keyboard height.
         */
        void setListener(CallbackAdapter listener);
    }
}
