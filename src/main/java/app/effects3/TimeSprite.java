/*
 * Draws the color bubble with the inherited clipping, then the density-suffixed time region over
 * the whole cell from its origin.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import app.gamecore.AssetLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.assets.Assets;
import config.BoardConfig;

public final class TimeSprite extends BaseSprite {

    public TextureAtlas.AtlasRegion timeRegion;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);
        // The time icon ignores the visible and edge fractions, so it stays whole while the bubble
        // under it is trimmed.
        drawRegion(batch, timeRegion, 0, 0, BoardConfig.cellSize(),
                BoardConfig.cellSize());
    }

    @Override
    public final void chooseRegion() {
        setRegion(BubbleTextures.regionAt(actor.color));
        timeRegion = Assets.atlas.findRegion(AssetLoader.withDensitySuffix
                ("time"));
    }

}
