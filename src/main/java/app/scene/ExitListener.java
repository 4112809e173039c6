/*
 * Connects a Spine animation state to a RocketBar: when an event whose data is named "exit" fires
 * and the bar's onDone is set, onDone runs, while the other five listener callbacks do nothing.
 */
package app.scene;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Runs the bar's pending launch when its animation fires the "exit" event.
 */
public final class ExitListener implements AnimationState.AnimationStateListener {

    public final RocketBar model;

    public ExitListener(RocketBar model) {
        this.model = model;
    }

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
        // The null test comes first, so an "exit" event that arrives before any task is stored is
        // ignored; onDone is not cleared here, so each later "exit" event runs it again.
        if (model.onDone != null && event.getData().getName().equals("exit")) {
            model.onDone.run();
        }

    }

    @Override
    public void complete(AnimationState.TrackEntry entry) {

    }

    @Override
    public void start(AnimationState.TrackEntry entry) {

    }

    @Override
    public void interrupt(AnimationState.TrackEntry entry) {

    }

    @Override
    public void end(AnimationState.TrackEntry entry) {

    }

    @Override
    public void dispose(AnimationState.TrackEntry entry) {

    }
}
