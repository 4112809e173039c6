/*
 * Skeleton asset for the PvP versus screen, drawn from the loading atlas; dispose releases the
 * parent's resources and then clears the static instance.
 */
package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class PvpVsScreenAssets extends SkeletonAsset
{
    public static PvpVsScreenAssets instance;

    public PvpVsScreenAssets()
    {
        super(GameMain.loadAtlas("loading_atlas"), "pvp_vs_screen.json", 0.66f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
