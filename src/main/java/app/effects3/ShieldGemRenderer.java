/*
 * Shows a shield gem by setting its region to the shared atlas entry whose name ends with the
 * density suffix from AssetLoader.
 */
package app.effects3;

import app.gamecore.AssetLoader;
import app.assets.Assets;

/**
 * Renderer for shield gem.
 */
public final class ShieldGemRenderer extends BaseSprite {

    @Override
    public final void chooseRegion() {
        String regionName = androidx.activity.a_2.d("shield").append(AssetLoader.getDensitySuffix()).toString();
        setRegion(Assets.atlas.findRegion(regionName));
    }
}
