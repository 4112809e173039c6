/*
 * Skeleton asset for the finish line, loading the in-game UI atlas at half scale; dispose frees
 * the parent, then clears the static instance.
 */
package app.assets;

import app.context.SkeletonAsset;
import com.zentafen.three.game.GameMain;

public final class InGameUiAssets extends SkeletonAsset
{
    public static InGameUiAssets instance;

    public InGameUiAssets()
    {
        super(GameMain.loadAtlas("density_in_game_ui_atlas"), "finish_line.json", 0.5f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
