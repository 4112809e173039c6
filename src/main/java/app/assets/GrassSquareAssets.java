/*
 * Skeleton asset over the shared grass atlas, with the scale chosen by each caller.
 */
package app.assets;

import app.context.SkeletonAsset;
import app.assets.Assets;

public final class GrassSquareAssets extends SkeletonAsset
{
    public GrassSquareAssets(float scale)
    {
        super(Assets.grassAtlas, "green_grass_square.json", scale);
    }
}
