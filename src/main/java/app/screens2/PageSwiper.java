/*
 * Holds a row of pages built on demand from factories and slides between them. Page 0 is built in
 * the constructor. slidePage builds a target page the first time it is needed, moves both pages
 * sideways with their content paused, and hands the finish to PageSwitchTask, which makes the
 * target current. animating stays true from the start of a slide until that task has run.
 */
package app.screens2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.assets.Assets;
import app.platform2.SwipeController;
import app.scene.effects.TypedGroup;

public class PageSwiper extends TypedGroup implements SwipeController.SwipeListener {
    public SwipePage[] pages;
    public int currentPage;
    public PageFactory[] pageFactories;
    public boolean animating = false;
    public int initialPage;

    public PageSwiper(PageFactory[] factories) {
        super(2);
        this.pageFactories = factories;

        int fist = 0;
        initialPage = fist;
        pages = new SwipePage[factories.length];
        // Always true on a fresh array; page 0 is the only page built eagerly.
        if (pages[fist] == null) {
            pages[fist] = factories[fist].create();
            addActor(pages[fist]);
        }

        pages[initialPage].setPosition(0, 0);
        pages[initialPage].unwrapContent();
        currentPage = initialPage;
        setSize(Assets.getScreenWidth() * factories.length, Assets.getScreenHeight());
    }

    public final void slidePage(float distance, int targetPage) {
        if (pages[targetPage] == null) {
            pages[targetPage] = pageFactories[targetPage].create();
            addActor(pages[targetPage]);
        }
        float assistantDistance = 0;
        // A zero-delta act runs the page's actions and children once without advancing time.
        pages[targetPage].act(assistantDistance);
        pages[targetPage].setX(-distance);
        // Removing and re-adding puts the target last in draw order, above the current page.
        pages[targetPage].remove();
        addActor(pages[targetPage]);
        pages[targetPage].wrapContent();

        // Both contents stop acting during the move, so page animations pause until PageSwitchTask
        // turns them back on.
        pages[targetPage].content.active = false;
        pages[currentPage].content.active = false;
        animating = true;

        float delay = 0.7f;
        pages[currentPage].addAction(Actions.moveBy(distance, 0, delay, Interpolation.fade));
        pages[targetPage].addAction(Actions.sequence(Actions.moveBy(distance, 0, delay, Interpolation.fade), Actions.run(new PageSwitchTask(this, targetPage, 0))));
    }

    public final void goToPage(int targetPage) {
        int DELTA = 2;
        // Example: on a 480-wide screen, going forward gives a distance of -478, so the target
        // starts at x 478 and both pages move 478 to the left; the task then snaps the target to
        // 0. A target equal to the current page does nothing.
        if (targetPage < currentPage) {
            slidePage(Assets.getScreenWidth() - DELTA, targetPage);
        } else if (targetPage > currentPage) {
            slidePage(-(Assets.getScreenWidth()) + DELTA, targetPage);
        }
    }

    @Override
    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public final void reset() {
        // Pages that have not been built yet are skipped.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null)
                pages[i].reset();
        }
    }

}
