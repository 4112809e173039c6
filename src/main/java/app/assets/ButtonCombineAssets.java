/*
 * Skeleton asset for the combine button, built on the shared Assets.combineAtlas rather than a
 * freshly loaded atlas; dispose nulls the static instance.
 */
package app.assets;

import app.context.SkeletonAsset;
import app.assets.Assets;

public final class ButtonCombineAssets extends SkeletonAsset
{
    public static ButtonCombineAssets instance;

    public ButtonCombineAssets()
    {
        super(Assets.combineAtlas, "button_combine.json", 0.67f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        instance = null;
    }
}
