/*
 * Draws a group's children through a scissor rectangle when the clip area has a positive size, and
 * otherwise leaves all drawing to Group. draw reads bounds every frame, so moving or resizing the
 * area between frames animates the reveal.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that can clip its children to an area given in its own coordinates: once the area has
 * a size, only what falls inside it is drawn (used to slide content in and out of a window and to
 * reveal a title as a bone passes). Without an area it draws like a plain group.
 */
public class Resettable extends Group {

    /**
     * The clip area in local coordinates; empty means no clipping.
     */
    public final Rectangle bounds = new Rectangle();

    public void setClipArea(float x, float y, float width, float height) {
        bounds.set(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (bounds.width <= 0f || bounds.height <= 0f) {
            super.draw(batch, parentAlpha);
            return;
        }
        boolean transform = isTransform();
        if (transform) {
            applyTransform(batch, computeTransform());
        }
        // Without a transform the children are drawn at the group's offset in the parent's
        // coordinates, so the area moves with it.
        float offsetX = transform ? 0f : getX();
        float offsetY = transform ? 0f : getY();
        // Flushes the sprites drawn before this group so the scissor does not cut them.
        batch.flush();
        // clipBegin returns false when the resulting scissor area is empty, and then the children
        // are not drawn at all.
        if (clipBegin(offsetX + bounds.x, offsetY + bounds.y, bounds.width, bounds.height)) {
            drawChildren(batch, parentAlpha);
            // Flushes the children while the scissor is still on; calling clipEnd before this
            // flush would let them draw unclipped.
            batch.flush();
            clipEnd();
        }
        if (transform) {
            resetTransform(batch);
        }
    }
}
