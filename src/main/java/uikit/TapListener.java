/*
 * Adapts a Runnable to a scene2d ClickListener so that any actor can run it on a tap.
 */
package uikit;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Runs the action on a tap anywhere on the actor it is added to (CoinsPopup closes on a tap).
 * Unlike a button click it plays no sound and does not press the actor.
 */
public final class TapListener extends ClickListener {

    public final Runnable action;

    public TapListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // ClickListener calls clicked after a press and a release over the actor, so the action
        // runs once per completed tap.
        action.run();
    }
}
