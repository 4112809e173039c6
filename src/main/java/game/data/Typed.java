/*
 * Gives each data record a one-byte type code; the records shown use codes 0 to 5.
 */
package game.data;

public interface Typed {
    public byte getType();
}
