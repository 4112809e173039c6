package ui.overlay;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.actors.SkeletonActor;
import s.b;

/**
 * Acts only when event.c.a equals "victory_exit". It fades the dim banner over 0.2 s and hides the
 * fireworks at once. Then, 0.5 s later, it marks the screen finished and reports value.
 */
public final class VictoryExitListener extends b.b_2 {
    public final VictoryScreen overlay;
    public final OverlayController.ResultCallback callback;
    public final int value;

    public VictoryExitListener(VictoryScreen overlay, OverlayController.ResultCallback callback, int value) {
        this.overlay = overlay;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void c(b.f_2 event) {
        if (event.c.a.equals("victory_exit")) {
            overlay.banner.addAction(Actions.alpha(0, 0.2f));
            for (SkeletonActor firework : overlay.fireworks) {
                // Hidden at once rather than faded.
                firework.setColor(1, 1, 1, 0);
                firework.state.n(0);
            }
            overlay.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    overlay.finished = true;
                    if (callback != null) {
                        callback.onResult(value);
                    }
                }
            })));
        }
    }
}
