/*
 * Basket state on top of SpriteSet: setLayers stores the items and computes each one's offset, and
 * accepts tells whether a hit colour can still take an item.
 */
package basket;

import board.SpriteSet;
import config.BoardConfig;

/**
 * The items of one basket (upper states 17 to 23), shared by its four cells. A hit of an item's
 * colour takes that item out (BoardEffect.onCell) and shakes the basket (SpriteSet.advance); the
 * basket clears once remaining reaches 0.
 */
public final class ItemBasket extends SpriteSet {
    /** The item colours of a basket the level gives none for (a Buffer record at its cell). */
    public static final int[] defaults = {0, 1, 2, 3};
    /** Items per row inside the basket, and the space between two items (55-unit cell). */
    private static final int PER_ROW = 3;
    private static final float GAP = 4f;

    public BasketItem[] items = new BasketItem[0];
    public int remaining;

    /**
     * Takes the items and lays them out over the basket's 2x2 cells: rows of up to three, first
     * row on top, the whole centred, in a 55-unit cell scaled to the level's cell size.
     */
    public void setLayers(BasketItem[] layers) {
        items = layers;
        // Only non-null entries are counted; a null keeps its slot in the grid but never adds to
        // remaining.
        remaining = 0;
        float unit = BoardConfig.cellSize() / 55f;
        int count = layers.length;
        int columns = Math.min(count, PER_ROW);
        int rows = (count + PER_ROW - 1) / PER_ROW;
        // Four items give 3 columns and 2 rows, a 74 by 48 block; item 0 lands at column 0 of the
        // top row, offset 18 by 57 units, and item 3 at 18 by 31.
        float totalWidth = columns * BasketItem.width + (columns - 1) * GAP;
        float totalHeight = rows * BasketItem.height + (rows - 1) * GAP;
        for (int i = 0; i < count; i++) {
            BasketItem item = layers[i];
            if (item == null) {
                continue;
            }
            remaining++;
            int column = i % PER_ROW;
            int row = rows - 1 - i / PER_ROW;
            // 55 is the centre of the 110-unit 2x2 block, so subtracting half the block's size
            // centres it; unit rescales everything when the level's cells are not 55.
            item.offsetX = unit * (55f - totalWidth / 2f + column * (BasketItem.width + GAP));
            item.offsetY = unit * (55f - totalHeight / 2f + row * (BasketItem.height + GAP));
        }
    }

    /**
     * True when an item of this colour is left; type 7, the hit of a special gem, takes any item.
     */
    public boolean accepts(int type) {
        // Checked first, so a cleared basket refuses even type 7.
        if (remaining <= 0) {
            return false;
        }
        if (type == 7) {
            return true;
        }
        for (BasketItem item : items) {
            if (item != null && item.type == type) {
                return true;
            }
        }
        return false;
    }
}
