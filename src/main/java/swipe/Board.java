/*
 * Contract for a grid of cells that can be selected, deselected and swapped by column and row.
 */
package swipe;

public interface Board {
    boolean canSelect(int column, int row);

    boolean isSelected(int column, int row);

    void select(int column, int row);

    void clearSelection();

    boolean trySwap(int column, int row, int column2, int row2);
}
