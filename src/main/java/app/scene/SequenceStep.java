/*
 * Runs one action on a gem inside an action sequence, chosen by the step index. Indices come in
 * groups: 0, 5, 10 and 15 add the gem to the board. 1, 6, 11 and 16 hand ButtonListeners.runIf a
 * follow-up step (3, 9, 14 or 17) that empties the gem's cell, along with whether the gem has a
 * cell. 7, 12 and 18 notify the goal listener, and 2, 8, 13 and 19 release a reference. playStrike
 * uses steps 0, 1 and 2.
 */
package app.scene;

import app.bubble.Gem;
import app.goals.GoalRegistry;
import app.input.ButtonListeners;
import app.assets.Assets;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * {@link Runnable} used in the {@code run(...)} steps of a gem's action
 * sequences; the step index selects what is done to the gem.
 */
public final class SequenceStep implements Runnable {
    public final int step;
    public final Gem gem;

    public SequenceStep(final Gem gem, final int step) {
        this.step = step;
        this.gem = gem;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0: {
                this.gem.addToBoard();
                break;
            }
            case 1: {
                final Gem m = this.gem;
                // The condition is taken now, but step 3 reads gem.cell again when it runs, so the
                // cell must still be set then.
                ButtonListeners.runIf(m.cell != null, new SequenceStep(m, 3));
                break;
            }
            case 2: {
                this.gem.releaseRef();
                break;
            }
            case 3: {
                this.gem.cell.setGem(null);
                break;
            }
            case 4: {
                // This only queues a 0.1 s fade, which plays over later frames after this runnable
                // returns.
                this.gem.addAction(Actions.fadeOut(0.1f));
                break;
            }
            case 5: {
                this.gem.addToBoard();
                break;
            }
            case 6: {
                final Gem m2 = this.gem;
                ButtonListeners.runIf(m2.cell != null, new SequenceStep(m2, 9));
                break;
            }
            case 7: {
                final Gem m3 = this.gem;
                GoalRegistry.pickListener().onPlace(m3, false);
                break;
            }
            case 8: {
                this.gem.releaseRef();
                break;
            }
            case 9: {
                this.gem.cell.setGem(null);
                break;
            }
            case 10: {
                this.gem.addToBoard();
                break;
            }
            case 11: {
                final Gem m4 = this.gem;
                ButtonListeners.runIf(m4.cell != null, new SequenceStep(m4, 14));
                break;
            }
            case 12: {
                final Gem m5 = this.gem;
                GoalRegistry.pickListener().onPlace(m5, false);
                break;
            }
            case 13: {
                this.gem.releaseRef();
                break;
            }
            case 14: {
                this.gem.cell.setGem(null);
                break;
            }
            case 15: {
                this.gem.addToBoard();
                break;
            }
            case 16: {
                final Gem m6 = this.gem;
                ButtonListeners.runIf(m6.cell != null, new SequenceStep(m6, 17));
                break;
            }
            case 17: {
                this.gem.cell.setGem(null);
                break;
            }
            case 18: {
                final Gem m7 = this.gem;
                GoalRegistry.pickListener().onPlace(m7, false);
                break;
            }
            case 19: {
                this.gem.releaseRef();
                break;
            }
            case 20: {
                // The reference is released first, then the gem is destroyed; step 20 is the only
                // step that does both.
                final Gem m8 = this.gem;
                m8.releaseRef();
                m8.destroy();
                break;
            }
            case 21: {
                Assets.discard(this.gem);
                break;
            }
            case 22: {
                this.gem.setBehaviorClass(null);
                break;
            }
            // Step 21 and any unknown index both discard the gem through Assets.
            default: {
                Assets.discard(this.gem);
                break;
            }
        }
    }
}
