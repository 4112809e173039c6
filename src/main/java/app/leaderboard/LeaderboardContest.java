package app.leaderboard;

import app.contest.Contestant;
import app.contest.ContestantEntry;
import app.contest.RewardTable;
import analytics.AnalyticsEvent;
import app.data.JsonWriter2;
import app.effects4.Contest;
import app.platform2.Actor2;
import app.util.ShuffleMatcher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;

import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import java.util.Calendar;

/**
 * Runs a local weekly contest between the player and generated fake contestants. It builds on the
 * Contest base class and is saved as leaderBoardContestData.json. initContestants fills a field of
 * exactly 1000 entries: the player plus 999 fakes. ContestManager brings it back with loadFromFile
 * or starts a new one. Prizes come from ContestManager's place tables only while the contest is
 * active. The length of the contest runs from the session time to the next Sunday midnight.
 */
public final class LeaderboardContest extends Contest implements ContestSource {

    public PlaceholderContestant placeholder;

    public LeaderboardContest() {
        super();
        this.placeholder = new PlaceholderContestant();
    }

    @Override
    public final String getName() {
        return "leaderBoardContestData.json";
    }

    @Override
    public final Contestant getContestant(int pos) {
        // Counts positions from the end of the list. With 1000 entries, position 1 maps to index
        // 999 and position 1000 maps to index 0. Positions outside that range, such as 0, return
        // the placeholder.
        int index = contestants.size() - pos;
        return (index >= 0 && index < contestants.size()) ? contestants.get(index).getContestant() : placeholder;
    }

    @Override
    public final void addScore(int score) {
        // State is saved on every call, even when the score is left unchanged; scores of zero or
        // less never change it.
        if (!isActive()) {
            if (score > 0) {
                ContestantEntry entry = getCurrentEntry();
                entry.setScore(entry.getScore() + score);
            }
        }
        saveState();
    }

    @Override
    public final RewardTable getCurrentReward() {
        return createRewards(getPosition());
    }

    @Override
    public final void start() {
        super.start();
    }

    // time left until the next Sunday midnight
    @Override
    public long getDuration() {
        // The session's millis value is used as the current time for the whole calculation.
        Actor2 session = GameMain.instance.refreshSession(500);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(session.millis);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(session.millis);
        // Sets the end to midnight, moves at least one day ahead, and then keeps moving until the
        // day is Sunday. For example, Saturday at 15:00 ends on Sunday at 00:00, 9 hours later,
        // while Sunday at 10:00 runs 6 days and 14 hours.
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.add(Calendar.DATE, 1);
        while (endDate.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) endDate.add(Calendar.DATE, 1);
        long duration = endDate.getTimeInMillis() - date.getTimeInMillis();
        return duration;
    }

    @Override
    public final RewardTable createRewards(int position) {
        // Uses the same place-to-table mapping as ContestManager.placeRewards, but gives null for
        // every position while the contest is not active.
        return isActive() ? (position != 1 ? (position != 2 ? (position != 3 ? (RewardTable) null : ContestManager.thirdPlaceRewards) : ContestManager.secondPlaceRewards) : ContestManager.firstPlaceRewards) : (RewardTable) null;
    }

    @Override
    public final JsonWriter2 save() {
        return super.save();
    }

    @Override
    public void onTimerFinished(){};

    @Override
    public void onFinished() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.put("pos", getPosition() + "");
        event.put("score", String.valueOf(getCurrentEntry().getScore()));
        GameMain.trackEvent("weekly_contest_end", event);
    }

    public final ContestantEntry createEntry(int pos, int points) {
        // Each fake contestant is named after its number, so the 999 fakes get the distinct
        // numbers 0 to 998.
        FakeContestant contestant = new FakeContestant(String.valueOf(pos), pos);
        contestant.setProgressType(8, 0, 0L);
        contestant.setContest(this);

        return new ContestantEntry(contestant, points);
    }

    @Override
    public final void initContestants() {
        FakeContestant.shufflesTypes();
        contestants.add(new ContestantEntry(new UserContestant(), 0));
        // The three leading fake contestants get random scores in separate high ranges, above all
        // the groups below.
        contestants.add(createEntry(0, MathUtils.random(390, 450)));
        contestants.add(createEntry(1, MathUtils.random(290, 330)));
        contestants.add(createEntry(2, MathUtils.random(241, 260)));
        // The group totals are 46 + 50 + 100 + 150 + 150 + 300 + 200 = 996. With the player and
        // the three leaders, this makes 1000 entries.
        int[][] limits = new int[][] {
                //total, max, min, fixed entries per score, slots per score
                {46, 240, 201, 1, 3},
                {50, 200, 171, 1, 4},
                {100, 170, 141, 2, 5},
                {150, 140, 111, 2, 5},
                {150, 110, 71, 2, 6},
                {300, 70, 21, 2, 10},
                {200, 20, 0, 4, 10}
        };
        int pos = 3;
        for (int lim = 0; lim < 7; lim++) {
            int total, min, max, index, perValue, count, different, groupRemaining;
            total = limits[lim][0];
            min = limits[lim][2];
            max = limits[lim][1];
            perValue = limits[lim][3];
            count = limits[lim][4];

            // For the row {46, 240, 201, 1, 3}: there are 40 scores from 201 to 240, each given
            // one fixed entry. The remaining 6 are drawn from a pool of 80 values, in which every
            // score appears twice. Each row needs 0 ≤ groupRemaining ≤ distRemaining, or the loop
            // would fail.
            different = max - min + 1;
            groupRemaining = total - different * perValue;
            int distRemaining = different * (count - perValue);

            Integer[] data = new Integer[distRemaining];

            index = 0;
            while (min <= max) {
                for (int j = 0; j < perValue; j++) {
                    ContestantEntry entry = createEntry(pos, min);
                    contestants.add(entry);
                    pos++;
                }
                for (int j = 0; j < count - perValue; j++) {
                    data[index] = min;
                    index++;
                }
                min++;
            }

            // After shuffling, the first groupRemaining values of the pool become extra entries,
            // so each score appears at most count times in total.
            ShuffleMatcher.shuffleArray(data);
            for (int j = 0; j < groupRemaining; j++) {
                ContestantEntry entry = createEntry(pos, data[j]);
                contestants.add(entry);
                pos++;
            }
        }

        // The final shuffle mixes the player in with all the groups, so the list order does not
        // follow the scores after this.
        ShuffleMatcher.shuffle(contestants);
    }

    public static LeaderboardContest loadFromFile() {
        // Returns null when the file is missing or anything fails while reading or parsing it,
        // after printing the stack trace. getContest then falls back to the other contest sources.
        try {
            if (Gdx.files.local("leaderBoardContestData.json").exists()) {
                String data = Gdx.files.local("leaderBoardContestData.json").readString();
                JsonReader reader = new JsonReader();
                LeaderboardContest lastState = new LeaderboardContest();
                lastState.load(reader.parse(data));
                return lastState;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returned for positions that have no entry. It has a fixed id, name and region and writes no
     * fields.
     */
    public static final class PlaceholderContestant extends Object implements Contestant  {
        @Override
        public void fillFields(JsonWriter2 w) {

        }

        @Override
        public String getId() {
            return "waiting";
        }

        @Override
        public String getName() {
            return "Unknown";
        }

        @Override
        public String getRegion() {
            return "question_mark";
        }
    }
}
