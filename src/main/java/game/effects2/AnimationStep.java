/*
 * Runnable callback that PopScale places inside its scale sequence. Phase 0 restarts the target
 * gem's sprite behaviour so it plays in reverse. Any other phase clears the owner's action
 * reference once the sequence finishes.
 */
package game.effects2;

import app.bubble.Gem;
import app.effects3.PlayModeSprite;
import com.badlogic.gdx.graphics.g2d.Animation;

public final class AnimationStep
implements Runnable {
    public final int phase;
    public final PopScale owner;

    public AnimationStep(PopScale pop, int code) {
        this.phase = code;
        this.owner = pop;
    }

    @Override
    public final void run() {
        switch (this.phase) {
            case 0: {
                Gem gem = this.owner.target;
                gem.ensureBehavior();
                // The cast needs behavior to hold a PlayModeSprite after ensureBehavior; any other
                // type throws ClassCastException here.
                PlayModeSprite playerMode = (PlayModeSprite)gem.behavior;
                playerMode.elapsed = 0.0f;
                playerMode.playMode = Animation.PlayMode.REVERSED;
                playerMode.playing = true;
                break;
            }
            default: {
                this.owner.action = null;
                break;
            }
        }
    }
}
