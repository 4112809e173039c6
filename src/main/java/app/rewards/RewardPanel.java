/*
 * Lays out a Group as a vertical stack. rebuild measures the header, the rows and the attached
 * footer, sizes the panel to fit them, then places each part from the top down, centred
 * horizontally. Callers change items, header or footer and then call rebuild.
 */
package app.rewards;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A column of reward rows under a header, with an optional footer below them. rebuild lays the
 * panel out again from its current parts: the rows stacked downward in order, the footer under
 * the last one while it is attached; the header is placed on top of the rows and the caller
 * attaches it (DeferredAction 2 refreshes the rows and rebuilds without the footer once the
 * rewards are claimed).
 */
public class RewardPanel extends Group {
    /** Space between two rows and between the rows and the footer. */
    public static final float ROW_SPACING = 6.0f;

    public RewardItem[] items = new RewardItem[0];
    public Actor header;
    public Actor footer;

    /**
     * Empties the panel and stacks the rows again from the top; the panel takes the height of the
     * header, the rows and, when it is still attached, the footer.
     */
    public void rebuild() {
        // This is checked before clearChildren detaches the footer; checked afterwards, its parent
        // would no longer be this panel and the footer would always drop out.
        boolean withFooter = footer != null && footer.getParent() == this;
        clearChildren();
        float width = header == null ? 0.0f : header.getWidth();
        float height = header == null ? 0.0f : header.getHeight();
        for (RewardItem item : items) {
            width = Math.max(width, item.getWidth());
            // Each row adds its spacing: for a header 40 high and two rows 50 high, height is 40 +
            // 56 + 56 = 152 before the footer.
            height += item.getHeight() + ROW_SPACING;
        }
        if (withFooter) {
            width = Math.max(width, footer.getWidth());
            height += footer.getHeight();
        }
        setSize(width, height);
        // Placement runs downward from the top edge, and y is always the bottom of the part just
        // placed.
        float y = height;
        if (header != null) {
            y -= header.getHeight();
            header.setPosition((width - header.getWidth()) / 2.0f, y);
        }
        for (RewardItem item : items) {
            y -= item.getHeight() + ROW_SPACING;
            item.setPosition((width - item.getWidth()) / 2.0f, y);
            addActor(item);
        }
        if (withFooter) {
            // The footer sits at y 0, and the last row's spacing lies between that row and the
            // footer.
            footer.setPosition((width - footer.getWidth()) / 2.0f, 0.0f);
            addActor(footer);
        }
    }

    /**
     * One reward row; refresh shows its reward's current state.
     */
    public abstract static class RewardItem extends Group {
        public abstract void refresh();
    }
}
