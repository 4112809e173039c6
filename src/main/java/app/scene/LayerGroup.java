/*
 * Draws cell states in passes, split into two groups by where each cell's gem is. The layer-0
 * group draws cells whose gem is on stage and not above the cell top; any other layer draws the
 * remaining cells. In each pass a cell's state is drawn when the state is null and the pass is 0,
 * when the state is not a LayeredDrawable (this happens in every pass), or when its getLayer
 * matches the pass. Children are drawn after all passes, on top.
 */
package app.scene;

import app.bubble.Gem;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import grid.GridMath;
import config.BoardConfig;

/**
 * Scene2D Group that renders grid cell states in layered order
 * to get a correct Z-ordering for game objects.
 */
public final class LayerGroup extends Group {
    public final int layer;
    public final GridMath grid;

    public LayerGroup(GridMath tG, int layer) {
        this.layer = layer;
        grid = tG;
        // Without a transform, children are drawn without a pushed matrix, so group scale and
        // rotation are not applied to them.
        setTransform(false);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        switch (layer) {
            case 0: {
                // The color is reset to opaque white for the state draws and restored before the
                // children draw.
                float originalColor = batch.getPackedColor();
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // The layer-0 group runs passes 0 and 1 only, so a LayeredDrawable on layer 2 is
                // never drawn here.
                for (int layer = 0; layer < 2; layer++) {
                    for (int i = 0; i < BoardConfig.level.columns; i++) {
                        for (int j = 0; j < BoardConfig.level.rows; j++) {
                            Cell t = grid.cellAt(i, j);
                            GameObject gameObject = t.state;
                            Gem o = t.gem;
                            boolean opt1 = gameObject == null && layer == 0;
                            boolean opt2 = gameObject != null && !(gameObject instanceof LayeredDrawable);
                            boolean opt3 = gameObject != null && (gameObject instanceof LayeredDrawable) && ((LayeredDrawable) gameObject).getLayer() == layer;
                            // This group handles only cells whose gem is on stage and at or below
                            // the cell top.
                            if (o != null && o.onStage && o.getY() <= t.getTop()) {
                                if (opt1 || opt2 || opt3) {
                                    grid.cellAt(i, j).drawState(batch, alpha);
                                }
                            }
                        }
                    }
                }
                batch.setPackedColor(originalColor);
                super.draw(batch, alpha);
                break;
            }
            default: {
                float originalColor = batch.getPackedColor();
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // The other groups run passes 0, 1 and 2.
                for (int layer = 0; layer <= 2; layer++) {
                    for (int i = 0; i < BoardConfig.level.columns; i++) {
                        for (int j = 0; j < BoardConfig.level.rows; j++) {
                            Cell t = grid.cellAt(i, j);
                            GameObject gameObject = t.state;
                            Gem o = t.gem;
                            boolean opt1 = gameObject == null && layer == 0;
                            boolean opt2 = gameObject != null && !(gameObject instanceof LayeredDrawable);
                            boolean opt3 = gameObject != null && (gameObject instanceof LayeredDrawable) && ((LayeredDrawable) gameObject).getLayer() == layer;
                            // This is the exact opposite of the layer-0 test, so each cell's state
                            // is handled by exactly one of the two kinds of group.
                            if (o == null || !o.onStage || o.getY() > t.getTop()) {
                                if (opt1 || opt2 || opt3) {
                                    t.drawState(batch, alpha);
                                }
                            }
                        }
                    }
                }
                batch.setPackedColor(originalColor);
                super.draw(batch, alpha);
            }
        }
    }
}
