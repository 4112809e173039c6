/*
 * getContest lazily loads the single contest or creates it, and loadContest restores it from local
 * storage. The Contest hooks supply its length, its 20 contestants and its prizes. onFinished logs
 * the result and drops both the in-memory and the file copy, so the next getContest starts a fresh
 * week.
 */
package app.session;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.RemoteDefaults;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import analytics.AnalyticsEvent;
import app.contest.ContestantEntry;
import app.contest.RewardTable;
import app.effects4.Contest;
import app.experiment.ExperimentHandler;
import app.leaderboard.ContestManager;

import java.util.Calendar;

/**
 * The weekly star contest of the weekly contest popup: the player and 19 fakes collect stars until
 * the next Sunday 00:00 (device time zone); the top three get the weekly reward tables. The one
 * contest is kept in current and saved to weeklyContestData.json. It runs only while
 * IS_WEEKLY_CONTEST_ACTIVE is on: the remote key weekly_contest.
 */
public final class ContestSession extends Contest {

    public static final String FILE_NAME = "weeklyContestData.json";
    public static final int FAKES = 19;

    public static ContestSession current;

    public static boolean isRunning() {
        // A remote boolean passed through the experiment override under the given key; the cast
        // expects the override to hand back a Boolean.
        return (Boolean) ExperimentHandler.getInstance().overrideValue(RemoteDefaults.configSource.getBoolean("weekly_contest"), "IS_WEEKLY_CONTEST_ACTIVE");
    }

    /**
     * The current contest: the saved one, or a new one when none is saved. A finished contest
     * stays current until the popup's claim or finish button ends it (DeferredAction 24).
     */
    public static ContestSession getContest() {
        if (current == null) {
            loadContest();
        }
        if (current == null) {
            current = new ContestSession();
            current.start();
            // A new contest is saved at once, so a restart resumes the same week with the same
            // contestants.
            current.saveState();
        }
        return current;
    }

    /**
     * Reads weeklyContestData.json into current; a missing or broken file leaves it null.
     */
    public static void loadContest() {
        try {
            if (Gdx.files.local(FILE_NAME).exists()) {
                ContestSession contest = new ContestSession();
                contest.load(new JsonReader().parse(Gdx.files.local(FILE_NAME).readString()));
                // current is assigned only after load returns, so a contest that fails to read
                // never becomes current.
                current = contest;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            current = null;
        }
    }

    @Override
    public String getName() {
        return FILE_NAME;
    }

    /**
     * Milliseconds from now to the next Sunday 00:00; on a Sunday, to the Sunday after.
     */
    @Override
    public long getDuration() {
        // The time comes from the game's session clock, not the device default, so the end is
        // measured on the same clock as the rest of the game.
        long now = GameMain.instance.refreshSession(500L).millis;
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // Adding a day before the loop pushes a Sunday start a full week ahead. For example,
        // Sunday 10:00 becomes Monday 00:00, and the loop walks on to the next Sunday, 6 days 14
        // hours later.
        end.add(Calendar.DATE, 1);
        while (end.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            end.add(Calendar.DATE, 1);
        }
        return end.getTimeInMillis() - now;
    }

    /**
     * Places 1 to 3 of a finished contest get the weekly reward tables; any other case none.
     */
    @Override
    public RewardTable createRewards(int rank) {
        return isActive() ? ContestManager.placeRewards(rank) : null;
    }

    /**
     * The player starts at 0. Each fake plays a few hours a day and earns 1 to 3 stars per 10 to 25
     * minutes of play, give or take a star.
     */
    @Override
    public void initContestants() {
        // Types are shuffled once per contest, before any fake picks one.
        FakeContestant.shufflesTypes();
        contestants.add(new ContestantEntry(new UserContestant(), 0));
        for (int i = 0; i < FAKES; i++) {
            FakeContestant fake = new FakeContestant(String.valueOf(i), i);
            // A coin flip chooses the strongTypes or the weekTypes pool, and a random entry is
            // then taken from it.
            int[] types = MathUtils.randomBoolean() ? FakeContestant.strongTypes : FakeContestant.weekTypes;
            // MathUtils.random(int) includes its bound, so types.length - 1 keeps the index in
            // range. The interval is converted to milliseconds, e.g. 10 * 60 * 1000 = 600000.
            fake.setProgressType(types[MathUtils.random(types.length - 1)], MathUtils.random(1, 3),
                    MathUtils.random(10, 25) * 60 * 1000L, 1);
            fake.setContest(this);
            contestants.add(new ContestantEntry(fake, 0));
        }
    }

    @Override
    public void onFinished() {
        AnalyticsEvent event = AnalyticsEvent.create();
        event.put("pos", String.valueOf(getPosition()));
        event.put("score", String.valueOf(getCurrentEntry().getScore()));
        GameMain.trackEvent("weekly_session_contest_end", event);
        // Clearing current and deleting the file together stop loadContest from bringing the
        // finished contest back.
        current = null;
        Gdx.files.local(FILE_NAME).delete();
    }
}
