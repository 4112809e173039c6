/*
 * Static helper that puts the given actions into one pooled SequenceAction in argument order; with
 * no actions the sequence is empty and finishes on its first act.
 */
package anim;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * Builds the chained actions of HUD animations.
 */
public final class ActionChain {

    private ActionChain() {
    }

    /**
     * The actions run one after another; the chain ends when the last one does.
     */
    public static SequenceAction of(Action... actions) {
        SequenceAction chain = Actions.sequence();
        for (Action action : actions) {
            chain.addAction(action);
        }
        return chain;
    }
}
