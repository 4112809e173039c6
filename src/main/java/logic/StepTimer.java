/*
 * Has two public fields and no behaviour of its own; they start at zero and false.
 */
package logic;

/**
 * A fixed-step clock that the board advances itself: elapsed gathers time, and ticked is true on
 * an update in which a whole step was taken out of it.
 */
public final class StepTimer {
    public float elapsed;
    public boolean ticked;
}
