/*
 * Plain mutable holder for a start position, phase, scale and alpha.
 */
package game.chain;

public final class TileState {
    public float startX, startY;
    public int phase;
    public float scale;
    public float alpha;
}
