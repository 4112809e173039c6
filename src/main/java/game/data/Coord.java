/*
 * Mutable pair of ints; LevelData.Requirement reads drop items through it as type first, then
 * color.
 */
package game.data;

public final class Coord {
    public int first;
    public int second;

    public Coord(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
