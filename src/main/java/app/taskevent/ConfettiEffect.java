/*
 * A bare group that carries one swappable content child for the task-event card. Its animation and
 * removal are driven from outside, and DEFAULT_ID serves as the marker for the unwrapping step.
 */
package app.taskevent;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The celebration card of the task event, shown over the board by the overlay controller when a
 * level starts with the task event running. It wraps one content group (particleGroup), which the
 * caller replaces on every run; the card grows in, holds and shrinks away, and ActionRunnable 20
 * then takes it off the screen and runs the caller's follow-up.
 */
public final class ConfettiEffect extends Group {
    /**
     * Marker read by ActionRunnable 20 when it unwraps the card.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * The card's current content, or null before the first run.
     */
    public Group particleGroup;

    public ConfettiEffect() {
    }
}
