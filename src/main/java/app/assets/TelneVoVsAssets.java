package app.assets;

import app.context.SkeletonAsset;
import resources.Assets;

public final class TelneVoVsAssets extends SkeletonAsset
{
    public static TelneVoVsAssets instance;

    public TelneVoVsAssets()
    {
        // Same atlas name and scale as TelneVoCoinAssets; only the skeleton file differs.
        super(Assets.loadAssetAtlas("piggy_race_atlas"), "piggy_race_vs_loading.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
