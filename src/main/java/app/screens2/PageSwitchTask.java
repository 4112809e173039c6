/*
 * Finishes a page slide in two passes. Mode 0 runs as the last step of the move action and only
 * posts a mode 1 copy through Gdx.app.postRunnable, so the switch happens on a later frame rather
 * than inside the action update. Any other mode performs the switch itself.
 */
package app.screens2;

import com.badlogic.gdx.Gdx;

//ended animation
public final class PageSwitchTask implements Runnable {
    public final int mode;
    public final PageSwiper owner;
    public final int pageIndex;

    public PageSwitchTask(PageSwiper owner, int pageIndex, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                PageSwiper owner = this.owner;
                int page = pageIndex;
                Gdx.app.postRunnable(new PageSwitchTask(owner, page, 1));
                break;
            }
            default: {
                PageSwiper owner = this.owner;
                int page = pageIndex;
                // The old page is removed from the swiper but stays in pages, so a later slide
                // re-adds it without building it again; removal uses currentPage before it is
                // updated.
                owner.pages[page].content.active = true;
                owner.pages[owner.currentPage].content.active = true;
                owner.pages[owner.currentPage].remove();
                owner.pages[page].setPosition(0.0f, 0.0f);
                owner.pages[page].unwrapContent();
                owner.currentPage = page;
                owner.pages[page].unwrapContent();
                owner.animating = false;
                break;
            }
        }
    }
}
