/*
 * Groups the SlotImage type under a class that cannot be instantiated.
 */
package slots;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.image.AtlasImage;

/**
 * A panel of picture slots. Each slot shows one picture, which ActionRunnable 5 and 6 swap for
 * another: the old picture is taken off the slot before the new one is stored.
 */
public final class SlotPanel {
    private SlotPanel() {
    }

    /**
     * One slot: a group holding its current picture as content.
     */
    public static class SlotImage extends Group {
        public AtlasImage content;

        public SlotImage(AtlasImage content) {
            // With transform off, the group draws its children without applying its own matrix, so
            // scale or rotation set on the slot itself are not drawn.
            setTransform(false);
            this.content = content;
            addActor(content);
            // The slot takes the picture's size at construction; storing a new picture in content
            // does not resize the slot.
            setSize(content.getWidth(), content.getHeight());
        }
    }
}
