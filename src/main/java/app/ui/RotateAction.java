/*
 * A time-driven tilt: each act adds delta to time, turns it into a 0 to 1 fraction, and sets the
 * rotation from a sine that makes SWINGS full cycles under a linearly shrinking envelope. restart
 * rewinds the same wiggle, and reset also clears its settings before the pool reuses it.
 */
package app.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A wiggle: over duration seconds the actor tilts back and forth around startAngle, up to amount
 * degrees each way, three times, dying away, and ends at startAngle. A negative amount tilts the
 * other way first. Obtained through Actions.action, so it is pooled.
 */
public class RotateAction extends Action {

    public static final int SWINGS = 3;

    public float duration;
    public float amount;
    public float startAngle;
    public float time;
    public boolean complete;

    @Override
    public boolean act(float delta) {
        if (complete) {
            return true;
        }
        time += delta;
        complete = time >= duration;
        // A zero or negative duration completes on the first act and lands straight on startAngle.
        float percent = complete || duration <= 0f ? 1f : time / duration;
        Actor actor = getActor();
        if (actor != null) {
            // At percent 1/12 the sine peaks at 1 and the envelope is 11/12, so the tilt is about
            // 0.92 times amount; at percent 0.5 the sine is 0 and the actor is back at startAngle.
            float swing = MathUtils.sin(percent * SWINGS * MathUtils.PI2) * ( 1f - percent );
            actor.setRotation(complete ? startAngle : startAngle + amount * swing);
        }
        return complete;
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
        amount = 0f;
        startAngle = 0f;
        restart();
    }
}
