package w1;

import app.bubble.Gem;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Ends the hold on a removed gem (Gem.moveAction and applyTimedAction retain the gem and queue
 * this). Mode 20 first lets the gem pop: it shrinks away over POP_TIME; a negative mode lets go at
 * once, for gems whose own effect already shows. A gem that is not removed is left as it is.
 */
public final class MoveToAction2 extends Action {
    public static final float POP_TIME = 0.15f;

    public int mode;
    public Gem gem;
    private float time;

    @Override
    public boolean act(float delta) {
        if (gem == null) {
            return true;
        }
        if (mode >= 0 && gem.isLocked()) {
            time += delta;
            float percent = Math.min(1f, time / POP_TIME);
            gem.setScale(1f - Interpolation.sineIn.apply(percent));
            if (percent < 1f) {
                return false;
            }
            gem.setVisible(false);
        } else if (gem.isLocked()) {
            gem.setVisible(false);
        }
        gem.releaseRef();
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        mode = 0;
        gem = null;
        time = 0f;
    }
}
