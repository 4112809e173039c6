/*
 * Static helpers that decide whether the contest is offered, which popup opens and how counts are
 * shown. Two static fields hold the state. While currentContest is set, the checks defer to that
 * contest's isActive; otherwise they fall back to the calendar. snapshot is filled by
 * snapshotContest from that same contest. Every calendar check takes its time from
 * GameMain.instance.refreshSession(500L), not from the device clock. TelneVoRules connects these
 * checks to the offer system.
 */
package game.contest;

import com.zentafen.three.game.GameMain;

import app.contest.ContestantEntry;
import app.effects4.Task2;
import app.hud.AudioController;
import app.hud.PositionedActor;
import app.offers.OfferItem;
import popup.BasePopup;
import app.telnevo.RaceEventButton;
import app.telnevo.RaceResultPopup;
import app.telnevo.RaceStartPopup;
import app.platform2.RegionSource;
import app.platform2.Actor2;
import popup.TaskPopup;

import java.util.Calendar;
import java.util.HashMap;

public final class ContestHelper {
    
    public static TelneVoContest.ContestSnapshot snapshot;
    public static TelneVoContest currentContest;

    /**
     * Returns the session plus the milliseconds left until the next local midnight. At 22:30:00
     * that is 90 minutes.
     */
    public static RegionSource currentPeriod() {
        Actor2 session = GameMain.instance.refreshSession(500L);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(session.millis);
        
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(session.millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // The fields below seconds are not cleared, so the duration carries the sub-second part of
        // the session time as well.
        day.add(Calendar.DATE, 1);
        long duration =day.getTimeInMillis() - cal.getTimeInMillis();
        return new RegionSource(session, duration);
    }

    /**
     * With a contest, an active one opens the result popup and an inactive one gives null. Without
     * a contest, only Saturday or Sunday opens the start popup.
     */
    public static BasePopup createActiveContest() {
        boolean isCurrentContestActive = ContestHelper.currentContest != null;
        if (isCurrentContestActive) {
            if (!ContestHelper.currentContest.isActive()) {
                return null;
            }
            return new RaceResultPopup();
        }
        if (ContestHelper.isWeekend()) {
            return new RaceStartPopup();
        }
        return null;
    }

    /**
     * 3 means a contest exists, 2 a weekend, 1 a Friday and 0 none. TelneVoRules treats 0 as
     * unavailable.
     */
    public static int activeContestType() {
        if (ContestHelper.currentContest != null) {
            return 3;
        }
        if (ContestHelper.isWeekend()) {
            return 2;
        }
        if (ContestHelper.isFriday()) {
            return 1;
        }
        return 0;
    }

    public static boolean isWeekend() {
        Actor2 session = GameMain.instance.refreshSession(500L);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(session.millis);
        // Field 7 is Calendar.DAY_OF_WEEK, where 7 is Saturday and 1 is Sunday.
        int dow = cal.get(7);
        return dow == 7 || dow == 1;
    }

    public static boolean isEstablishedPlayer() {
        // Needs a stored "play.retention" of at least 14 and a maximum level of at least 22.
        return GameMain.getProfile().prefs.getInteger("play.retention", 0) >= 14 && GameMain.getProfile().getMaxLevel() > 21;
    }

    public static boolean isFriday() {
        Actor2 session = GameMain.instance.refreshSession(500L);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(session.millis);
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
    }

    /**
     * Thousands are shown with one truncated decimal: 12345 becomes 12 and 3, giving "12.3k". 5049
     * gives hundreds 0 and becomes "5k".
     */
    public static String formatCount(int points) {
        if (points < 1000) {
            return "" + points;
        }
        int k_part = points / 1000;
        int hundreds = points % 1000 / 100;
        if (hundreds == 0) {
            return "" + k_part + "k";
        }
        return "" + k_part + "." + hundreds + "k";
    }

    /**
     * currentContest must be non-null. The snapshot pairs the contest's coin total with each
     * contestant's score, keyed by contestant id.
     */
    public static void snapshotContest() {
        TelneVoContest contest = currentContest;

        HashMap<String, Integer> rewardsById = new HashMap<String, Integer>();
        for (int i = 0; i < contest.contestants.size(); i++) {
            ContestantEntry ce = contest.contestants.get(i);
            rewardsById.put(ce.getContestant().getId(), ce.getScore());
        }
        snapshot = new TelneVoContest.ContestSnapshot(contest.computeCoinTotal(), rewardsById);
    }
    
    /**
     * An offer that is never shown by shouldShow and has no task. It exists to supply the race
     * button and the popup.
     */
    public static final class TelneVoRules extends OfferItem {

        @Override
        public final void prepare() {}
        @Override
        public final boolean shouldShow(int total, boolean online) {return false;}
        @Override
        public final int getPriority() {return 30;}
        @Override
        public final boolean hasTask() {return false;}
        @Override
        public final BasePopup createPopup() {
            return ContestHelper.createActiveContest();
        }
        @Override
        public final Task2 createTask() {return null;}
        @Override
        public final boolean isEnabled() {
            // The Friday value 1 counts as enabled here, so the button can be enabled on a Friday
            // even though isAvailable needs an active contest or a weekend.
            return ContestHelper.isEstablishedPlayer() && ContestHelper.activeContestType() != 0;
        }
        @Override
        public final PositionedActor createButton(AudioController audio) {
            return new RaceEventButton(audio);
        }
        @Override
        public final boolean isAvailable() {
        	return ContestHelper.isEstablishedPlayer() && (ContestHelper.currentContest != null ? ContestHelper.currentContest.isActive() : ContestHelper.isWeekend());
        }
    }
}
