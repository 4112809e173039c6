package app.scene;

import app.assets.Assets;
import board.SpriteSet;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

/**
 * Lion sprite regions looked up in the unified atlas.
 */
public final class LionSprites extends SpriteSet {

    public int frame = 0;

    public TextureAtlas.AtlasRegion lionB;
    public TextureAtlas.AtlasRegion lionA;
    public TextureAtlas.AtlasRegion lionC;

    /**
     * Each region is looked up once, here, in the unified atlas Assets holds at construction time,
     * so that atlas has to be loaded before this is built.
     */
    public LionSprites() {
        UnifiedTextureAtlas atlas = Assets.atlas;
        lionC = com.applovin.mediation.adapters.a_2.h(androidx.activity.a_2.d("lion_c"), atlas);
        UnifiedTextureAtlas atlasB = Assets.atlas;
        lionB = com.applovin.mediation.adapters.a_2.h(androidx.activity.a_2.d("lion_b"), atlasB);
        UnifiedTextureAtlas atlasA = Assets.atlas;
        lionA = com.applovin.mediation.adapters.a_2.h(androidx.activity.a_2.d("lion_a"), atlasA);
        // The whole lion shows until the first hit cracks it.
        currentRegion = lionA;
    }
}
