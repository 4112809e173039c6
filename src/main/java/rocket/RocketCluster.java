/*
 * Builds the nine rocket positions of one barrel and the count of rockets left, both shared by the
 * barrel's cells through SpriteSet.
 */
package rocket;

import board.SpriteSet;
import config.BoardConfig;

/**
 * The rockets of one rocket barrel (upper states 24 to 27), shared by its four cells. slots[row]
 * holds the rockets still standing in that row, packed at the row's start; row 0 is the front
 * row and is emptied first. Each hit launches one rocket (RocketComponent.onCell) and shakes the
 * barrel (SpriteSet.advance); the barrel clears once remaining reaches 0.
 */
public final class RocketCluster extends SpriteSet {
    private static final int ROWS = 3;
    private static final int PER_ROW = 3;

    public final RocketSlot[][] slots = new RocketSlot[ROWS][PER_ROW];
    public int remaining;

    /**
     * A full barrel. The rockets (19 x 30 each) stand in three rows of three over the 2x2 cells,
     * laid out for a 55-unit cell and scaled to the level's cell size.
     */
    public RocketCluster() {
        // Positions are scaled from a 55-unit layout; at a cell size of 110, unit is 2.
        float unit = BoardConfig.cellSize() / 55f;
        for (int row = 0; row < ROWS; row++) {
            for (int i = 0; i < PER_ROW; i++) {
                // Columns step 28 units from 18 and rows step 24 units from 14. Example:
                // slots[1][2] sits at (74, 38) units, which is (148, 76) at unit 2.
                slots[row][i] = new RocketSlot(unit * (18f + 28f * i), unit * (14f + 24f * row));
            }
        }
        remaining = ROWS * PER_ROW;
    }
}
