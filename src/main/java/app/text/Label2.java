package app.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's label, built by LabelFactory. A label made with a batch key does not draw where it
 * sits in the scene: its draw queues it under the key, and drawLayer(batch, key), called by an
 * actor placed after the labels, draws every queued label of that key together, so the font
 * texture is bound once for the whole group. Labels without a key, or drawn while the queues
 * are not set up, draw at once.
 */
public class Label2 extends TransformableLabel {

    /**
     * True while pools exists. The splash screen sets both up once; GameMain.dispose clears them.
     */
    public static boolean initialized;
    /**
     * Labels waiting to be drawn, by batch key.
     */
    @SuppressWarnings("rawtypes")
    public static HashMap<String, Array> pools;

    public final String batchKey;
    public float queuedAlpha;
    /**
     * Frame the label was queued in; drawLayer skips labels left over from an earlier frame.
     */
    public long queuedFrame;
    /**
     * The batch transform in force when the label was queued; drawLayer restores it for the draw.
     */
    public final Matrix4 queuedTransform = new Matrix4();
    /**
     * The position and scale the label had when it was queued. A group that does not transform the
     * batch moves (and ScalableNonTransformableGroup scales) its children only while it draws them,
     * so drawLayer draws the label with these.
     */
    public float queuedX, queuedY, queuedScaleX, queuedScaleY;

    public Label2(CharSequence text, LabelStyle style, String batchKey) {
        super(text, style);
        this.batchKey = batchKey;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (batchKey == null || !initialized) {
            super.draw(batch, parentAlpha);
            return;
        }
        @SuppressWarnings("unchecked")
        Array<Label2> queue = pools.get(batchKey);
        if (queue == null) {
            queue = new Array<>();
            pools.put(batchKey, queue);
        }
        queuedAlpha = parentAlpha;
        queuedFrame = frameId();
        queuedTransform.set(batch.getTransformMatrix());
        queuedX = getX();
        queuedY = getY();
        queuedScaleX = getScaleX();
        queuedScaleY = getScaleY();
        if (!queue.contains(this, true)) {
            queue.add(this);
        }
    }

    /**
     * Draws and empties the queues of the given keys, in order. Null keys are skipped.
     */
    public static void drawLayer(Batch batch, String... keys) {
        if (!initialized) {
            return;
        }
        Matrix4 outer = new Matrix4(batch.getTransformMatrix());
        for (String key : keys) {
            @SuppressWarnings("unchecked")
            Array<Label2> queue = key == null ? null : pools.get(key);
            if (queue == null) {
                continue;
            }
            long frame = frameId();
            for (Label2 label : queue) {
                if (label.queuedFrame != frame) {
                    continue;
                }
                if (!Arrays.equals(batch.getTransformMatrix().val, label.queuedTransform.val)) {
                    batch.setTransformMatrix(label.queuedTransform);
                }
                label.drawQueued(batch);
            }
            queue.clear();
        }
        if (!Arrays.equals(batch.getTransformMatrix().val, outer.val)) {
            batch.setTransformMatrix(outer);
        }
    }

    private static long frameId() {
        return Gdx.graphics == null ? 0L : Gdx.graphics.getFrameId();
    }

    private void drawQueued(Batch batch) {
        float x = getX(), y = getY(), scaleX = getScaleX(), scaleY = getScaleY();
        setPosition(queuedX, queuedY);
        setScale(queuedScaleX, queuedScaleY);
        super.draw(batch, queuedAlpha);
        setPosition(x, y);
        setScale(scaleX, scaleY);
    }
}
