/*
 * Draws a pulsing, translucent, light-yellow square at the actor's own position for the selected
 * cell, using the atlas's white region sized to one board cell.
 */
package board;

import app.assets.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import config.BoardConfig;

/**
 * The marker over the selected cell (selX, selY; -1 when nothing is selected). It glows softly,
 * pulsing with elapsed, which restarts on every new selection.
 */
public final class PromoManager extends Actor {
    public final BoardGroup board;
    public int selX = -1;
    public int selY = -1;
    public float elapsed;
    private TextureRegion region;

    public PromoManager(BoardGroup board) {
        this.board = board;
        // Starts hidden, and the stage skips drawing it until something makes it visible.
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The region is looked up lazily, at the first draw after the atlas has loaded.
        if (region == null && Assets.atlas != null) {
            region = Assets.atlas.findRegion("white");
        }
        if (region == null || selX < 0 || selY < 0) {
            return;
        }
        float size = BoardConfig.cellSize();
        float packed = batch.getPackedColor();
        // Alpha swings between 0.15 and 0.35, once per second of elapsed.
        float alpha = 0.25f + 0.1f * MathUtils.sin(elapsed * MathUtils.PI2);
        batch.setColor(1f, 1f, 0.8f, alpha * parentAlpha);
        batch.draw(region, getX(), getY(), size, size);
        // Restores the batch colour so that actors drawn later are not tinted.
        batch.setPackedColor(packed);
    }
}
