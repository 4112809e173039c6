/*
 * Carries the result of a finished level as public fields that the poster fills after
 * construction.
 */
package app.event;

import app.goal.GoalStats;

import java.util.HashMap;

/**
 * The end of a level: whether it counts as won, in how many moves, the stars gained and how many
 * of each gem kind and colour were collected (the level's GoalStats.counts). VictoryPanel posts
 * one for a win, with won set only for the first win of that level and starCount the stars gained
 * over the level's earlier best (zero or less on a replay); LoseHandler posts one for a loss.
 */
public class LevelEndEvent extends FeatureTask {

    public boolean won;
    public int moves;
    public int starCount;
    /**
     * The poster fills this map; it is not created here.
     */
    public HashMap<GoalStats.GoalKey, Integer> goalCounts;

    public LevelEndEvent() {
        // The type is always LEVEL_END, so a loss and a replay are told apart by won and
        // starCount.
        super(LEVEL_END);
    }
}
