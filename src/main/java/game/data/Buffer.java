/*
 * Record of type 0 holding tag, version and flags bytes plus a byte payload.
 */
package game.data;

public final class Buffer implements Typed {
    public byte tag;
    public byte version;
    public byte flags;
    public byte[] payload;


    @Override
    public byte getType() {
        return 0;
    }
}
