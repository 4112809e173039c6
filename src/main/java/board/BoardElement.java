/*
 * Subclasses only implement act; calling it every frame is the owner's job.
 */
package board;

/**
 * A piece of a board object (a bar, a gauge) that its owner acts every frame, as it would an
 * actor, without the piece being on the stage.
 */
public abstract class BoardElement {
    public abstract void act(float delta);
}
