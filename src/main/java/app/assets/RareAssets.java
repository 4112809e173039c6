/*
 * Skeleton asset for the area-completed animation at scale 1, with mutable static layout sizes
 * kept alongside it; dispose frees the parent and clears the static instance.
 */
package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class RareAssets extends SkeletonAsset
{
    /**
     * Layout sizes.
     */
    public static float panelWidth  = 333.5f;
    public static float panelHeight = 210f;
    public static float barHeight   = 34f;
    public static float iconSize    = 208f;

    public static float spacing = 30f;

    public static RareAssets instance;

    public RareAssets()
    {
        super(GameMain.loadAtlas("rare_assets_atlas"), "jr_area_completed.json", 1f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }

}
