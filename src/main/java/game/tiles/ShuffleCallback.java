/*
 * A runnable that carries a target and two integers and, when run, makes one of two board hits
 * chosen by kind; any other kind does nothing. Kind 1 restores the gem's scale and queues a hit on
 * the gem's cell. Kind 2 looks up the cell at the given position, handles the gem there first if
 * it is exposed and live, then queues a plain hit on the cell.
 */
package game.tiles;

import app.assets.Assets;
import app.bubble.Gem;
import app.scene.Cell;
import board.BoardGroup;

/**
 * A delayed hit on the board. Kind 1: a gem next to an exploding bomb is hit with the bomb's colour
 * (first) and type (second) and settles back to its size. Kind 2: a booster's blow (the hammer's,
 * or the arrow's as it passes) lands on the cell at the column (first) and row (second).
 */
public final class ShuffleCallback implements Runnable {
    public final Object target;
    public final int first;
    public final int second;
    public final int kind;

    public ShuffleCallback(Object target, int first, int second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // Kind 1 needs a Gem target; any other object fails this cast.
            Gem gem = (Gem) target;
            // Scale is restored even when no hit follows.
            gem.setScale(1f);
            Cell cell = gem.cell;
            // Checked when the callback runs, so a gem that has left its cell or become locked by
            // then gets no hit.
            if (cell != null && !gem.isLocked()) {
                cell.enqueueTarget(0f, first, second);
            }
        } else if (kind == 2) {
            BoardGroup board = BoardGroup.getInstance();
            // Positions off the board are ignored, so the blow does nothing there.
            if (board.isInBounds(first, second)) {
                Cell cell = board.getCell(first, second);
                Gem gem = cell.gem;
                // An uncovered gem takes the blow as a sweep's gems do (SweepAction.sweepTile):
                // it is destroyed (type 4 and kept gems only go off), then a special one goes off
                // with a colourless hit and a plain one pops.
                if (gem != null && !gem.isLocked() && !gem.isDead() && Assets.isOpenCell(cell)) {
                    if (gem.type != 4 && !Assets.isFixed(gem)) {
                        gem.destroy();
                    }
                    if (!Assets.canSlide(gem)) {
                        gem.moveAction(20);
                    } else {
                        gem.slideTo(0f, 7, 31);
                    }
                }
                // The upper tile and the under layers take the hit as well.
                cell.enqueueFrom(0f, null);
            }
        }
    }
}
