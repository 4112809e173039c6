/*
 * Base of per-frame parts that only count their updated time; subclasses add everything else.
 */
package board;

/**
 * A piece of a board object that the object updates itself, every frame while it shows; elapsed
 * is the time it has been updated for.
 */
public abstract class Ticker {
    public float elapsed;

    public void update(float delta) {
        elapsed += delta;
    }
}
