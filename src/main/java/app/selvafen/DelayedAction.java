/*
 * A Runnable whose integer code picks an action on a SelvaFenPopup. It can show the popup, end its
 * opening or closing, mark it closed, close it, or, for code 4, pass a new code-7 action to
 * ButtonListeners.runIf. Code 0 does nothing, and every other code applies the popup's argument as
 * a move on the game screen.
 */
package app.selvafen;

import app.input.ButtonListeners;

import app.screens.GameScreen;

public final class DelayedAction implements Runnable {
    public final int action;
    public final SelvaFenPopup target;
    
    public DelayedAction(SelvaFenPopup target, int action) {
        this.action = action;
        this.target = target;
    }
    
    @Override
    public void run() {
        switch (action) {
            case 0:
                break;
            case 1:
                target.onShown();
                break;
            case 2:
                target.opening = false;
                break;
            case 3:
                target.closing = false;
                break;
            case 4:
                // Stays false when there is no game screen, so runIf receives true only when a
                // screen exists and the argument is non-zero.
                boolean hasSelection = false;
                if (GameScreen.instance != null) {
                    hasSelection = target.argument != 0;
                }
                
                ButtonListeners.runIf(hasSelection, 
                    new DelayedAction(target, 7));
                break;
            case 5:
                target.closed = true;
                break;
            case 6:
                target.close();
                break;
            default:
                GameScreen.instance.applyMove(target.argument);
                break;
        }
    }
}
