/*
 * A region drawable whose minimum size is the region's pixel size times a fixed scale; both draw
 * overloads skip a missing region, so a missing atlas draws nothing instead of failing.
 */
package app.drawable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A region drawn at a fixed scale of its pixel size: an Image made from it takes the scaled size
 * as its preferred size. A null region (its atlas missing) draws nothing and has size 0.
 */
public final class ScaledRegionDrawable extends TextureRegionDrawable {

    public ScaledRegionDrawable(TextureRegion region, float scale) {
        // A null region skips setRegion and the min sizes, leaving the size at 0.
        if (region != null) {
            setRegion(region);
            // Scale 0.5 on a 200 by 100 region gives a minimum size of 100 by 50.
            setMinWidth(region.getRegionWidth() * scale);
            setMinHeight(region.getRegionHeight() * scale);
        }
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // Without a region the parent's draw has nothing to pass to the batch, so both overloads
        // skip it.
        if (getRegion() != null) {
            super.draw(batch, x, y, width, height);
        }
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        if (getRegion() != null) {
            super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }
}
