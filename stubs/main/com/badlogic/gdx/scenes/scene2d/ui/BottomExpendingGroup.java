// Stand-in for the game maker's libGDX addition BottomExpendingGroup (not in libGDX 1.11): a WidgetGroup that grows downwards from its top edge.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A WidgetGroup whose children are placed from its top edge down: local y 0 is the top and children
 * sit at negative y. When its height grows (e.g. a ScrollPane sizes it to a larger preferred
 * height) the content stays anchored to the top and the group extends at its bottom. Drawing (through
 * its transform), hit-testing, coordinate conversion and the culling area all use that frame.
 */
public class BottomExpendingGroup extends WidgetGroup {
    private Rectangle visibleArea;
    private final Rectangle topCullingArea = new Rectangle();

    @Override
    protected Matrix4 computeTransform() {
        // Shift by the height before the group's own scale and rotation: the parent sees
        // local point p where the plain group would show p + (0, height).
        float y = getY(), originY = getOriginY(), height = getHeight();
        setY(y + height);
        setOriginY(originY - height);
        Matrix4 transform = super.computeTransform();
        setOriginY(originY);
        setY(y);
        return transform;
    }

    @Override
    public Vector2 parentToLocalCoordinates(Vector2 parentCoords) {
        super.parentToLocalCoordinates(parentCoords);
        parentCoords.y -= getHeight();
        return parentCoords;
    }

    @Override
    public Vector2 localToParentCoordinates(Vector2 localCoords) {
        localCoords.y += getHeight();
        return super.localToParentCoordinates(localCoords);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit = super.hit(x, y, touchable);
        if (hit != null && hit != this) return hit;
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        return x >= 0 && x < getWidth() && y >= -getHeight() && y < 0 ? this : null;
    }

    /** Takes area in bottom-left coordinates (as a ScrollPane gives it) and keeps it in the top frame. */
    @Override
    public void setCullingArea(Rectangle area) {
        visibleArea = area;
        super.setCullingArea(area == null ? null : topCullingArea);
        updateCullingArea();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        updateCullingArea();
    }

    private void updateCullingArea() {
        if (visibleArea != null) {
            topCullingArea.set(visibleArea.x, visibleArea.y - getHeight(), visibleArea.width, visibleArea.height);
        }
    }
}
