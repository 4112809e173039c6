/*
 * A one-shot action: the first act call runs the subclass's run() and returns true, so scene2d
 * drops the action after that frame.
 */
package actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * An action that does its work once, on its first act, and is done.
 */
public abstract class Action2 extends Action {

    public abstract void run();

    @Override
    public boolean act(float delta) {
        run();
        return true;
    }
}
