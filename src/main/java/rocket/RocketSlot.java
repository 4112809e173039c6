/*
 * Holds one rocket's fixed offset, set once in the constructor and final after that.
 */
package rocket;

/**
 * One rocket standing in a rocket barrel, at (x, y) from the barrel's anchor cell.
 */
public final class RocketSlot {
    public final float x;
    public final float y;

    public RocketSlot(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
