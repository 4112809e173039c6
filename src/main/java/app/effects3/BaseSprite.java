/*
 * Default gem renderer: draws one texture region for the actor, trimmed vertically by the visible
 * and edge fractions and centered across the cell. chooseRegion picks the region by actor color
 * through setRegion, which subclasses also use. draw2 edits the region's V coordinates only for
 * its own draw and restores them afterwards.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import config.BoardConfig;

public class BaseSprite extends PoolableGemRenderer {

    public TextureRegion region;
    public float offsetX, regionWidth;

    @Override
    public void draw2(Batch batch) {
        offsetX = (BoardConfig.cellSize() - actor.getWidth()) / 2;

        final float oldV = region.getV();
        final float oldV2 = region.getV2();

        float visibleFraction = getVisibleFraction();

        float edgeFraction = getEdgeFraction();

        // The edge fraction cuts from the top (V) and the visible fraction from the bottom (V2);
        // e.g. height 60, visible 0.2 and edge 0.3 give a draw 12 up and 30 tall.
        region.setV(oldV + (oldV2 - oldV) * edgeFraction);
        region.setV2(oldV2 - (oldV2 - oldV) * visibleFraction);

        drawRegion(
                batch,
                region,
                offsetX,
                actor.getHeight() * visibleFraction,
                actor.getWidth(),
                actor.getHeight() * (1 - edgeFraction - visibleFraction)
        );

        region.setV(oldV);
        region.setV2(oldV2);
    }

    @Override
    public void chooseRegion() {
        setRegion(BubbleTextures.regionAt(actor.color));
    }

    public final void setRegion(TextureRegion region) {
        this.region = region;

        regionWidth = region.getRegionWidth();
        region.getRegionHeight();

        // draw2 recomputes offsetX from the cell size, so this value holds only until the next
        // draw.
        offsetX = (actor.getWidth() - regionWidth) / 2;
        actor.getHeight();
    }

    @Override
    public void reset() {
        // After reset, actor is null, so chooseRegion and setRegion need a new actor first.
        actor = null;
        region = null;
    }
}
