package app.scene;

import com.badlogic.gdx.graphics.g2d.Batch;

/** A game object drawn layer by layer by {@link EntityLayerActor}. */
public interface LayeredDrawable {
    /**
     * EntityLayerActor draws only layers 0 and 1.
     */
    int getLayer();

    void render(Batch batch, float alpha);

    void renderOverlay(Batch batch, float alpha);
}
