/*
 * Defers the heavy startup work to the first render call, after super.render has drawn one frame,
 * and the started flag keeps that work from running again on any later frame.
 */
package app.screens;

import com.badlogic.gdx.graphics.g2d.Batch;

import popup.ActionTask;

/**
 * The screen GameMain opens with: a blank frame while the full initialization (popup.ActionTask
 * 20) builds the renderers, assets, text and profile data on the first frame, then replaces this
 * screen with the start screen.
 */
public final class LoadingScreen extends BaseScreen2 {
    private boolean started;

    public LoadingScreen(Batch batch) {
        setBatch(batch);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (!started) {
            started = true;
            new ActionTask(20).run();
        }
    }
}
