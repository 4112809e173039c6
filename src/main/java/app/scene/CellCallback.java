package app.scene;

/** Callback invoked with a cell's two coordinates. */
public interface CellCallback {
    /**
     * The interface does not fix which argument is the row. The caller's order applies.
     */
    void onCell(int i, int j);
}
