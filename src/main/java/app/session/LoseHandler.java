/*
 * Posts two events to EventBus in a fixed order: a LevelEndEvent carrying the lost level's totals,
 * then a LEVEL_LOST feature task.
 */
package app.session;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import app.goal.GoalStats;
import app.state.GameState;
import app.tasks.EventBus;
import config.BoardConfig;

/**
 * Tells the quests of the running quest event that a level was lost: first the level's end (no
 * stars, every move spent, the gems it collected, which gem quests still count), then the loss
 * itself, which breaks a winning streak. LevelScreen calls it only while the event is active.
 */
public final class LoseHandler {

    private LoseHandler() {
    }

    public static void handle() {
        LevelEndEvent event = new LevelEndEvent();
        event.won = false;
        event.starCount = 0;
        // A lost level has used its whole budget, so moves is the level's count plus the extra
        // moves, e.g. 25 + 5 = 30.
        event.moves = BoardConfig.level.moves + GameState.extraMoves;
        event.goalCounts = GoalStats.counts;
        EventBus.instance.post(event);
        EventBus.instance.post(new FeatureTask(FeatureTask.LEVEL_LOST));
    }
}
