package app.assets;

import app.context.SkeletonAsset;
import resources.Assets;

public final class EasterPathAssets extends SkeletonAsset
{
    public static EasterPathAssets instance;

    public EasterPathAssets()
    {
        // Loads its atlas by name, with the skeleton file at scale 0.66.
        super(Assets.loadAssetAtlas("throne_easter_path_atlas"), "throne_easter_path.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
