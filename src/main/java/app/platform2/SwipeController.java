/*
 * On each fling, reads the current page and animation state from the listener and calls goToPage
 * with a neighbouring index, never wrapping past either end.
 */
package app.platform2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Turns horizontal swipes into page changes of a paged view: a fling to the left shows the next
 * page, one to the right the page before, while the view is not changing page already. Flings
 * that are more vertical than horizontal are left to the page's own scrolling.
 */
public final class SwipeController extends ActorGestureListener {

    /**
     * A paged view a swipe can move to another page.
     */
    public interface SwipeListener {
        void goToPage(int page);

        int getCurrentPage();

        boolean isAnimating();
    }

    public final SwipeListener listener;
    public final int pageCount;

    public SwipeController(SwipeListener listener, int pageCount) {
        this.listener = listener;
        this.pageCount = pageCount;
    }

    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        // A fling with equal horizontal and vertical speed is ignored too.
        if (Math.abs(velocityX) <= Math.abs(velocityY) || listener.isAnimating()) {
            return;
        }
        // A negative velocityX is a leftward fling: from page 2 it asks for page 3.
        int page = listener.getCurrentPage() + (velocityX < 0 ? 1 : -1);
        // Past either end nothing happens: with 4 pages, a leftward fling on page 3 is dropped.
        if (page >= 0 && page < pageCount) {
            listener.goToPage(page);
        }
    }
}
