package app.effects3;

import app.bubble.BubbleTextures;
import app.gamecore.AssetLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.assets.Assets;
import config.BoardConfig;

public final class TimeSprite extends EffectBase {

    public TextureAtlas.AtlasRegion timeRegion;

    @Override
    public final void draw(Batch batch) {
        super.draw(batch);
        // Drawn after super.draw so the time overlay sits above the colored base, filling one unit
        // square.
        drawRegion(batch, timeRegion, 0, 0, BoardConfig.cellSize(),
                BoardConfig.cellSize());
    }

    @Override
    public final void updateRegion() {
        setRegion(BubbleTextures.regionAt(actor.color));
        timeRegion = Assets.atlas.findRegion(AssetLoader.withDensitySuffix
                ("time"));
    }

}
