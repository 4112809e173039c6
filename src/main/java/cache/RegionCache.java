/*
 * Splits a skeleton's draw order at its text slots so that text is layered correctly among the
 * other attachments. draw saves the full order, then repeatedly swaps the skeleton's order for one
 * run of plain slots, lets the parent renderer draw that run, and draws the text slot that ends
 * it.
 */
package cache;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

import app.context.TextAttachment;

/**
 * The app's skeleton renderer (GameMain.regionCache), set as the renderer of every skeleton actor.
 * It draws like Spine's SkeletonRenderer, and draws the text of each TextAttachment slot at its
 * place in the draw order: the slots between two text slots are drawn as one run.
 */
public class RegionCache extends SkeletonRenderer {
    /**
     * A reused copy of the full draw order during one draw call; it is empty between calls.
     */
    private final Array<Slot> fullOrder = new Array<>();

    @Override
    public void draw(Batch batch, Skeleton skeleton) {
        Array<Slot> drawOrder = skeleton.getDrawOrder();
        // With no text slot, nextTextSlot returns the size and the parent draws as usual.
        if (nextTextSlot(drawOrder, 0) == drawOrder.size) {
            super.draw(batch, skeleton);
            return;
        }
        fullOrder.clear();
        fullOrder.addAll(drawOrder);
        try {
            // For an order of [A, B, T, C], this draws A and B, then T's text, then C; adjacent
            // text slots give empty runs, which are skipped.
            for (int start = 0; start < fullOrder.size; ) {
                int end = nextTextSlot(fullOrder, start);
                if (end > start) {
                    drawOrder.clear();
                    drawOrder.addAll(fullOrder, start, end - start);
                    super.draw(batch, skeleton);
                }
                if (end < fullOrder.size) {
                    Slot slot = fullOrder.get(end);
                    // Glyphs are not premultiplied, whatever the skeleton's textures are.
                    BlendMode mode = slot.getData().getBlendMode();
                    batch.setBlendFunction(mode.getSource(false), mode.getDest());
                    ((TextAttachment) slot.getAttachment()).draw(batch, slot);
                }
                start = end + 1;
            }
        } finally {
            // Runs even if drawing throws, so the skeleton always gets its full draw order back.
            drawOrder.clear();
            drawOrder.addAll(fullOrder);
            fullOrder.clear();
        }
    }

    /**
     * Returns the index of the first text slot at or after from, or the size when there is none.
     */
    private static int nextTextSlot(Array<Slot> slots, int from) {
        for (int i = from; i < slots.size; i++) {
            if (slots.get(i).getAttachment() instanceof TextAttachment)
                return i;
        }
        return slots.size;
    }
}
