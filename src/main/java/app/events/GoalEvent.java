/*
 * run() picks a branch by kind, and each branch changes shared static state (GameState counters
 * and flags, the board, the game screen or the profile), so a caller must pair each kind with the
 * value that branch expects. Counter branches touch only keys already present and then ask
 * CounterGoalListener whether a gate flag may be opened.
 */
package app.events;

import com.zentafen.three.game.GameMain;

import java.util.Map;

import app.goals.CounterGoalListener;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.state.GameState;
import board.BoardGroup;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.tiles.ShuffleCallback;
import config.BoardConfig;
import grid.GridMath;

/**
 * A goal or level step run later (as an action's runnable, a click or a posted task). value is
 * the goal kind, row or handle the step works on; kind picks the step:
 * <ul>
 * <li>1: a collected item has landed on its slot of the goal bar: the tile goal's counter
 * (boosterUses) goes down, which the slot shows.</li>
 * <li>2: the arrow booster enters board row value: every cell of the row is hit as the arrow
 * passes over it.</li>
 * <li>3: the tutorial banner was closed: the handle value taken while it showed is handed back.</li>
 * <li>4 to 9: the second counter (key + 1000000) follows a change of the base counter that
 * CounterGoalListener just made: 4 tile goal down, 5 tile goal up, 6 and 7 prop goal down, 8 and
 * 9 prop goal up.</li>
 * <li>12: the entrance screen's play button: the banner hold value is let go and the home screen
 * shown.</li>
 * </ul>
 */
public final class GoalEvent implements Runnable {
    /**
     * Speed of the arrow booster in board units per second (ArrowPowerup).
     */
    public static final float ARROW_SPEED = 1050.0f;

    public final int value;
    public final int kind;

    public GoalEvent(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Only counters already present are decremented, so an unknown key is not added at
                // -1.
                if (GameState.boosterUses.containsKey(value)) {
                    GameState.boosterUses.put(value, (Integer) GameState.boosterUses.get(value) - 1);
                }
                // movesEnabled is switched on here once nothing is pending, and never switched off
                // in this class.
                if (CounterGoalListener.noPendingGoals(false)) {
                    GameState.movesEnabled = true;
                }
                return;
            case 2: {
                BoardGroup board = BoardGroup.getInstance();
                for (int column = 0; column < BoardConfig.level.columns; column++) {
                    // Cells that cannot be selected are skipped, so no hit is scheduled for them.
                    if (board.canSelect(column, value)) {
                        // Each cell is hit when the arrow reaches it: its distance from the
                        // board's left edge over the arrow's speed. The hit clears its gem as
                        // the hammer's does.
                        board.addAction(Actions.delay(GridMath.cellX(column) / ARROW_SPEED,
                                Actions.run(new ShuffleCallback(null, column, value, 2))));
                    }
                }
                return;
            }
            case 3:
                if (GameScreen.instance != null) {
                    // Without a game screen the handle is not handed back.
                    GameScreen.instance.applyMove(value);
                }
                return;
            case 4:
                changeTwin(GameState.boosterUses, -1);
                return;
            case 5:
                changeTwin(GameState.boosterUses, 1);
                return;
            case 6:
            case 7:
                changeTwin(GameState.tokenCounts, -1);
                return;
            case 8:
            case 9:
                changeTwin(GameState.tokenCounts, 1);
                return;
            case 12:
                // The profile state is set before moving on, so the next screen sees it.
                GameMain.getProfile().setState(value);
                BaseScreen.showNext();
                return;
            default:
                // Unknown kinds, 10 and 11 included, fail at once instead of doing nothing.
                throw new IllegalStateException("GoalEvent kind " + kind);
        }
    }

    /**
     * Moves the second counter of value by delta; once every second counter is done the level
     * may be left (exitEnabled), as CounterGoalListener does for removals.
     */
    private void changeTwin(Map counters, int delta) {
        // The twin key of 7 is 1000007.
        Integer twin = value + 1000000;
        if (counters.containsKey(twin)) {
            // Only a twin that is already present is changed; the raw map forces the cast on read.
            counters.put(twin, (Integer) counters.get(twin) + delta);
        }
        // Checked after every change, even when no twin was present.
        if (CounterGoalListener.noPendingGoals(true)) {
            GameState.exitEnabled = true;
        }
    }
}
