/*
 * Board object chained through next, with a visited flag that starts false.
 */
package app.scene;

public abstract class LinkedTile extends GameObject
{
    public LinkedTile next;

    public boolean visited;

    public LinkedTile() {
        this.visited = false;
    }
}
