/*
 * Runnable that finishes laying out the shop's list: it puts listContent into the scroll pane,
 * removes the placeholder actor, fits the pane below the header and pops the items in. ShopPopup
 * registers it on its loader through ButtonListeners.onClick.
 */
package app.shop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.scene.effects.TypedGroup;

/*
 * Puts the shop's item list into the scroll pane, fits the pane into the space
 * below the header and animates the items in.
 */
public final class ScrollLayoutTask implements Runnable {
    public final ShopPopup popup;
    public final TypedGroup removable;
    public final Group group;
    public final float offset;

    public ScrollLayoutTask(ShopPopup popup, TypedGroup removable, Group group, float offset) {
        this.popup = popup;
        this.removable = removable;
        this.group = group;
        this.offset = offset;
    }

    @Override
    public void run() {
        ShopPopup popup = this.popup;
        Actor removable = this.removable;
        Actor group = this.group;
        float offset = this.offset;

        popup.scrollPane.setActor(popup.listContent);
        removable.remove();
        float listHeight = popup.listContent.getHeight();
        // Space below the header sets the pane's top. Example: group height 800 and offset 128
        // give 672; a 500 px list becomes 500 tall at y 172, and a 900 px list is capped to 672 at
        // y 0.
        float paneY = group.getHeight() - offset * (1);
        float paneHeight = Math.min(listHeight, paneY);
        paneY = paneY - paneHeight;
        popup.scrollPane.setHeight(paneHeight);
        popup.scrollPane.setY(paneY);
        popup.scrollPane.setScrollY(popup.listContent.getHeight());
        popup.scrollPane.updateVisualScroll();
        ShopPopup.animateChildrenIn(popup.listContent);
    }
}
