/*
 * Keeps its own progress rather than using TemporalAction: each act adds delta * speed to time,
 * clamped at 1, and sets the rotation to the start angle plus angle times that progress. restart
 * rewinds it so the next run turns from wherever the actor then stands, and reset also restores
 * angle and speed for the pool.
 */
package anim;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Turns the actor by angle degrees from where it stands when the action starts, evenly over
 * 1 / speed seconds. time is the progress so far in those units (0 to 1); active is true until
 * the turn is done. Obtained through Actions.action, so it is pooled.
 */
public final class RotateAction extends Action {
    public float angle;
    public float speed = 1f;
    public float time;
    public boolean active = true;
    private float startRotation;
    private boolean started;

    @Override
    public boolean act(float delta) {
        Actor actor = getActor();
        if (actor == null) {
            return true;
        }
        if (!started) {
            started = true;
            active = true;
            // Read on the first act, not when the action is made, so the turn is relative to where
            // the actor is at that moment.
            startRotation = actor.getRotation();
        }
        // Angle 90 at speed 2: after 0.25 s time is 0.5 and the actor has turned 45 degrees; the
        // clamp lands the last frame exactly on the full turn.
        time = Math.min(1f, time + delta * speed);
        actor.setRotation(startRotation + angle * time);
        if (time >= 1f) {
            active = false;
            return true;
        }
        return false;
    }

    @Override
    public void restart() {
        time = 0f;
        started = false;
        active = true;
    }

    @Override
    public void reset() {
        super.reset();
        angle = 0f;
        speed = 1f;
        restart();
    }
}
