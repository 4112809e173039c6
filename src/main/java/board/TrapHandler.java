/*
 * Holds the current hint as a copied pair of cell coordinates and draws both cells as blinking
 * white squares every frame. showHint(Gem) asks the board's shuffler for a matching swap from the
 * gem's cell and passes the result to showHint(int[]), where null clears the hint.
 */
package board;

import app.assets.Assets;
import app.bubble.Gem;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import config.BoardConfig;
import grid.GridMath;

/**
 * Shows the move hint: the two cells of a swap that makes a match blink until the hint is
 * cleared.
 */
public final class TrapHandler extends Actor {
    /**
     * The hinted swap as {column1, row1, column2, row2}, or null.
     */
    public int[] hint;
    private float elapsed;
    private TextureRegion region;

    public void showHint(int[] move) {
        // Cloning keeps the hint fixed if the caller later changes its array, and resetting
        // elapsed restarts the blink.
        hint = move == null ? null : move.clone();
        elapsed = 0f;
    }

    public void clearHints() {
        hint = null;
        elapsed = 0f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (hint == null) {
            return;
        }
        // The white region is looked up lazily, once the atlas exists.
        if (region == null && Assets.atlas != null) {
            region = Assets.atlas.findRegion("white");
        }
        if (region == null) {
            return;
        }
        float size = BoardConfig.cellSize();
        float packed = batch.getPackedColor();
        // Alpha runs from 0 up to 0.3 and back, 1.5 times per second.
        float alpha = 0.3f * (0.5f + 0.5f * MathUtils.sin(elapsed * MathUtils.PI2 * 1.5f));
        batch.setColor(1f, 1f, 1f, alpha * parentAlpha);
        batch.draw(region, GridMath.cellX(hint[0]), GridMath.rowToY(hint[1]), size, size);
        batch.draw(region, GridMath.cellX(hint[2]), GridMath.rowToY(hint[3]), size, size);
        // Restores the batch colour for the actors drawn after this one.
        batch.setPackedColor(packed);
    }

    /**
     * Points the hint at the gem: one of its swaps that makes a match blinks. No gem, or a gem
     * without such a swap, clears the hint.
     */
    public void showHint(Gem gem) {
        if (gem == null || gem.cell == null) {
            clearHints();
            return;
        }
        showHint(BoardGroup.getInstance().shuffler.findMove(gem.cell.column, gem.cell.row));
    }
}
