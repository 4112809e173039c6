package game.tiles;

import app.bubble.Gem;
import app.scene.Cell;
import board.BoardGroup;

/**
 * A delayed hit on the board. Kind 1: a gem next to an exploding bomb is hit with the bomb's colour
 * (first) and type (second) and settles back to its size. Kind 2: the hammer booster's blow lands
 * on the cell at the column (first) and row (second).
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
            Gem gem = (Gem) target;
            gem.setScale(1f);
            Cell cell = gem.cell;
            if (cell != null && !gem.isLocked()) {
                cell.enqueueTarget(0f, first, second);
            }
        } else if (kind == 2) {
            BoardGroup board = BoardGroup.getInstance();
            if (board.isInBounds(first, second)) {
                board.getCell(first, second).enqueueFrom(0f, null);
            }
        }
    }
}
