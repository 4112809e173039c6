/*
 * Draws a frame of the shared idle animation, playing it through once whenever playing is set,
 * then keeping the last frame shown; chooseRegion starts on frame 0.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class PlayModeSprite extends BaseSprite {

    public boolean playing = false;
    public Animation.PlayMode playMode;
    public float elapsed;

    @Override
    public final void draw2(Batch batch) {
        if (playing) {
            elapsed += Gdx.graphics.getDeltaTime();

            // The shared animation's play mode is switched only for this lookup and set back to
            // NORMAL, so other users see it unchanged.
            BubbleTextures.idleAnimation.setPlayMode(playMode);
            setRegion((TextureRegion) BubbleTextures.idleAnimation.getKeyFrame(elapsed));
            BubbleTextures.idleAnimation.setPlayMode(Animation.PlayMode.NORMAL);

            // Once a full run has elapsed, playback stops and elapsed is zeroed for the next run.
            if (elapsed >= BubbleTextures.idleAnimation.getAnimationDuration()) {
                playing = false;
                elapsed = 0;
            }
        }

        super.draw2(batch);
    }

    @Override
    public final void chooseRegion() {
        playMode = Animation.PlayMode.NORMAL;
        setRegion((TextureRegion) BubbleTextures.idleAnimation.getKeyFrame(0));
    }

    @Override
    public final void reset() {
        super.reset();
        playing = false;
        elapsed = 0;
    }
}
