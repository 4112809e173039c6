/*
 * Picks the marker region for actor type 11 and otherwise the region-list entry at the actor's
 * color, then draws it with the inherited clipping.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class RegionByTypeSprite extends BaseSprite {

    @Override
    public final void chooseRegion() {
        TextureRegion region;

        if (actor.type == 11) {
            region = BubbleTextures.markerRegion;
        } else {
            region = BubbleTextures.regionList.get(actor.color);
        }

        setRegion(region);
    }

}
