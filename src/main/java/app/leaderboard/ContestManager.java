/*
 * Holds the weekly contest state for the whole game in static form. That state is the prize tables
 * for places 1 to 3, the current ContestSource, and counters stored in preferences. getContest
 * loads lazily: it first tries a LeaderboardContest from its local JSON file, then a
 * RealLeaderBoardContest from stored preferences, and otherwise creates a new contest. It also
 * replaces a current contest that is active but has no reward. createContest picks the room-based
 * contest when an experiment flag is on. Otherwise it starts and saves a local contest, clears its
 * per-contest counters and logs a start event.
 */
package app.leaderboard;

import app.contest.RewardTable;
import analytics.AnalyticsEvent;
import app.effects4.Task2;
import app.experiment.ExperimentHandler;
import app.hud.AudioController;
import app.hud.PositionedActor;
import app.offers.OfferItem;
import app.popup.LeaderboardWinPopup;
import popup.TaskPopup;

import com.badlogic.gdx.utils.Pools;

import com.zentafen.three.game.GameMain;

import ui.panels.DispatchTask;

public final class ContestManager {

    /**
     * These tables are shared objects, also returned by LeaderboardContest.createRewards.
     */
    public static RewardTable firstPlaceRewards;
    public static RewardTable secondPlaceRewards;
    public static RewardTable thirdPlaceRewards;
    public static ContestSource current;

    static {
        firstPlaceRewards = new RewardTable();
        firstPlaceRewards.addScore(1000, "COINS_ID");
        firstPlaceRewards.addScore(2, "DYNAMITE_ID");
        firstPlaceRewards.addScore(2, "LIGHTENING_ID");
        firstPlaceRewards.addScore(2, "HYPER_ID");
        firstPlaceRewards.addScore(2, "ROCKET_ID");
        firstPlaceRewards.addScore(2, "ARROW_ID");

        secondPlaceRewards = new RewardTable();
        secondPlaceRewards.addScore(500, "COINS_ID");
        secondPlaceRewards.addScore(1, "DYNAMITE_ID");
        secondPlaceRewards.addScore(1, "LIGHTENING_ID");
        secondPlaceRewards.addScore(1, "HYPER_ID");
        secondPlaceRewards.addScore(1, "ROCKET_ID");
        secondPlaceRewards.addScore(1, "ARROW_ID");

        // The third-place table has four entries, while the first- and second-place tables have
        // six.
        thirdPlaceRewards = new RewardTable();
        thirdPlaceRewards.addScore(250, "COINS_ID");
        thirdPlaceRewards.addScore(2, "DYNAMITE_ID");
        thirdPlaceRewards.addScore(1, "HYPER_ID");
        thirdPlaceRewards.addScore(1, "ROCKET_ID");

        current = null;
    }

    /**
     * The weekly prize table of a place: places 1 to 3 have one, any other place none (null).
     */
    public static RewardTable placeRewards(int place) {
        switch (place) {
            case 1:
                return firstPlaceRewards;
            case 2:
                return secondPlaceRewards;
            case 3:
                return thirdPlaceRewards;
            default:
                return null;
        }
    }

    public static int getCounter(String key) {
        // A key that was never written reads as 0.
        int v = GameMain.getPreferences().getInteger(key, 0);
        return v;
    }

    public static void incrementCounter(String key) {
        // Reads, adds one and writes back, then flushes at once so the new value is stored right
        // away.
        GameMain.getPreferences().putInteger(key, getCounter(key) + 1).flush();
    }

