/*
 * Draws the density-suffixed affected_colorful region whose atlas index is the actor's color,
 * using the inherited clipped drawing.
 */
package app.effects3;

import app.gamecore.AssetLoader;
import app.assets.Assets;

/**
 * 多彩
 */
public final class AffectedColorfulSprite extends BaseSprite {

    @Override
    public final void chooseRegion() {
        setRegion(Assets.atlas.findRegion("affected_colorful" +
                AssetLoader.getDensitySuffix(), actor.color));
    }

}
