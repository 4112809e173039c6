package app.scene;

public abstract class LinkedTile extends GameObject
{
    /**
     * Following tile in the chain.
     */
    public LinkedTile next;

    public boolean marked;

    /**
     * Every new tile starts unmarked.
     */
    public LinkedTile() {
        this.marked = false;
    }
}
