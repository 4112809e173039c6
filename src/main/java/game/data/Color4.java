/*
 * Record of type 4 holding red, green, blue and alpha, one byte each.
 */
package game.data;

public final class Color4 implements Typed {
    public byte red;
    public byte green;
    public byte blue;
    public byte alpha;

    @Override
    public byte getType() {
        return 4;
    }
}
