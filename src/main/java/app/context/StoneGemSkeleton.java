package app.context;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.assets.Assets;

/**
 * Loads "skeletons/stone_gem.json" from the shared skeleton atlas at 0.46 scale.
 */
public final class StoneGemSkeleton extends SkeletonAsset {
    public UnifiedTextureAtlas atlas = Assets.skeletonAtlas;
    public StoneGemSkeleton() {
        super(Assets.skeletonAtlas, "stone_gem.json", 0.46f);
    }
}
