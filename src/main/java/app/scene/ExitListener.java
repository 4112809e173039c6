package app.scene;

import anim.Animator;
import anim.SpineEvent;

/**
 * Runs the bar's pending launch when its animation fires the "exit" event.
 */
public final class ExitListener implements Animator.AnimationListener {

    public final RocketBar model;

    public ExitListener(RocketBar model) {
        this.model = model;
    }

    @Override
    public void onAction(SpineEvent event) {
        // Other event names are ignored. onDone is not cleared here, so a second "exit" event runs
        // it again.
        if (model.onDone != null && event.data.name.equals("exit")) {
            model.onDone.run();
        }

    }

    @Override
    public void onSignal(Animator.AnimationEvent event) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onHide() {

    }
}
