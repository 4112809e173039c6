package app.popup;

public final class MenuConstants extends QueuedPopup {
    /**
     * Always zero, assigned once in the static initializer.
     */
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
    }
}
