/*
 * Gives subclasses the prev and next links that PoolEntry threads its list through, and clears
 * them when the pool resets a node, so a reused node starts unlinked.
 */
package app.collections;

import com.badlogic.gdx.utils.Pool;

/**
 * A pooled element of a PoolEntry list: its links to the neighbouring elements. Freeing it to its
 * pool drops the links.
 */
public abstract class ListNode implements Pool.Poolable {
    public ListNode next;
    public ListNode prev;

    @Override
    public void reset() {
        next = null;
        prev = null;
    }
}
