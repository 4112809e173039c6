/*
 * Defines the common interface of the local and the room-based contests. Through it,
 * ContestManager and the UI can query activity, the player's entry, position, reward, contestants
 * and remaining time, and save score and placement changes.
 */
package app.leaderboard;

import app.contest.Contestant;
import app.contest.ContestantEntry;
import app.contest.RewardTable;

import com.teskin.vanEvents.ItemTransactionEvent;

import java.util.ArrayList;

public interface ContestSource {
    boolean isActive();

    ContestantEntry getCurrentEntry();

    RewardTable getCurrentReward();

    void addScore(int score);

    long getRemainingTime();
    int getPosition();

    ArrayList<ContestantEntry> getEntries();
    Contestant getContestant(int pos);
    void onTimerFinished();

    void recordPlacement(ItemTransactionEvent.Placement placement);
    void saveState();
}
