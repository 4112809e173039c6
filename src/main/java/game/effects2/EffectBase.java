/*
 * Base class for per-gem effects: attach sets the target, update and stop do nothing, and reset
 * frees the object to a shared pool.
 */
package game.effects2;

import app.bubble.Gem;
import com.badlogic.gdx.utils.Pools;

public abstract class EffectBase {
    public Gem target;

    public void reset() {
        Pools.get(EffectBase.class, 64).free(this);
    }

    public void attach(Gem gem) {
        this.target = gem;
    }

    public void update(float dt) {
    }

    public void stop() {
    }
}
