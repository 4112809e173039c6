/*
 * Deprecated holder of one int, marked transient so Java serialization skips it.
 */
package app.state;

@Deprecated
public final class LegacyRecord {
    public transient int value;
}
