/*
 * Each act adds delta to time, turns it into a share of duration and hands that share to apply,
 * which sets both scales. Once complete, act returns true at once and leaves the actor as last
 * set. restart and reset return it to time zero, and reset also restores the defaults for pool
 * reuse.
 */
package app.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Turns a card over about its vertical axis in duration seconds: its width narrows to nothing at
 * the half way point and opens again, while its scale goes from startScale to endScale. With
 * reverse set the turn plays backwards, from endScale to startScale. Obtained through
 * Actions.action, so it is pooled.
 */
public class CardFlipAction extends Action {

    public float duration;
    public float startScale = 1f;
    public float endScale = 1f;
    public boolean reverse;
    public float time;
    public boolean complete;

    @Override
    public boolean act(float delta) {
        if (complete) {
            return true;
        }
        time += delta;
        complete = time >= duration;
        // Example: duration 0.4 and time 0.1 give 0.25, so apply sets scaleX to scale ×
        // |cos(π/4)|, about 0.71 × scale. At time 0.2 the card is edge-on.
        float percent = complete || duration <= 0f ? 1f : time / duration;
        // Because |cos| is symmetric about the midpoint, reversing changes only the direction in
        // which the scale moves, not the narrowing.
        apply(reverse ? 1f - percent : percent);
        return complete;
    }

    /**
     * Sets the actor's scale for the given share of the turn.
     */
    public void apply(float percent) {
        Actor actor = getActor();
        if (actor == null) {
            return;
        }
        float scale = startScale + ( endScale - startScale ) * percent;
        // The card is edge-on at the half way point and faces the viewer at both ends.
        float turn = Math.abs(MathUtils.cos(percent * MathUtils.PI));
        actor.setScale(scale * turn, scale);
    }

    @Override
    public void restart() {
        time = 0f;
        complete = false;
    }

    @Override
    public void reset() {
        super.reset();
        duration = 0f;
        startScale = 1f;
        endScale = 1f;
        reverse = false;
        restart();
    }
}
