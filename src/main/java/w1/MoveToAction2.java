/*
 * A pooled scene2d action that animates and scores a struck gem and then releases it; reset
 * returns every field to its default so the action can be reused.
 */
package w1;

import app.assets.Assets;
import app.bubble.Gem;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Ends the hold on a gem that an effect struck (Gem.moveAction and applyTimedAction retain the gem
 * and queue this). A mode of 0 or more is a bonus: a removed gem shrinks away over POP_TIME, and
 * the gem's score plus the bonus is added. A negative mode lets go at once without score, for
 * gems whose own effect already shows and scores. A gem that is not removed keeps its look.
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
        // Only a bonus on a locked gem shrinks; act returns false each frame until POP_TIME has
        // passed.
        if (mode >= 0 && gem.isLocked()) {
            time += delta;
            // Example: after 0.075 s, percent is 0.5 and the scale is 1 - sineIn(0.5), about 0.71.
            float percent = Math.min(1f, time / POP_TIME);
            gem.setScale(1f - Interpolation.sineIn.apply(percent));
            if (percent < 1f) {
                return false;
            }
            gem.setVisible(false);
        } else if (gem.isLocked()) {
            gem.setVisible(false);
        }
        if (mode >= 0) {
            // The score is the gem's own value plus mode. Example: a gem worth 10 with mode 5 adds
            // 15.
            Assets.addScore(Assets.scoreOf(gem) + mode);
        }
        // Every path that reaches this line ends in the release, after any score has been added.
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
