/*
 * Skeleton asset loading the night throne atlas with the default night path skeleton; dispose
 * frees the parent's resources, then nulls the static instance.
 */
package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class NightThroneAssets extends SkeletonAsset
{
    public static NightThroneAssets instance;

    public NightThroneAssets()
    {
        super(GameMain.loadAtlas("night_throne_atlas"), "throne_default_night_path.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
