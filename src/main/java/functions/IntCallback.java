package functions;

/**
 * A callback that takes one int, such as the index of the avatar a player picked.
 */
public interface IntCallback {
    void invoke(int value);
}
