package game.data;

/**
 * LevelData imports app.scene.Cell, so its Cell is not this class.
 */
public final class Cell implements Typed {
    public int data;
    public short row;
    public short col;


    @Override
    public byte getType() {
        return 1;
    }
}
