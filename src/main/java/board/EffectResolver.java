/*
 * Adds a second group, frontLayer, that is acted and drawn by hand after the inherited children
 * instead of being one of them, so it always lands on top.
 */
package board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import fx.EffectSpawner;

/**
 * The board's effect layer above the cells: actors and particle effects of flights and bursts,
 * with frontLayer drawn over all of them (glows that must cover their own sparks).
 */
public final class EffectResolver extends EffectSpawner {
    public final Group frontLayer = new Group();

    public EffectResolver() {
        setTransform(false);
        frontLayer.setTransform(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        frontLayer.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Neither group applies a transform, so both draw in parent coordinates; frontLayer is
        // moved to this group's position each frame to stay aligned.
        frontLayer.setPosition(getX(), getY());
        frontLayer.draw(batch, parentAlpha * getColor().a);
    }

    @Override
    public void clear() {
        // Overridden because frontLayer is not a child, so super.clear alone would leave its
        // actors in place.
        super.clear();
        frontLayer.clear();
    }
}
