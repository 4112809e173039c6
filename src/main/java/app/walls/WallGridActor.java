/*
 * Stores wall segments between board cells as two boolean grids indexed by column and then row,
 * draws one texture for each set segment, and answers whether a one-cell step crosses a wall.
 * verticalWalls[c][r] is the wall between columns c and c+1 in row r; horizontalWalls[c][r] is the
 * wall between rows r and r+1 in column c.
 */
package app.walls;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import config.BoardConfig;
import grid.GridMath;

/**
 * Draws wall segments between grid cells and tells whether a step between two cells is blocked.
 */
public final class WallGridActor extends Actor {

    /**
     * These sizes keep draw inside the arrays for up to 9 columns and 11 rows.
     */
    public final boolean[][] verticalWalls = new boolean[8][11];

    public final boolean[][] horizontalWalls = new boolean[9][10];


    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The packed color is saved and restored so the alpha tint does not carry over into later
        // draws.
        float packedColor = batch.getPackedColor();
        batch.setColor(1, 1, 1, parentAlpha);
        for (int col = 0; col < BoardConfig.level.columns - 1; col++) {
            for (int row = 0; row < BoardConfig.level.rows; row++) {
                if (verticalWalls[col][row]) {
                    batch.draw(WallTextures.verticalWallRegion,
                            GridMath.cellX(col + 1) - 2.5f,
                            GridMath.rowToY(row) - 2.0f);
                }
            }
        }
        for (int row = 0; row < BoardConfig.level.rows - 1; row++) {
            for (int col = BoardConfig.level.columns; --col >= 0; ) {
                if (horizontalWalls[col][row]) {
                    batch.draw(WallTextures.horizontalWallRegion,
                            GridMath.cellX(col) - 2.0f,
                            GridMath.rowToY(row + 1) - 2.5f);
                }
            }
        }
        batch.setPackedColor(packedColor);
    }

    /**
     * True when both points are orthogonally adjacent cells and no wall separates them.
     */
    public final boolean canMove(int fromX, int fromY, int toX, int toY) {
        // Rejects diagonal steps, staying in place and longer jumps; for example, (1,1) to (2,2)
        // sums to 2.
        if (Math.abs(fromY - toY) + Math.abs(fromX - toX) != 1) {
            return false;
        }
        if (fromX != toX) {
            // Example: the step from (2,3) to (3,3) checks verticalWalls[2][3], the wall on the
            // left of column 3 in row 3.
            if (verticalWalls[Math.min(fromX, toX)][fromY]) {
                return false;
            }
        } else {
            if (horizontalWalls[fromX][Math.min(fromY, toY)]) {
                return false;
            }
        }
        return true;
    }
}
