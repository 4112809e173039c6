/*
 * Holds a single static helper and has no instances.
 */
package layout;

/**
 * Layout arithmetic of the shop lists, whose rows stack upwards from y 0.
 */
public final class LongFormatter {

    private LongFormatter() {
    }

    /**
     * The y of the next row: above the row just placed at y, with its height, plus a gap of
     * gap times scale. Gap and scale may come in either order.
     */
    public static float nextY(float gap, float scale, float rowHeight, float y) {
        // For example, a row 50 high at y 100, with gap 10 and scale 1.5, puts the next row at 100
        // + 50 + 15 = 165.
        return y + rowHeight + gap * scale;
    }
}
