/*
 * Loads the chests prizes skeleton at scale 1.0; dispose also clears the static instance.
 */
package app.context;

import app.assets.Assets;

public final class ChestsAsset extends SkeletonAsset {
    public static ChestsAsset instance;

    public ChestsAsset() {
        super(Assets.chestsAtlas, "chests_prizes.json", 1.0f);
    }

    @Override
    public final void dispose() {
        super.dispose();
        instance = null;
    }
}
