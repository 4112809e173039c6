/*
 * Runnable that WaveEffect and GrassClearListener post through Gdx.app.postRunnable. Mode 0
 * reports the wave's target to the goal listener as removed. Any other mode reports a match and
 * restores the board score saved in savedState.
 */
package game.effects2;

import app.goals.GoalRegistry;
import board.BoardGroup;

public final class DeferredCall
implements Runnable {
    public final int mode;
    public final WaveEffect owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                GoalRegistry.pickListener().onRemove(this.owner.target);
                break;
            }
            default: {
                WaveEffect wave = this.owner;
                GoalRegistry.pickListener().onMatch(33, 7, true);
                BoardGroup.getInstance().setScore(wave.savedState);
                break;
            }
        }
    }

    public DeferredCall(WaveEffect effect, int code) {
        this.mode = code;
        this.owner = effect;
    }
}
