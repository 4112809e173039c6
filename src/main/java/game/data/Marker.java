package game.data;

/**
 * Tag 5; value starts at 0.
 */
public final class Marker implements Typed {
    public byte value = 0;

    @Override
    public byte getType() {
        return 5;
    }
}
