/*
 * Maps the sweeps' 1 to 4 direction codes onto the cursor's 0 to 3 order.
 */
package app.path;

/**
 * The four directions a sweep front moves in. The sweeps name them 1 down, 2 up, 3 left and
 * 4 right; normalize turns that into the cursor's order: 0 up (row + 1), 1 down (row - 1),
 * 2 right (column + 1), 3 left (column - 1).
 */
public final class Direction {
    public static final int DOWN = 1;
    public static final int UP = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private Direction() {
    }

    public static int normalize(int direction) {
        switch (direction) {
            case DOWN:
                return 1;
            case UP:
                return 0;
            case LEFT:
                return 3;
            case RIGHT:
                return 2;
            default:
                // Other values keep their low two bits, e.g. 0 gives 0, 5 gives 1, 7 gives 3 and
                // -1 gives 3. Apply normalize only once: an already normalized 2 (right) would be
                // read as UP and give 0.
                return direction & 3;
        }
    }
}
