package functions;

/**
 * A callback that takes one value. The keyboard watcher reports the keyboard height through it
 * (CallbackAdapter converts the height to stage units first), and the popups that open the
 * on-screen keyboard pass one as the receiver of that height.
 */
public interface ValueFunction<T> {
    void invoke(T value);
}
