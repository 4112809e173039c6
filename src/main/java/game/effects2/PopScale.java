/*
 * Pulses a gem. pulse scales it to 1.2, restarts its sprite behaviour in reverse through
 * AnimationStep, waits one idle-animation length, scales back to 1 and finally clears action.
 * attach adds the effect to GameScreen.mainThreadTasks, and reset removes it before freeing the
 * object to the pool. While pending is set, step counts run calls. update pulses at step 1 when a
 * match is available, or at any step above 1.
 */
package game.effects2;

import app.bubble.BubbleTextures;
import app.bubble.Gem;
import app.screens.GameScreen;
import board.BoardGroup;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public final class PopScale
extends EffectBase
implements Runnable {
    public boolean pending;
    public int step = 0;
    public SequenceAction action;

    @Override
    public final void run() {
        if (this.target == null) {
            return;
        }
        if (this.pending) {
            ++this.step;
            // A second counted run triggers the pulse directly.
            if (this.step > 1) {
                this.pulse();
            }
        }
    }

    @Override
    public final void reset() {
        this.action = null;
        GameScreen.instance.mainThreadTasks.remove(this);
        this.step = 0;
        super.reset();
    }

    @Override
    public final void attach(Gem gem) {
        this.target = gem;
        this.action = null;
        this.step = 0;
        GameScreen.instance.mainThreadTasks.add(this);
    }

    public final void pulse() {
        this.pending = false;
        this.step = 0;
        this.target.setScale(1.0f);
        SequenceAction action = Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.run(new AnimationStep(this, 0)), Actions.delay(BubbleTextures.idleAnimation.getAnimationDuration(), Actions.scaleTo(1.0f, 1.0f, 0.1f)), Actions.run(new AnimationStep(this, 1)));
        this.action = action;
        this.target.addAction(action);
    }

    @Override
    public final void update(float dt) {
        if (this.step == 1 && BoardGroup.getInstance().hasMatchAvailable() || this.step > 1) {
            this.pulse();
        }
    }
}
