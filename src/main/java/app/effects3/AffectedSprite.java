/*
 * Draws the fixed, density-suffixed affected region through the inherited clipped drawing; the
 * actor's color plays no part.
 */
package app.effects3;

import app.gamecore.AssetLoader;
import app.assets.Assets;

/**
 * 被特效波及
 */
public final class AffectedSprite extends BaseSprite {

    @Override
    public final void chooseRegion() {
        setRegion(Assets.atlas.findRegion("affected" +
                AssetLoader.getDensitySuffix()));
    }

}
