/*
 * Simulates a rival's score in a contest. The constructor maps a seed through the shared nameOrder
 * and regionOrder tables to a name and an avatar, and setProgressType sets the pace. Each progress
 * call walks the elapsed span hour by hour and adds the hours inside the schedule to playTime. It
 * then draws one random offset per newly finished period and hands out only points not granted
 * before. fillFields and fromJson carry this running state across saves.
 */
package com.zentafen.three.game.metagame.endOfContent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;

import app.assets.Assets;
import app.contest.Contestant;
import app.data.JsonWriter2;
import app.effects4.ContestTimer;

import java.util.Calendar;
import java.util.Date;

/**
 * A computer-played contestant. Its name and avatar come from its seed, and its score grows with
 * the clock: while the fake is "playing" (inside the daily hours of its progress type) it gains
 * speed points per delay milliseconds, each full period moved up or down by at most variation
 * points at random. The contest adds what progress returns to the fake's entry.
 */
public class FakeContestant implements Contestant {

    /**
     * Avatar regions of the avatars atlas, shared by fakes and the player's own picture.
     */
    public static final String[] REGIONS = new String[] { "avatar_1", "avatar_2", "avatar_3", "avatar_4",
            "avatar_5", "avatar_6", "avatar_7", "avatar_8", "avatar_9", "avatar_10", "avatar_11", "avatar_12",
            "avatar_13", "avatar_14", "avatar_15", "avatar_16", "avatar_17", "avatar_18", "avatar_19", "avatar_20",
            "avatar_21", "avatar_22", "avatar_23", "avatar_24", "avatar_25" };

    /**
     * Daily play hours of each progress type, {first hour, number of hours}, in the device's time
     * zone; a window may run past midnight. Types 8 and 11 play around the clock, so a contest that
     * sets their speed and delay knows exactly what they gain.
     */
    public static final int[][] SCHEDULES = new int[][] {
            { 7, 1 },   // 0: before work
            { 12, 1 },  // 1: lunch break
            { 18, 2 },  // 2: after work
            { 20, 2 },  // 3: evenings
            { 22, 1 },  // 4: late evenings
            { 10, 3 },  // 5: spread over the day
            { 16, 3 },  // 6: afternoons
            { 9, 4 },   // 7: most of the day
            { 0, 24 },  // 8: around the clock
            { 23, 2 },  // 9: night owl
            { 6, 1 },   // 10: early mornings
            { 0, 24 }   // 11: around the clock
    };

    /**
     * Types for the strongest end-of-content fakes, the strong ones and the weak ones.
     */
    public static int[] masterTypes = new int[] { 5, 6, 7 };
    public static int[] strongTypes = new int[] { 2, 3, 5, 6 };
    public static int[] weekTypes = new int[] { 0, 1, 4, 9, 10 };

    /**
     * Number of names in Assets.names that fakes draw from.
     */
    public static final int NAME_COUNT = 428;

    /**
     * Orders in which seeds pick names and avatars. shufflesTypes() draws new orders, so the fakes
     * of one contest (seeds 0, 1, 2, ...) get different names and avatars.
     */
    public static int[] nameOrder = identity(NAME_COUNT);
    public static int[] regionOrder = identity(REGIONS.length);

    public String id;
    /**
     * Index into Assets.names, read modulo its length by getName; it is stored directly, so a
     * restored fake keeps its name after the orders are shuffled again.
     */
    public int nameIndex;
    public int regionIdx;
    public int gender;

    public int type = 8;
    public int speed;
    /**
     * Milliseconds per period; at 0 or below progress returns 0 and nothing accrues.
     */
    public long delay;
    public int variation;

    /**
     * Milliseconds played so far, play periods already given their random offset, the sum of those
     * offsets and the points already handed out.
     */
    public double playTime;
    public long periodsDone;
    public int bonus;
    public int granted;

    /**
     * The contest this fake runs in.
     */
    public ContestTimer contest;

    public FakeContestant(String id, int seed) {
        this.id = id;
        int index = Math.abs(seed);
        // Example: seed 30 picks nameOrder[30] and regionOrder[30 % 25] = regionOrder[5], so seeds
        // 25 apart share an avatar and seeds 428 apart share a name.
        this.nameIndex = nameOrder[index % nameOrder.length];
        this.regionIdx = regionOrder[index % regionOrder.length];
        // Avatars alternate between the two genders in the atlas.
        this.gender = this.regionIdx % 2;
    }

    public static int[] identity(int length) {
        int[] order = new int[length];
        for (int i = 0; i < length; i++) {
            order[i] = i;
        }
        return order;
    }

