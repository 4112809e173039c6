/*
 * Forwards an overlay's integer result to a GameScreen: in mode 0 the result is applied as a move
 * before the screen resumes, and any other mode only resumes it.
 */
package app.screens;

import ui.overlay.OverlayController;

public final class CallbackRouter implements OverlayController.ResultCallback {
    public final int mode;
    public final GameScreen target;

    public CallbackRouter(GameScreen target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onResult(int result) {
        switch (mode) {
            case 0:
                target.applyMove(result);
                target.onResume();
                return;
            default:
                target.onResume();
                return;
        }
    }
}
