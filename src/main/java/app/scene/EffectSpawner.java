package app.scene;

import app.effects.FlyingItem;
import app.goals.GoalRegistry;
import app.screens.GameScreen;
import powerup.PowerupAssets;
import grid.GridMath;
import audio.SoundPlayer;
import board.BoardGroup;
import config.BoardConfig;
import game.sweep.SweepAction;

/**
 * Posted with a delay from ProgressSlot.update. Runs once, since it nulls owner.tile, which it
 * reads on entry.
 */
public final class EffectSpawner implements Runnable {

    public final ProgressSlot owner;    // outer ProgressSlot instance
    public final double distance;  // square root of the scaled travel distance
    public final float targetX;   // travel time to the target
    public final int column;     // board column of the target cell

    public EffectSpawner(final ProgressSlot owner, final double distance,
                  final float targetX, final int column) {
        this.owner = owner;
        this.distance = distance;
        this.targetX = targetX;
        this.column = column;
    }

    /**
     * Spawns a FlyingItem toward the target column, clears both linked
     * tiles and drops the slot's references.
     * Posted via {@code addAction(Actions.delay(…, Actions.run(this)))}.
     */
    @Override
    public void run() {
        // ── Spawn the flying item effect ─────────────────────────
        final SweepAction action = SweepAction.spawnAt(
                0, owner.tile.row, 1, 0);
        action.speedY = (float) distance;
        // 640 matches item.speed and the divisor ProgressSlot uses for the delay and travel time.
        action.accel = 640.0f;
        action.speedLimit = targetX;

        final FlyingItem item = new FlyingItem();
        final AnimatedBar cauldron = owner.cauldron;
        item.sprite = cauldron;
        item.level = owner.tile.row;
        item.rank = column;
        item.speed = 640.0f;

        // Compute world position of the cauldron item and the target
        item.offsetX = cauldron.group.getWidth();
        item.offsetY = item.sprite.group.getHeight();
        item.x = item.sprite.group.getX();

        final BoardGroup board = BoardGroup.getInstance();
        item.y = GridMath.rowToY(item.level) + board.getY();

        final float cellX = GridMath.cellX(column);
        final float cellSize = BoardConfig.cellSize();
        // Holds a horizontal position: the right edge of the target column minus the item width.
        item.targetY = cellX + cellSize - item.offsetX;

        item.elapsed = 0.0f;
        item.duration = PowerupAssets.arrowAnimation.getAnimationDuration();
        item.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        item.setPosition(0.0f, 0.0f);
        item.setSize(item.offsetX, item.offsetY);

        SoundPlayer.play(79);
        GameScreen.instance.addActorToLayer(1, item);

        // ── Tear down tiles and self ─────────────────────────────
        owner.tile.setUpper(0);
        owner.next.tile.setUpper(0);
        GoalRegistry.pickListener().onClear(33, 0, true);
        // next.tile is cleared before next itself, because next is needed to reach it.
        owner.next.tile = null;
        owner.next.next = null;
        owner.next = null;
        owner.tile = null;
    }
}
