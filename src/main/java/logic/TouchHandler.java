/*
 * Holds the grid math, the wall actor and a pooled queue of swap requests. Requests are pooled
 * list nodes, so each one is reset before reuse, and that reset reports the request's move.
 */
package logic;

import app.collections.ListNode;
import app.collections.PoolEntry;
import app.walls.WallGridActor;
import board.BoardGroup;
import grid.GridMath;

/**
 * The swaps asked for by touch or keys, waiting for the board's next update, which takes one at a
 * time. A request holds a busy handle of the board until it is freed.
 */
public final class TouchHandler {
    public final GridMath grid;
    public final WallGridActor walls;
    public final PoolEntry<MoveRequest> queue = new PoolEntry<>();

    public TouchHandler(GridMath grid, WallGridActor walls) {
        this.grid = grid;
        this.walls = walls;
    }

    /**
     * A swap of the gem at (fromX, fromY) with the one at (toX, toY), columns first; reverse marks
     * the swap that plays back a swap without a match.
     */
    public static final class MoveRequest extends ListNode {
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;
        public boolean reverse;
        public int moveId;

        @Override
        public void reset() {
            super.reset();
            // A nonzero moveId goes to BoardGroup.setScore before it is cleared, so the same
            // request reports its move only once, however often it is reset. With no board
            // instance, nothing is reported.
            if (moveId != 0 && BoardGroup.instance != null) {
                BoardGroup.instance.setScore(moveId);
            }
            moveId = 0;
            fromX = fromY = toX = toY = 0;
            reverse = false;
        }
    }
}
