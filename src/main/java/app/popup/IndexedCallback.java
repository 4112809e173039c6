/*
 * Binds a ValueFunction to a fixed index so it can run as a plain Runnable, such as an avatar
 * tile's click passing its grid index to the select listener.
 */
package app.popup;

import functions.ValueFunction;

public final class IndexedCallback implements Runnable {
    public final int kind;
    public final ValueFunction callback;
    public final int index;

    public IndexedCallback(ValueFunction callback, int index, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final void run() {
        // Every kind, 0 or any other, invokes callback with the stored index.
        switch (kind) {

            case 0:
                callback.invoke(index);
                return;
            default:
                {
                    ValueFunction callback = this.callback;
                    int index = this.index;
                    callback.invoke(index);
                    return;
                }
        }
    }
}
