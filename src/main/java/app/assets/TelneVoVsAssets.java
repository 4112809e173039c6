package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class TelneVoVsAssets extends SkeletonAsset
{
    public static TelneVoVsAssets instance;

    public TelneVoVsAssets()
    {
        // Same atlas name and scale as TelneVoCoinAssets; only the skeleton file differs.
        super(GameMain.loadAtlas("piggy_race_atlas"), "piggy_race_vs_loading.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
