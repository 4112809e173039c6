/*
 * Draws the fixed, density-suffixed affected_x2_v2 region with the inherited clipped drawing,
 * whatever the actor's color.
 */
package app.effects3;

import app.gamecore.AssetLoader;
import app.assets.Assets;

public final class AffectedX2V2Sprite extends BaseSprite {

    @Override
    public final void chooseRegion() {
        setRegion(Assets.atlas.findRegion("affected_x2_v2" +
                AssetLoader.getDensitySuffix()));
    }

}
