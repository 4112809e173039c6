/*
 * Adds nothing to Actor except switching touch on in the constructor, so hit tests stop at this
 * actor rather than passing through to the actors beneath it.
 */
package app.telnevo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * An invisible actor laid over the whole piggy race table. It draws nothing and answers every
 * touch inside its bounds, so a drag anywhere on the table reaches the scroll pane around it and
 * no avatar, frame or label below it reacts.
 */
public final class Span extends Actor {
    public Span() {
        setTouchable(Touchable.enabled);
    }
}
