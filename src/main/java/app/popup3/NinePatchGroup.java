/*
 * Shows a scaled copy of a nine-patch as a background image and keeps the group's size equal to
 * the image's, never below the patch's minimum size; scale and origin are forwarded to the image.
 */
package app.popup3;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.scene.effects.BaseGroup;

public final class NinePatchGroup extends BaseGroup {
    public Image image;
    public NinePatchDrawable backgroundDrawable;

    /**
     * The default patch scale is 1/1.5, about 0.667.
     */
    public NinePatchGroup(NinePatch patch, float width, float height) {
        this(patch, width, height, 1 / 1.5f);
    }

    public NinePatchGroup(NinePatch patch, float width, float height, float patchScale) {
        // With transform off, the group's scale is not applied to its children, so setScale scales
        // the image directly.
        setTransform(false);
        // Copying keeps the caller's patch unscaled.
        final NinePatch scaledPatch = new NinePatch(patch);
        scaledPatch.scale(patchScale, patchScale);
        backgroundDrawable = new NinePatchDrawable(scaledPatch);
        image = new Image(backgroundDrawable);
        addActor(image);
        setSize(width, height);
    }

    /**
     * Tests only the group's own bounds and returns the group, so the image never receives input.
     */
    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        if (touchable && !isTouchable()) {
            return null;
        }
        if (!isVisible()) {
            return null;
        }

        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    @Override
    public final void setHeight(float height) {
        image.setHeight(Math.max(height, backgroundDrawable.getMinHeight()));
        super.setHeight(image.getHeight());
    }

    @Override
    public final void setOrigin(int alignment) {
        image.setOrigin(alignment);
        super.setOrigin(alignment);
    }

    @Override
    public final void setScale(float x, float y) {
        image.setScale(x, y);
        super.setScale(x, y);
    }

    /**
     * E.g. with a minimum width of 40, setSize(30, 100) gives 40 by 100 for both image and group.
     */
    @Override
    public final void setSize(float width, float height) {
        image.setSize(
                Math.max(width, backgroundDrawable.getMinWidth()),
                Math.max(height, backgroundDrawable.getMinHeight())
        );
        super.setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public final void setWidth(float width) {
        image.setWidth(Math.max(width, backgroundDrawable.getMinWidth()));
        super.setWidth(image.getWidth());
    }

    /**
     * Unlike the setters, this applies no minimum clamp.
     */
    @Override
    public final void sizeBy(float size) {
        image.sizeBy(size);
        super.sizeBy(size);
    }
}
