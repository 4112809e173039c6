package app.platform2;

/**
 * Turns horizontal swipes into page changes of a paged view.
 */
public final class SwipeController {

    /**
     * A paged view a swipe can move to another page.
     */
    public interface SwipeListener {
        void goToPage(int page);
    }
}
