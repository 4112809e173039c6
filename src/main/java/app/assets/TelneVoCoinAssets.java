package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class TelneVoCoinAssets extends SkeletonAsset
{
    public static TelneVoCoinAssets instance;

    public TelneVoCoinAssets()
    {
        // Same atlas name as TelneVoVsAssets, loaded by its own call.
        super(GameMain.loadAtlas("piggy_race_atlas"), "piggy_race_coin_fill.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
