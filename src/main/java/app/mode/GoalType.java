/*
 * Declaration order follows the level files' goal ids, so moving or inserting a constant changes
 * which goal an id names.
 */
package app.mode;

/**
 * The goal of a level, in the order of the level files' goal ids: flip the tiles, collect the
 * objects, reach the score, or collect several kinds of items.
 */
public enum GoalType {
    Flip,
    Object,
    Score,
    Multiple_Collect
}
