/*
 * Generic single-value callback.
 */
package functions;

/**
 * A callback that takes one value: the keyboard height that the keyboard watcher reports (through
 * CallbackAdapter, which converts it to stage units first) to the popups that open the on-screen
 * keyboard, or the index of the avatar a player picked (IndexedCallback passes it boxed).
 */
public interface ValueFunction<T> {
    /**
     * Receives the reported value; for the keyboard height it already arrives in stage units.
     */
    void invoke(T value);
}
