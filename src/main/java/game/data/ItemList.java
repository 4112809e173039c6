/*
 * Record of type 2 holding a column byte, an end byte and a linked list of items.
 */
package game.data;

import java.util.LinkedList;

public final class ItemList implements Typed {
    public byte column;
    public byte end;
    public LinkedList items = new LinkedList<>();


    @Override
    public byte getType() {
        return 2;
    }
}
