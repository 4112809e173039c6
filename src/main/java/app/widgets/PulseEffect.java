/*
 * Wraps an actor in a group that takes its size and has a centred origin, and runs a two-step
 * scale sequence on the group each time pulse is called. The running sequence is kept in
 * pulseAction, so the next call can remove it.
 */
package app.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * Group around one actor (a counter label, a star) that swells briefly when pulse is called, so a
 * changed value draws the eye. The group takes the actor's size and scales about its centre.
 */
public class PulseEffect extends Group {
    /**
     * Seconds for the swell, and again for settling back to scale 1.
     */
    public double rate;
    /**
     * Added to scale 1 at the peak of the pulse: 0.4 swells to 1.4, -0.1 dips to 0.9.
     */
    public double pulseScale;

    public Action pulseAction;

    public PulseEffect(Actor actor, double rate, double pulseScale) {
        this.rate = rate;
        this.pulseScale = pulseScale;
        addActor(actor);
        setSize(actor.getWidth(), actor.getHeight());
        // Must come after setSize: Align.center places the origin from the current size, so a
        // group of zero size would scale about its corner.
        setOrigin(Align.center);
    }

    /**
     * Starts the pulse from scale 1. A pulse still running is dropped, so quick repeats restart it
     * rather than stacking; other actions on the group keep running.
     */
    public void pulse() {
        if (pulseAction != null) {
            removeAction(pulseAction);
        }
        // Snapping back to 1 keeps an interrupted pulse from starting its swell at a half-grown
        // scale.
        setScale(1f);
        float peak = (float) (1.0 + pulseScale);
        float time = (float) rate;
        // With rate 0.15 and pulseScale 0.4, the group reaches 1.4 after 0.15 s and is back at 1
        // after 0.3 s.
        pulseAction = Actions.sequence(
                Actions.scaleTo(peak, peak, time, Interpolation.sineOut),
                Actions.scaleTo(1f, 1f, time, Interpolation.sineIn));
        addAction(pulseAction);
    }
}
