/*
 * add and remove keep head, tail and size in step, and poll is remove applied to the head, so
 * every change goes through those two methods.
 */
package app.collections;

/**
 * A first-in first-out list threaded through its elements' own links, so adding and removing
 * allocate nothing. An element is in at most one list at a time.
 */
public final class PoolEntry<T extends ListNode> {
    public T head;
    public T tail;
    public int size;

    /**
     * Appends item at the tail.
     */
    public void add(T item) {
        // Clears any stale next link the item still carries.
        item.next = null;
        item.prev = tail;
        // On an empty list the item becomes the head as well as the tail.
        if (tail != null) {
            tail.next = item;
        } else {
            head = item;
        }
        tail = item;
        size++;
    }

    /**
     * Removes and returns the head, or null when the list is empty.
     */
    public T poll() {
        T item = head;
        if (item != null) {
            remove(item);
        }
        return item;
    }

    /**
     * Unlinks item, which must be in this list.
     */
    @SuppressWarnings("unchecked")
    public void remove(T item) {
        // No prev means the item is the head, so the head moves on; the cast holds because every
        // node in the list is a T.
        if (item.prev != null) {
            item.prev.next = item.next;
        } else {
            head = (T) item.next;
        }
        // No next means the item is the tail, so the tail moves back.
        if (item.next != null) {
            item.next.prev = item.prev;
        } else {
            tail = (T) item.prev;
        }
        // Detached links let the item join another list afterwards.
        item.next = null;
        item.prev = null;
        // size goes down even when the item was not in this list, so callers must keep the
        // precondition.
        size--;
    }
}
