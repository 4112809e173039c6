/*
 * Holds a top and a bottom atlas region plus a spacing for subclasses to draw; reset clears them
 * all along with the actor.
 */
package app.effects3;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class GemRegionSet extends PoolableGemRenderer {

    public TextureAtlas.AtlasRegion topRegion;
    public TextureAtlas.AtlasRegion bottomRegion;
    public float spacing;

    @Override
    public void reset() {
        actor = null;
        topRegion = null;
        bottomRegion = null;
        spacing = 0;
    }

}
