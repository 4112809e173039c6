/*
 * A mutable record of one basket item; ItemBasket.setLayers fills in the offsets, scaled to the
 * current cell size.
 */
package basket;

/**
 * One item in a basket (ItemBasket): its colour type, 0 to 6, and where it sits from the
 * basket's anchor cell.
 */
public final class BasketItem {
    /** Size of an item's icon, in the units of a 55-unit cell. */
    public static final float width = 22f;
    public static final float height = 22f;

    public int type;
    public float offsetX;
    public float offsetY;
}
