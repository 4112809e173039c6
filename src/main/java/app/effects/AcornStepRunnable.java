/*
 * Runs one scheduled step of an acorn's fall. Steps 0 and 1 call playFall. Any other value does
 * the landing: it shakes the board, makes sure the landing cell has a gem, sets that gem to type
 * 32, unlocks the cell, sets the owner's ready flag so its act returns true, and decrements
 * activeCount.
 */
package app.effects;

import app.bubble.Gem;
import app.scene.Cell;
import board.BoardGroup;

public final class AcornStepRunnable implements Runnable {
    public final int step;
    public final AcornEffects.AcornFallAction owner;

    public AcornStepRunnable(final AcornEffects.AcornFallAction action, final int step) {
        this.step = step;
        this.owner = action;
    }

    @Override
    public void run() {
        switch (this.step) {
            case 0:
                this.owner.playFall();
                break;
            case 1:
                this.owner.playFall();
                break;
            default: {
                AcornEffects.AcornFallAction fall = this.owner;
                BoardGroup.getInstance().shakeBoard(0.2f);
                Cell landing = fall.to;
                Gem gem = landing.gem;
                // An empty cell gets a new gem placed at the cell and added to the gem group. An
                // existing gem has flag 8 cleared and its behaviour rebuilt.
                if (gem == null) {
                    BoardGroup.getInstance().createGem(landing.column, landing.row);
                    landing.gem.setPosition(landing.getX(), landing.getY());
                    BoardGroup.getInstance().bubbleLayer.gemGroup.addActor(landing.gem);
                } else {
                    gem.clearFlags(8);
                    landing.gem.rebuildBehavior();
                }
                landing.gem.setType(32);
                fall.to.setLocked(false);
                fall.ready = true;
                AcornEffects.activeCount--;
                break;
            }
        }
    }
}