    /**
     * A local LeaderboardContest always counts as active. Any other source is cast to
     * RealLeaderBoardContest and counts as active only in states 6 through 10.
     */
    public static boolean isContestActive() {
        if (current == null) return false;
        if (current.getClass() == LeaderboardContest.class) return true;
        RealLeaderBoardContest contest = (RealLeaderBoardContest) current;
        switch (contest.state) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    public static boolean isRewardAvailable() {
        // If no contest is loaded, the first check returns false, so getContest is not called and
        // cannot load or create one here.
        return isContestActive() && getContest().isActive() && getContest().getCurrentReward() != null;
    }

    public static ContestSource getContest() {
        if (current == null) {
            // Restores in a fixed order: the saved local contest file first, then a room-based
            // contest from preferences.
            LeaderboardContest contest = LeaderboardContest.loadFromFile();
            if (contest == null) {
                RealLeaderBoardContest realContest = new RealLeaderBoardContest();
                // Missing preferences give state 0 and ids of -1.
                realContest.state = GameMain.getPreferences().getInteger("RealLeaderBoardContest_STATE_KEY", 0);
                realContest.playerId = GameMain.getPreferences().getInteger("RealLeaderBoardContest_LOCAL_PLAYER_ID_KEY", -1);
                realContest.roomId = GameMain.getPreferences().getInteger("RealLeaderBoardContest_ROOM_ID_KEY", -1);
                realContest.password = GameMain.getPreferences().getInteger("RealLeaderBoardContest_LOCAL_PLAYER_PASSWORD_KEY", -1);
                // Any stored non-zero state is replaced with 11, and DispatchTask with 8 is
                // started on a new thread. With state 11, isContestActive reports false at this
                // point.
                if (realContest.state != 0) {
                    realContest.state = 11;
                    new Thread(new DispatchTask(realContest, 8)).start();
                }
                // A stored state of 0 leaves current null, so a new contest is created just below.
                if (realContest.state != 0) {
                    current = realContest;
                }
            } else {
                current = contest;
            }
            if (current == null) current = createContest();
        } else {
            // For example, an active local contest where the player is outside the top three has a
            // null reward, so it is replaced by a fresh contest.
            if (current.isActive() && current.getCurrentReward() == null) {
                current = createContest();
            }
        }
        return current;
    }


    public static ContestSource createContest() {
        // The experiment value defaults to false, so without an override a local contest is made.
        if ((Boolean) ExperimentHandler.getInstance().overrideValue(false, "IS_REAL_LEADERBOARD_ACTIVE")) {
            RealLeaderBoardContest realContest = new RealLeaderBoardContest();
            // The room-based contest is returned straight after signToRoom, without the save,
            // counter reset or start event used for the local contest.
            realContest.signToRoom();
            return realContest;
        }

        LeaderboardContest contest = new LeaderboardContest();
        contest.start();
        contest.saveState();

        // Reset the per-contest counters so the new contest starts from zero.
        GameMain.getPreferences().putInteger("LeaderBoardContest_NUM_OF_WATCHED_REWARDED", 0).flush();
        GameMain.getPreferences().putInteger("LeaderBoardContest_NUM_OF_LEVELS_START", 0).flush();
        GameMain.getPreferences().putInteger("LeaderBoardContest_NUM_OF_LEVELS_WIN", 0).flush();

        AnalyticsEvent e = Pools.obtain(AnalyticsEvent.class);
        // The contest number is the count of ended contests plus one; for example, 3 ended gives
        // "4".
        e.put("numOfContest", "" + (getCounter("LeaderBoardContest_NUM_OF_ENDED_CONTEST") + 1));
        GameMain.trackEvent("leaderboard_start", e);

        return contest;
    }

    /**
     * An offer entry for contest winnings. It always shows, is never enabled, and has no button or
     * task. It is available exactly when isRewardAvailable is true, and then opens a
     * LeaderboardWinPopup with priority 20.
     */
    public static final class ContestSettings extends OfferItem {

        @Override
        public boolean shouldShow(int levelNumber, boolean kingPig) {
            return true;
        }

        @Override
        public boolean hasTask() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public PositionedActor createButton(AudioController audioController) {
            return null;
        }

        @Override
        public int getPriority() {
            return 20;
        }

        @Override
        public boolean isAvailable() {
            return isRewardAvailable();
        }

        @Override
        public TaskPopup createPopup() {
            return new LeaderboardWinPopup();
        }

        @Override
        public void prepare() {

        }

        @Override
        public Task2 createTask() {
            return null;
        }
    }
}
