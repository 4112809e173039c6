/*
 * Stores a set of indices 0 to 31 in the bits of one public int that callers save and restore
 * directly.
 */
package flags;

/**
 * A set of up to 32 small indices kept as the bits of one int; areas store which of their items
 * are bought this way under "<area>_ITEMS_FLAGS_KEY".
 */
public final class BitFlags {
    public int bits;

    public void set(int index) {
        // Java masks a shift count to 5 bits, so index 32 would set bit 0 again; indices must stay
        // within 0 to 31.
        bits |= 1 << index;
    }

    public boolean isSet(int index) {
        return (bits & (1 << index)) != 0;
    }
}
