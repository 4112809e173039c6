/*
 * Runnable that finishes a collected gem's exit: run hides the gem first, so it is not drawn
 * again, then releases it; gem and bonus stay readable as public fields.
 */
package app.scene;

import app.bubble.Gem;

/**
 * Ends the flight-out of a gem collected by a cleared under-layer object (the gem was marked
 * removed and held while it shrank away, having scored its value plus bonus): the gem is let go,
 * so the board frees it.
 */
public final class ResultPopup implements Runnable {
    public final Gem gem;
    public final int bonus;

    public ResultPopup(Gem gem, int bonus) {
        this.gem = gem;
        this.bonus = bonus;
    }

    @Override
    public void run() {
        gem.setVisible(false);
        gem.releaseRef();
    }
}
