/*
 * A Runnable that, when run, starts a SweepAction at the given column and copies x into speedY and
 * y into speedLimit.
 */
package powerup;

import game.sweep.SweepAction;

public final class SpawnRocketTask implements Runnable {
    public final int column;
    public final double x;
    public final double y;

    public SpawnRocketTask(int column, double x, double y) {
        this.column = column;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        SweepAction action = SweepAction.spawnAt(column, 0, 0, 1);
        action.speedY = (float) x;
        action.speedLimit = (float) y;
        // 640 matches the flare gravity set in RocketPowerup, so the sweep and the flare
        // accelerate together.
        action.accel = 640.0f;
    }
}
