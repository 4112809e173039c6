// Stand-in for the game maker's libGDX addition ScalableNonTransformableGroup (not in libGDX 1.11): a Group that scales its children without pushing a transform.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A Group that does not set the batch's transform (no flush), yet honours its own scale: each
 * child is drawn with its position mapped through the group's scale about the group's origin and
 * its own scale multiplied by the group's. This matches Actor's hit-testing, which already undoes
 * the group's scale. The group's rotation is not applied.
 */
public class ScalableNonTransformableGroup extends Group {
    public ScalableNonTransformableGroup() {
        setTransform(false);
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        if (isTransform() || (scaleX == 1 && scaleY == 1)) {
            super.drawChildren(batch, parentAlpha);
            return;
        }
        parentAlpha *= getColor().a;
        float groupX = x, groupY = y;
        float groupScaleX = scaleX, groupScaleY = scaleY;
        float groupOriginX = originX, groupOriginY = originY;
        // As Group does for an untransformed group, its own position reads 0 while children draw.
        x = 0;
        y = 0;
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        for (int i = 0, n = children.size; i < n; i++) {
            Actor child = actors[i];
            if (!child.isVisible()) continue;
            float cx = child.x, cy = child.y;
            float csx = child.scaleX, csy = child.scaleY;
            child.x = groupX + groupOriginX + (cx + child.originX - groupOriginX) * groupScaleX - child.originX;
            child.y = groupY + groupOriginY + (cy + child.originY - groupOriginY) * groupScaleY - child.originY;
            child.scaleX = csx * groupScaleX;
            child.scaleY = csy * groupScaleY;
            child.draw(batch, parentAlpha);
            child.x = cx;
            child.y = cy;
            child.scaleX = csx;
            child.scaleY = csy;
        }
        children.end();
        x = groupX;
        y = groupY;
    }
}
