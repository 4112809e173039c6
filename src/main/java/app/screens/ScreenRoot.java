/*
 * Builds a two-level group, the root and then layer, with transform off on both, so their children
 * draw in the parent's coordinates without a transform of their own.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The Champions League screen's own root on the game stage. Its actors go into layer, which draws
 * the queued "HYBRID_LAYER" labels over them.
 */
public final class ScreenRoot extends Group {

    public final HybridLayerGroup layer = new HybridLayerGroup();

    public ScreenRoot() {
        setTransform(false);
        layer.setTransform(false);
        addActor(layer);
    }
}
