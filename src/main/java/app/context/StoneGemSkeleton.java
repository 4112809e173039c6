package app.context;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.assets.Assets;

/**
 * Loads "skeletons/stone_gem.json" from the shared skeleton atlas at 0.46 scale.
 */
public final class StoneGemSkeleton extends SkeletonAsset {
    public static StoneGemSkeleton instance;
    public UnifiedTextureAtlas atlas = Assets.skeletonAtlas;
    public StoneGemSkeleton() {
        super(Assets.skeletonAtlas, "stone_gem.json", 0.46f);
    }

    /**
     * Every stone gem shares one skeleton asset, built on first use and again after dispose.
     */
    public static StoneGemSkeleton getInstance() {
        if (instance == null) {
            instance = new StoneGemSkeleton();
        }
        return instance;
    }

    @Override
    public void dispose() {
        super.dispose();
        instance = null;
    }
}
