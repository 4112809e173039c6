/*
 * Base for the offer items of ListPanel. The constructor sizes the actor from the distance between
 * two named skeleton bones and keeps a third as its anchor. Every setX, setY and act keeps that
 * bone at the actor's centre and scale. Subclasses name the bones and supply onLayout; the key
 * getters run inside this constructor, before subclass fields are set, so they must not rely on
 * them.
 */
package app.hud;

import app.scene.effects.TypedGroup;
import com.esotericsoftware.spine.Bone;

// Group whose centre position and scale are mirrored onto a skeleton bone.
public abstract class PositionedActor extends TypedGroup {
    public Bone bounds;
    public AudioController screenData;
    public String name;

    public PositionedActor(String name, AudioController screenData) {
        super(6);
        this.name = name;
        this.screenData = screenData;
        Bone start = screenData.skeleton.findBone(this.getStartKey());
        Bone end = this.screenData.skeleton.findBone(this.getEndKey());
        this.bounds = this.screenData.skeleton.findBone(this.getAnchorKey());
        // A start bone at (0, 0) and an end bone at (120, 80) give a 120 by 80 actor.
        this.setSize(end.getX() - start.getX(), end.getY() - start.getY());
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.bounds.setX(this.getX(1));
        this.bounds.setY(this.getY(1));
        this.bounds.setScaleX(this.getScaleX());
        this.bounds.setScaleY(this.getScaleY());
    }

    @Override
    public final void setPosition(float x, float y) {
        this.setPosition(x, y, 12);
    }

    @Override
    public final void setPosition(float x, float y, int alignment) {
        // Splits a combined libGDX Align value into separate x and y alignments, defaulting to
        // left and bottom. So 18 (top-right) becomes right and top, and 4 (bottom) becomes centre
        // and bottom.
        int xAlign = 8;
        int yAlign = 4;
        switch (alignment) {
            case 1:
                xAlign = 1;
                yAlign = 1;
                break;
            case 2:
                xAlign = 1;
                yAlign = 2;
                break;
            case 4:
                xAlign = 1;
                break;
            case 8:
                yAlign = 1;
                break;
            case 16:
                xAlign = 16;
                yAlign = 1;
                break;
            case 18:
                xAlign = 16;
                yAlign = 2;
                break;
            case 10:
                yAlign = 2;
                break;
            case 20:
                xAlign = 16;
                break;
            default:
                break;
        }
        this.setX(x, xAlign);
        this.setY(y, yAlign);
    }

    @Override
    public final void setX(float x) {
        this.setX(x, 8);
    }

    @Override
    public final void setX(float x, int alignment) {
        // Converts x to the centre for the bone: right subtracts half the width, centre keeps x,
        // and any other value counts as left. Width 100 at x 50, left-aligned, puts the bone at
        // 100.
        float anchor = 0.0f;
        if (alignment == 16) {
            anchor = 0.0f - this.getWidth() / 2;
        } else if (alignment != 1) {
            anchor = 0.0f + this.getWidth() / 2;
        }
        this.bounds.setX(anchor + x);
        super.setX(x, alignment);
    }

    @Override
    public final void setY(float y) {
        this.setY(y, 4);
    }

    @Override
    public final void setY(float y, int alignment) {
        float anchor = 0.0f;
        // Same rule as setX on the vertical axis: top subtracts half the height, and any value
        // other than top or centre counts as bottom.
        if (alignment == 2) {
            anchor = 0.0f - this.getHeight() / 2;
        } else if (alignment != 1) {
            anchor = 0.0f + this.getHeight() / 2;
        }
        this.bounds.setY(anchor + y);
        super.setY(y, alignment);
    }

    public abstract String getAnchorKey();

    public abstract String getEndKey();

    public abstract String getStartKey();

    public abstract void onLayout();
}
