/*
 * Skeleton asset loading its own Easter path atlas and skeleton file; dispose releases the
 * parent's resources first, then clears the static instance.
 */
package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class EasterPathAssets extends SkeletonAsset
{
    public static EasterPathAssets instance;

    public EasterPathAssets()
    {
        super(GameMain.loadAtlas("throne_easter_path_atlas"), "throne_easter_path.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
