/*
 * Group that draws its children first, then draws whatever Label2 holds for "HYBRID_LAYER", so
 * that layer appears above them.
 */
package app.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.text.Label2;

public final class HybridLayerGroup extends Group {
        @Override
        public final void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                Label2.drawLayer(batch, "HYBRID_LAYER");
        }
    }
