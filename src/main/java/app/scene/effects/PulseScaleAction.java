/*
 * Action that never finishes and rescales its actor each call from a sine of its own elapsed
 * counter.
 */
package app.scene.effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Pulsing scale animation — both axes use sine waves driven by the shared elapsed time. */
public final class PulseScaleAction extends Action {
    public float elapsed;
    public float speedY = 1.0f;
    public float speedX = 1.0f;
    public float minScaleY = 0.95f;
    public float minScaleX = 0.95f;
    public float maxScaleY = 1.0f;
    public float maxScaleX = 1.0f;

    @Override
    public boolean act(float delta) {
        // Each axis swings by half of max minus min around min, so the defaults move between 0.925
        // and 0.975; speed also shifts the phase.
        actor.setScaleX(minScaleX + MathUtils.sin((this.speedX * elapsed) + this.speedX) * (maxScaleX - minScaleX) / 2.0f);
        actor.setScaleY(minScaleY + MathUtils.sin((this.speedY * elapsed) + this.speedY) * (maxScaleY - minScaleY) / 2.0f);
        // Steps a fixed 0.016 per call whatever delta is, so one cycle at speed 1 takes about 393
        // calls.
        elapsed += 0.016f;
        return false;
    }
}
