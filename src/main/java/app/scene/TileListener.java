/*
 * Declares a per-cell callback, onTile, that implementers can switch on and off.
 */
package app.scene;

public interface TileListener {
    void setActive(boolean active);

    boolean isActive();

    void onTile(Cell cell);
}
