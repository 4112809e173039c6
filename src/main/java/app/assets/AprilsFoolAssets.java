package app.assets;

import app.context.SkeletonAsset;
import resources.Assets;

public final class AprilsFoolAssets extends SkeletonAsset
{
    public static AprilsFoolAssets instance;

    public AprilsFoolAssets()
    {
        super(Assets.loadAssetAtlas("aprils_fool_atlas"), "throne_aprils_fool_path.json", 0.66f);
    }

    /**
     * Also clears the static instance so it stops pointing at a disposed asset.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
