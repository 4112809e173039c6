/*
 * A one-shot scene2d action that ends the hold on its gem.
 */
package w1;

import app.bubble.Gem;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Ends a hold on its gem (Gem.scheduleDelay retains the gem and queues this after the delay).
 */
public final class DelayAction2 extends Action {
    @Override
    public boolean act(float delta) {
        // Actors that are not gems are left alone, and act returns true either way, so the action
        // finishes on its first frame.
        if (getActor() instanceof Gem) {
            ((Gem) getActor()).releaseRef();
        }
        return true;
    }
}
