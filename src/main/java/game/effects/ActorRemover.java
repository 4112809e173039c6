/*
 * Runnable that detaches an EffectRenderer from its parent when run, used through Actions.run
 * after a delay; both mode values take the same remove() path.
 */
package game.effects;

import game.sweep.EffectRenderer;

public final class ActorRemover implements Runnable {
    public final int mode;
    public final EffectRenderer target;

    public ActorRemover(EffectRenderer target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override public final void run() {
        switch (mode) {
            case 0:
                target.remove();
                break;
            default:
                target.remove();
                break;
        }
    }
}
