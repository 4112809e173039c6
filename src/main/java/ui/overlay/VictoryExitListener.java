package ui.overlay;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.utils.SkeletonActor;

/**
 * Acts only when the completed animation is "victory_exit". It fades the dim banner over 0.2 s and hides the
 * fireworks at once. Then, 0.5 s later, it marks the screen finished and reports value.
 */
public final class VictoryExitListener extends AnimationState.AnimationStateAdapter {
    public final VictoryScreen overlay;
    public final OverlayController.ResultCallback callback;
    public final int value;

    public VictoryExitListener(VictoryScreen overlay, OverlayController.ResultCallback callback, int value) {
        this.overlay = overlay;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void complete(AnimationState.TrackEntry event) {
        if (event.getAnimation().getName().equals("victory_exit")) {
            overlay.banner.addAction(Actions.alpha(0, 0.2f));
            for (SkeletonActor firework : overlay.fireworks) {
                // Hidden at once rather than faded.
                firework.setColor(1, 1, 1, 0);
                firework.getAnimationState().clearTrack(0);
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
