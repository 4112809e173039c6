/*
 * Skeleton asset pairing its own loaded atlas with a throne path skeleton file; dispose frees the
 * parent's resources and then nulls the static instance.
 */
package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class AprilsFoolAssets extends SkeletonAsset
{
    public static AprilsFoolAssets instance;

    public AprilsFoolAssets()
    {
        super(GameMain.loadAtlas("aprils_fool_atlas"), "throne_aprils_fool_path.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
