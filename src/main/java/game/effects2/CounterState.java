/*
 * Effect holding a count that starts at 0 and an index that starts at -1.
 */
package game.effects2;

public final class CounterState
extends EffectBase {
    public int count = 0;
    public int index = -1;
}
