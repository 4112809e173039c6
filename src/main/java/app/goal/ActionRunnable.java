/*
 * Plays one of four fixed animations on a TutorialFinger's ring, chosen by the type given at
 * construction; TutorialFinger queues these through Actions.run inside its finger sequence. Type 0
 * snaps the ring to scale 1, type 1 makes it opaque at once, type 2 doubles its scale while fading
 * it over 0.2 s, and any other type resets the scale and fades in over 0.1 s.
 */
package app.goal;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ActionRunnable implements Runnable {

    public final int type;
    public final TutorialFinger finger;

    public ActionRunnable(final TutorialFinger tutorialFinger, final int i) {
        this.type = i;
        this.finger = tutorialFinger;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                this.finger.ring.addAction(Actions.scaleTo(1.0f, 1.0f, 0.0f));
                return;
            }
            case 1: {
                this.finger.ring.addAction(Actions.fadeIn(0.0f));
                return;
            }
            case 2: {
                this.finger.ring.addAction(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, 0.2f), Actions.fadeOut(0.2f)));
                return;
            }
            default: {
                this.finger.ring.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.0f), Actions.fadeIn(0.1f)));
                return;
            }
        }
    }
}
