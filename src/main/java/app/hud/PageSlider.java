/*
 * Popup holding pages laid side by side that slides between them. Callers set lastIndex to the
 * wanted page; animateSlide then moves every page over 0.6 s with pow4Out, while reset resets each
 * page and jumps there at once. currentIndex names the page on screen, and hideChildren and onShow
 * act only on it. So pages must be filled and currentIndex must be valid before those calls.
 */
package app.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.assets.Assets;

public final class PageSlider extends PopupPanel {

    public PopupPanel[] pages;
    public int currentIndex;
    public int lastIndex;
    public Interpolation.PowOut easing;

    @Override
    public final void hideChildren() {
        pages[currentIndex].hideChildren();
    }

    @Override
    public final void onShow() {
        pages[currentIndex].onShow();
    }

    public PageSlider() {
        this.lastIndex = -1;
        this.currentIndex = -1;
        this.easing = Interpolation.pow4Out;
        this.pages = new PopupPanel[1];
        this.frontGroup.setSize((float) 480, (float) 800);
        this.frontGroup.setPosition(this.getWidth() / (float) 2, this.getHeight() / (float) 2, 1);
        this.backGroup.setSize((float) 480, (float) 800);
        this.backGroup.setPosition(this.getWidth() / (float) 2, this.getHeight() / (float) 2, 1);
    }

    // Slides every page so that the page at lastIndex becomes the visible one.
    public final void animateSlide() {
        if (this.currentIndex != this.lastIndex) {
            // Each step is one page width plus both side offsets, so going from page 0 to page 2
            // with no offset moves the pages by -960.
            float offsetX = (((float) 480) + 2 * Assets.getOffsetX()) * (this.currentIndex - this.lastIndex);
            // currentIndex changes at once, before the movement ends.
            this.currentIndex = this.lastIndex;
            for (int i = 0, len = pages.length; i < len; i++) {
                PopupPanel page = this.pages[i];
                page.addAction(Actions.moveBy(offsetX, 0, 0.6f, easing));
            }
        }
    }

    @Override
    public final void reset() {
        PopupPanel[] popupPanelArr = this.pages;
        for (PopupPanel panel : popupPanelArr) {
            panel.reset();
        }
        if (this.currentIndex != this.lastIndex) {
            float moveX = (((float) 480) + 2 * Assets.getOffsetX()) * (this.currentIndex - this.lastIndex);
            this.currentIndex = this.lastIndex;
            for (int i = 0; i < this.pages.length; i++) {
                PopupPanel page = this.pages[i];
                page.moveBy(moveX, 0);
            }
        }
    }
}
