/*
 * Record of type 1: an int value with a short column mask and a short delay.
 */
package game.data;

public final class Cell implements Typed {
    public int value;
    public short columnMask;
    public short delay;


    @Override
    public byte getType() {
        return 1;
    }
}
