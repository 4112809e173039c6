package app.effects3;

import app.gamecore.AssetLoader;
import app.assets.Assets;

/**
 * Renderer for crushing plane gem. Picks the paper plane region matching the gem color.
 */
public final class CrushingPlaneGemRenderer extends BaseSprite {

    @Override
    public final void chooseRegion() {
        int color = actor.color;
        // color 7 has no paper plane region
        if (color == 7) {
            // Fails at once rather than building a region name for this color.
            throw new RuntimeException("CrushingPlaneGemRenderer: gem with unknown color");
        }

        String regionName = androidx.activity.a_2.d("regular_paper_plane_").append(color)
                .append(AssetLoader.getDensitySuffix()).toString();
        // findRegion returns null for a name the atlas lacks, and that result is passed to
        // setRegion unchecked.
        setRegion(Assets.atlas.findRegion(regionName));
    }
}
