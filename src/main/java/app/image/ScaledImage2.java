/*
 * Wraps a single Image in a group whose own transform is turned off, sizing the image to its
 * natural size times a scale factor. The group's size always matches the image's size. Because the
 * group does not apply its rotation, origin or scale to its children, each of those setters also
 * forwards the value to the image.
 */
package app.image;

import app.scene.effects.BaseGroup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ScaledImage2 extends BaseGroup {
    public Image image;
    public float scale = 1;

    /**
     * Undoes the stored scale and then applies the new one. For example, an image that is 100 wide
     * at scale 0.5 is drawn 50 wide; rescale(2) gives 50 × 2 × 2 = 200. The stored scale must not
     * be zero, or k becomes infinite.
     */
    public void rescale(float scale) {
        float k = 1 / this.scale;
        this.scale = scale;
        image.setBounds(0, 0, image.getWidth() * k * scale, image.getHeight() * k * scale);
        setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        // Rotating the group alone would not turn the child, because transform is off.
        image.rotateBy(amountInDegrees);
    }

    public void setDrawable(Drawable drawable) {
        image.setDrawable(drawable);
    }

    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
        image.setOrigin(alignment);
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        image.setRotation(degrees);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        image.setScale(scaleXY, scaleXY);
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        image.setOrigin(originX, originY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        image.setScale(scaleX, scaleY);
    }

    public ScaledImage2(Drawable drawable, float scale) {
        super();
        setTransform(false);
        image = new Image(drawable);
        // The image bounds are scaled before the scale is stored, so a later rescale can divide it
        // back out.
        image.setBounds(0, 0, image.getWidth() * scale, image.getHeight() * scale);
        this.scale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledImage2(TextureRegion region, float scale) {
        super();
        setTransform(false);
        image = new Image(region);
        image.setBounds(0, 0, image.getWidth() * scale, image.getHeight() * scale);
        this.scale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledImage2(TextureAtlas atlas, String name, float scale, int index) {
        super();
        setTransform(false);
        // An index of -1 looks the region up by name only; any other value picks that indexed
        // region.
        if (index == -1) {
            image = new Image(atlas.findRegion(name));
        } else {
            image = new Image(atlas.findRegion(name, index));
        }
        image.setBounds(0, 0, image.getWidth() * scale, image.getHeight() * scale);
        this.scale = scale;
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }
}
