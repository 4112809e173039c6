/*
 * Each frame, tints a white atlas region dark and stamps it once on every selectable cell of the
 * current level.
 */
package board;

import app.assets.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import config.BoardConfig;
import grid.GridMath;

/**
 * The board's lowest layer: a translucent dark square behind every cell that is part of the
 * board, so the playing field stands out from the background.
 */
public final class BoardBackdrop extends Actor {
    private static final float ALPHA = 0.35f;

    public final BoardGroup board;
    private TextureRegion region;

    public BoardBackdrop(BoardGroup board) {
        this.board = board;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Looked up lazily in draw because the atlas may not be loaded when the board is built;
        // until both the region and a level exist, nothing is drawn.
        if (region == null && Assets.atlas != null) {
            region = Assets.atlas.findRegion("white");
        }
        if (region == null || BoardConfig.level == null) {
            return;
        }
        float packed = batch.getPackedColor();
        batch.setColor(0f, 0f, 0.1f, ALPHA * parentAlpha);
        float size = BoardConfig.cellSize();
        for (int column = 0; column < BoardConfig.level.columns; column++) {
            for (int row = 0; row < BoardConfig.level.rows; row++) {
                // canSelect decides cell by cell, and the cells it rejects stay uncovered.
                if (board.canSelect(column, row)) {
                    batch.draw(region, GridMath.cellX(column), GridMath.rowToY(row), size, size);
                }
            }
        }
        // Restores the batch colour so the next actor is not drawn in the dark tint.
        batch.setPackedColor(packed);
    }
}
