/*
 * Contest with one user and a fixed mix of fake contestants, scored through a table of score
 * tiers. Each tier row holds a low score, a high score and a coin value. Fake contestants get
 * random scores inside their tier. computeCoinTotal sums the coin value of every contestant's
 * tier. saveState caches that sum, and createRewards turns a share of it, set by the creation
 * score, into coins. The contest ends at the next Monday midnight.
 */
package game.contest;

import app.util.ShuffleMatcher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.contest.ContestantEntry;
import app.contest.RewardTable;
import app.effects4.Contest;
import app.platform2.Actor2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Piggy Race competition.
 */
public final class TelneVoContest extends Contest {
    
	public RewardTable reward;
	/**
	 * Entry i is the number of fake contestants placed in tier row i. Only the first 20 rows are
	 * used, giving 49 fakes.
	 */
	public static int[] tierCounts = new int[] { 0, 2, 3, 2, 4, 10, 7, 3, 2, 2, 5, 2, 1, 1, 1, 1, 1, 1, 0, 1 };
	public int coinTotal;
	
	/**
	 * Tiers are checked in ascending order. The last high bound is Integer.MAX_VALUE, so every
	 * score finds a tier.
	 */
	public static int[][] tierRanges = new int[][] { { 0, 4, 0 }, { 5, 9, 5 }, { 10, 14, 15 }, { 15, 19, 30 }, { 20, 29, 50 }, { 30, 39, 75 }, { 40, 49, 105 }, { 50, 59, 140 }, { 60, 69, 180 }, { 70, 84, 225 }, { 85, 99, 275 }, { 100, 114, 330 }, { 115, 129, 390 }, { 130, 144, 455 }, { 145, 164, 525 }, { 165, 184, 600 }, { 185, 204, 680 }, { 205, 224, 765 }, { 225, 244, 855 }, { 245, 269, 950 }, { 270, 294, 1050 }, { 295, 319, 1155 }, { 320, 344, 1265 }, { 345, 369, 1380 }, { 370, 399, 1500 }, { 400, Integer.MAX_VALUE, 1600 } };
	/**
	 * Paired by index with chances, from the highest threshold down.
	 */
	public static int[] thresholds = { 41, 31, 21, 11, 5, 4, 3, 2, 1 };
	public static float[] chances = { 0.005f, 0.01f, 0.015f, 0.02f, 0.03f, 0.05f, 0.08f, 0.09f, 0.1f };

	public TelneVoContest() {
	    reward = new RewardTable();
	}

    public static int tierOf(int score) {
        int tier;
        // Stops at the first row whose high bound is at least the score and returns it 1-based.
        // Score 12 stops at row 2 (10 to 14) and returns tier 3. Any score of 4 or less gives tier
        // 1.
        for (tier = 0; tierRanges[tier][1] < score; ++tier) { }
        return tier + 1;
    }

    public static float tierProgress(int score, int tier) {
        // tier is 1-based. Score 12 in tier 3 gives (12 - 10) / 4 = 0.5, and the result is clamped
        // to 0..1.
        float count = Math.min(1.0f, Math.max(0.0f, (score - tierRanges[tier - 1][0]) / (float)(tierRanges[tier - 1][1] - tierRanges[tier - 1][0])));
        return count;
    }

	@Override
	public final void saveState() {
	    super.saveState();
	    // Rewards read coinTotal, so they reflect the total as of the last save. Before any save
	    // it is 0.
	    coinTotal = computeCoinTotal();
	}
	
	@Override
	public final void load(JsonValue root) {
	    super.load(root);
	}
	
	@Override
	public final void start() {
	    super.start();
	}
	
	@Override
	public final long getDuration() {
	    Actor2 session = GameMain.instance.refreshSession(500L);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(session.millis);
        
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(session.millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.add(Calendar.DATE, 1);
        // Starts from tomorrow's midnight and steps forward to a Monday, so on a Monday the end is
        // a week away. Saturday 18:00 goes to Sunday 00:00 and then Monday 00:00, which is 30
        // hours.
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DATE, 1);
        }
        return day.getTimeInMillis() - cal.getTimeInMillis();
	}
	
	@Override
	public final RewardTable createRewards(int creationScore) {
        // The first threshold the score reaches picks the share. Score 25 passes 21 and gets
        // 0.015, so with coinTotal 1000 it earns ceil(15) = 15 coins.
        float coinsBonusPercent = (creationScore >= TelneVoContest.thresholds[0] ? TelneVoContest.chances[0] : (creationScore >= TelneVoContest.thresholds[1] ? TelneVoContest.chances[1] : (creationScore >= TelneVoContest.thresholds[2] ? TelneVoContest.chances[2] : (creationScore >= TelneVoContest.thresholds[3] ? TelneVoContest.chances[3] : (creationScore >= TelneVoContest.thresholds[4] ? TelneVoContest.chances[4] : (creationScore >= TelneVoContest.thresholds[5] ? TelneVoContest.chances[5] : (creationScore >= TelneVoContest.thresholds[6] ? TelneVoContest.chances[6] : (creationScore >= TelneVoContest.thresholds[7] ? TelneVoContest.chances[7] : (creationScore >= TelneVoContest.thresholds[8] ? TelneVoContest.chances[8] : TelneVoContest.chances[0])))))))));
        int rewardedCoins = MathUtils.ceilPositive(coinsBonusPercent * coinTotal);
        this.reward.addScore(rewardedCoins, "COINS_ID");
        return this.reward;
	}
	
	@Override
	public final void onFinished() {
	}
	@Override
	public final void initContestants() {
	    FakeContestant.shufflesTypes();
	    // The user always enters with score 0 and is shuffled in with the fakes.
	    contestants.add(new ContestantEntry(new UserContestant(), Integer.valueOf(0)));
	    int[] counts = tierCounts;
	    
	    int count = 0;
	    for (int i = 0; i < counts.length; i++) {
	        int num = counts[i];
	        for (int j = 0; j < num; j++) {
	            FakeContestant contestant = new FakeContestant("" + count, count);
	            long period = RaceTimer.remainingMillis(GameMain.instance.refreshSession(500L));
	            // The score is drawn from low + 1 up to high, both inclusive. Row 2 (10 to 14)
	            // gives 11 to 14.
	            int score = MathUtils.random(1 + tierRanges[i][0], tierRanges[i][1]);
                // Part of the score, scaled by the remaining time over 1.728E08, is handed to
                // setProgressType, and the entry starts with the rest. With period 8.64E07 and
                // score 40, progress is 20 and the starting score is 20.
                int progress = (int) (((double) period) / 1.728E08 * score);
                contestant.setProgressType(8, progress, period);
                contestant.setContest(this);
                contestants.add(new ContestantEntry(contestant, Integer.valueOf(score - progress)));
                count++;
	        }
	    }	    
	    ShuffleMatcher.shuffle(contestants);
	}
	
    public final int computeCoinTotal() {
        int result = 0;
        for (int i = 0; i < contestants.size(); i++) {
            ContestantEntry entry = contestants.get(i);
            int tier = tierOf(((Integer) entry.getScore()).intValue());
            // Score 12 is tier 3, which adds 15 coins.
            result += tierRanges[tier - 1][2];
        }
        return result;
    }

	public static final class ContestSnapshot {
	    
	    /**
	     * Despite its name, holds each contestant's score keyed by id.
	     */
	    public Map<String, Integer> rewardsById;
	    public int points;

	    public ContestSnapshot(int total, HashMap map) {
	        points = total;
	        rewardsById = map;
	    }
	}

    @Override
    public final String getName() {
        return "telneVoContest.json";
    }
}
