package app.event;

import app.goal.GoalStats;

import java.util.HashMap;

/**
 * The end of a level: whether it was won, in how many moves, the stars earned and how many of
 * each gem kind and colour were collected (the level's GoalStats.counts).
 */
public class LevelEndEvent extends FeatureTask {

    public final boolean won;
    public final int moves;
    public final int starCount;
    public final HashMap<GoalStats.GoalKey, Integer> goalCounts;

    public LevelEndEvent(boolean won, int moves, int starCount, HashMap<GoalStats.GoalKey, Integer> goalCounts) {
        super(LEVEL_END);
        this.won = won;
        this.moves = moves;
        this.starCount = starCount;
        this.goalCounts = goalCounts;
    }
}
