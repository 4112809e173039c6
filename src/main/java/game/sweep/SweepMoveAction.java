/*
 * A scene2d action that moves a front each frame. The front advances by a speed that ramps up
 * linearly, its position maps to a board cell, and the cell is hit whenever the front enters a new
 * row, except for the first start rows. The action ends, running onFinish, when the followed actor
 * has left the stage, or when the front's cell lies outside the board on the side it is heading
 * for.
 */
package game.sweep;

import board.BoardGroup;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import grid.GridMath;

/**
 * A front that runs along a board column from (targetX, targetY), direction rows per cell (1 up,
 * -1 down), and hits every cell it enters after the first start ones. It speeds up evenly to
 * maxSpeed (board units per second) over duration seconds and is done once it has left the
 * board, when onFinish runs. With follow set the front goes wherever that actor is instead.
 */
public final class SweepMoveAction extends Action {
    public Actor follow;
    public float targetX;
    public float targetY;
    public int start;
    public int direction;
    public Runnable onFinish;
    public float elapsed;
    public float duration;
    public float maxSpeed;
    private float travelled;
    private int lastRow = Integer.MIN_VALUE;
    private int entered;

    @Override
    public boolean act(float delta) {
        elapsed += delta;
        // Example: with maxSpeed 600 and duration 0.5, the speed is 300 at elapsed 0.25 and stays
        // 600 from 0.5 on; a duration of 0 or less means full speed at once.
        float speed = duration <= 0f ? maxSpeed : maxSpeed * Math.min(1f, elapsed / duration);
        travelled += speed * delta;
        float x = follow != null ? follow.getX() : targetX;
        // Only the sign of direction is used, so 2 moves like 1, and direction 0 keeps the front
        // in place.
        float y = follow != null ? follow.getY() : targetY + travelled * Math.signum(direction);
        int column = GridMath.xToCol(x + 1f);
        int row = GridMath.yToRow(y + 1f);
        BoardGroup board = BoardGroup.getInstance();
        // Only row changes count, so a followed actor moving sideways along one row hits nothing
        // new; the first frame always counts because lastRow starts at MIN_VALUE.
        if (row != lastRow) {
            lastRow = row;
            // entered counts every new row, on or off the board, so start 1 skips only the
            // starting row.
            if (entered++ >= start && board.isInBounds(column, row)) {
                board.getCell(column, row).enqueueFrom(0f, null);
            }
        }
        boolean gone = follow != null ? follow.getStage() == null
                : !board.isInBounds(column, row) && (direction > 0 ? row >= 0 : row < 0);
        if (gone) {
            if (onFinish != null) {
                // onFinish runs in the same act call that reports the action complete.
                onFinish.run();
            }
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // targetX and targetY are not cleared, so each use must set them again.
        super.reset();
        follow = null;
        onFinish = null;
        elapsed = 0f;
        duration = 0f;
        maxSpeed = 0f;
        travelled = 0f;
        lastRow = Integer.MIN_VALUE;
        entered = 0;
        start = 0;
        direction = 0;
    }
}