    /**
     * Fisher-Yates shuffle of the array in place.
     */
    public static void shuffle(int[] order) {
        for (int i = order.length - 1; i > 0; i--) {
            // MathUtils.random(i) returns 0 to i inclusive, so an element may stay in place, which
            // every ordering needs in order to be equally likely.
            int j = MathUtils.random(i);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
    }

    /**
     * Draws new name and avatar orders, so the next contest's fakes differ from the last one's.
     */
    public static void shufflesTypes() {
        // The tables are static and shared: fakes built afterwards pick from the new orders, while
        // fakes already built keep the indices they stored.
        shuffle(nameOrder);
        shuffle(regionOrder);
    }

    public void setProgressType(int type, int speed, long delay) {
        // With no variation, every period gives exactly speed points.
        setProgressType(type, speed, delay, 0);
    }

    /**
     * A speed of 0 or a delay of 0 keeps the score where it starts (the weekly leaderboard's fakes).
     * For example 8, 16, 95 minutes, 2 gains 16 points every 95 minutes, give or take 2.
     */
    public void setProgressType(int type, int speed, long delay, int variation) {
        this.type = type;
        this.speed = speed;
        this.delay = delay;
        this.variation = variation;
    }

    public void setContest(ContestTimer contest) {
        this.contest = contest;
    }

    public static boolean isPlayHour(int[] schedule, int hour) {
        // Adding 24 keeps the left side non-negative before the %. For {23, 2}, hour 23 gives 0
        // and hour 0 gives 1, both under 2, while hour 1 gives 2 and is out.
        return ( hour - schedule[0] + 24 ) % 24 < schedule[1];
    }

    /**
     * Plays the span of elapsed milliseconds that starts at date and returns the points gained in
     * it. Only the hours of the type's schedule count as play; the points follow the play time
     * evenly, so a fake half way through a period has half of it.
     */
    public int progress(Date date, double elapsed) {
        if (delay <= 0L || elapsed <= 0) {
            return 0;
        }
        int[] schedule = SCHEDULES[type];
        // The calendar uses the device's default time zone, so the schedule hours are local ones.
        Calendar calendar = Calendar.getInstance();
        long time = date.getTime();
        double left = elapsed;
        while (left > 0) {
            calendar.setTimeInMillis(time);
            boolean playing = isPlayHour(schedule, calendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Truncating to the hour and adding one gives the next full hour, where the play state
            // may change.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            // The span is walked hour by hour, up to each next full hour.
            double step = Math.min(left, Math.max(1L, calendar.getTimeInMillis() - time));
            // Example: a 30-minute span from 10:40 is walked as 20 minutes up to 11:00, judged by
            // hour 10, then 10 minutes judged by hour 11.
            if (playing) {
                playTime += step;
            }
            time += ( long ) step;
            left -= step;
        }

        long periods = ( long ) ( playTime / delay );
        // periodsDone persists across calls and saves, so each finished period gets its offset
        // exactly once, however the span is split.
        for (; periodsDone < periods; periodsDone++) {
            bonus += MathUtils.random(-variation, variation);
        }

        // Example: speed 16, a delay of 5,700,000 ms (95 minutes) and 190 played minutes give
        // 11,400,000 * 16 / 5,700,000 = 32, plus two offsets of -2 to 2 each.
        int total = ( int ) ( playTime * speed / delay ) + bonus;
        // A score never goes down: a negative offset only holds the next points back.
        int gained = Math.max(0, total - granted);
        // Example: with granted at 30 and a total of 28 nothing is given; a later total of 33
        // gives 3.
        granted += gained;
        return gained;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        // The modulo keeps the index in range if the list holds fewer than NAME_COUNT names.
        return Assets.names[nameIndex % Assets.names.length];
    }

    @Override
    public String getRegion() {
        return REGIONS[regionIdx % REGIONS.length];
    }

    /**
     * Writes the tag "c" first, which ContestantEntry.fromJson reads to pick this type.
     */
    @Override
    public void fillFields(JsonWriter2 json) {
        json.put(FakeContestant.class.getSimpleName(), "c");
        // The keys are the ones fromJson reads. The seed isn't written; the resolved name and
        // avatar indices are.
        json.put(id, "a");
        json.put(nameIndex, "b");
        json.put(regionIdx, "d");
        json.put(gender, "e");
        json.put(type, "f");
        json.put(speed, "g");
        json.put(delay, "h");
        json.put(variation, "k");
        json.put(playTime, "l");
        json.put(periodsDone, "m");
        json.put(bonus, "n");
        json.put(granted, "o");
    }

    /**
     * Reads what fillFields wrote. The contest is attached by the caller.
     */
    public static FakeContestant fromJson(JsonValue json) {
        // Seed 0 only fills the fields briefly, and the stored indices replace them; the id is the
        // one value read without a default.
        FakeContestant contestant = new FakeContestant(json.getString("a"), 0);
        contestant.nameIndex = json.getInt("b", 0);
        contestant.regionIdx = json.getInt("d", 0);
        contestant.gender = json.getInt("e", 0);
        // Missing values give type 8 with speed and delay 0, a fake whose score never moves.
        contestant.setProgressType(json.getInt("f", 8), json.getInt("g", 0), json.getLong("h", 0L),
                json.getInt("k", 0));
        contestant.playTime = json.getDouble("l", 0.0);
        contestant.periodsDone = json.getLong("m", 0L);
        contestant.bonus = json.getInt("n", 0);
        contestant.granted = json.getInt("o", 0);
        return contestant;
    }
}
