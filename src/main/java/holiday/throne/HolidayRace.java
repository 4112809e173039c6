/*
 * Shared base for the seasonal throne races: subclasses supply the design, rewards, activation
 * rule and how a board is started, while this class keeps the round's state in preferences under
 * keys prefixed SpecialHolidayRace_. The level index starts at 1 and grows by one per won board
 * through nextLevel; once it passes 5 the race counts as finished. getStage reads this state
 * together with the race and invite timers to pick the popup to show, and may itself change state
 * when a fake contestant takes the throne. resetRace starts a round and clearRaceData wipes it.
 */
package holiday.throne;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;

import app.context.SkeletonAsset;
import app.contest.RewardTable;
import popup.TaskPopup;
import app.popup2.RaceOverPopup;
import app.popup2.StartLevelPopup;
import app.popup2.ThroneClaimedPopup;
import app.popup2.ThroneInvitePopup;
import app.popup2.ThroneReclaimedPopup;
import app.popup2.ThroneRetakePopup;
import app.platform2.Actor2;
import app.platform2.RegionSource;

public abstract class HolidayRace {

    /**
     * Both timers are restored from preferences only when a race timer is stored; otherwise they
     * stay null until resetRace sets them.
     */
    public RegionSource raceTimer;

    public RegionSource inviteTimer;

    public abstract HolidayRace.ThroneDesign getDesign();

    public abstract RewardTable getRewards();

    public abstract RewardTable getReducedRewards();

    public abstract boolean isActive();

    public abstract void startRace();

    public abstract void prepareRace();

    public abstract void onProgressCheck();

    public HolidayRace() {
        if (hasRaceTimer()) {
            this.raceTimer = RegionSource.parse(GameMain.getPreferences().getString("SpecialHolidayRace_RACE_TIMER_KEY"));
            this.inviteTimer = RegionSource.parse(GameMain.getPreferences().getString("SpecialHolidayRace_INVITE_TIMER_KEY"));
        }
    }

    /**
     * Implemented by the Easter, April Fool and Night designs in this package, each returning
     * fixed values.
     */
    public interface ThroneDesign {
        SkeletonAsset getScene();

        UnifiedTextureAtlas getAtlas();

        String getButtonName();

        String getTimerName();

        String getNotificationName();

        float getOffset();

        String getBoneName();

        String getRaceName();

        String getBlockerBoneName();
    }

    public static boolean hasRaceTimer() {
        return GameMain.getPreferences().contains("SpecialHolidayRace_RACE_TIMER_KEY");
    }

    public static int getLevelIndex() {
        // Defaults to 1 when nothing is stored, which is also the state after clearRaceData
        // removes the key.
        return GameMain.getPreferences().getInteger("SpecialHolidayRace_LEVEL_INDEX", 1);
    }

    /**
     * A board of the race was won: the race goes on with the next one.
     */
    public static void nextLevel() {
        GameMain.getPreferences().putInteger("SpecialHolidayRace_LEVEL_INDEX", getLevelIndex() + 1).flush();
    }

    public final TaskPopup getStage() {
        // Before any round exists, an active race offers the start popup.
        if (!hasRaceTimer() && isActive())
            return new StartLevelPopup();
        if (hasRaceTimer()) {
            if (isRaceExpired())
                return new RaceOverPopup();
            // Inside this branch the nested test depends only on the throne-taken-once flag:
            // without it the first win shows the claimed popup, and with it, set by
            // markPrizeReceived on an earlier win, the reclaimed one.
            if (isLateLevel() && !GameMain.getPreferences().getBoolean("SpecialHolidayRace_IS_RECEIVED_PRIZE", false))
                return ((!isLateLevel() || GameMain.getPreferences().getBoolean("SpecialHolidayRace_IS_RECEIVED_PRIZE", false) || GameMain.getPreferences().getBoolean("SpecialHolidayRace_IS_TAKE_THE_THRONE_ONCE", false)) ? new ThroneReclaimedPopup() : (TaskPopup)new ThroneClaimedPopup());
            // A new invite is scheduled first, so the popups below come up at most once per invite
            // period.
            if (this.inviteTimer.isExpired(GameMain.instance.refreshSession(500L))) {
                scheduleInvite();
                if (!hasThroneTaken())
                    return new ThroneInvitePopup();
                // A finished player loses the throne to a generated contestant: its name and
                // region are saved, the notification flag is raised, and the prize flag and level
                // index are dropped so play restarts at level 1; the taken-once flag stays, so
                // winning again leads to the reclaimed popup.
                if (isLateLevel()) {
                    // a fake contestant takes over the throne
                    FakeContestant.shufflesTypes();
                    FakeContestant contestant = new FakeContestant("0", 0);
                    GameMain.getPreferences().putString("SpecialHolidayRace_THRONE_HOLDER_NAME", contestant.getName()).putString("SpecialHolidayRace_THRONE_HOLDER_REGION", contestant.getRegion()).putBoolean("SpecialHolidayRace_IS_HAVE_NOTIFICATION", true).flush();
                    GameMain.getPreferences().remove("SpecialHolidayRace_IS_RECEIVED_PRIZE");
                    GameMain.getPreferences().remove("SpecialHolidayRace_LEVEL_INDEX");
                    GameMain.getPreferences().flush();
                }
                return new ThroneRetakePopup();
            }
        }
        return null;
    }

    public final void scheduleInvite() {
        // MathUtils.random with two ints includes both ends, so the delay lies between 43200000
        // and 86400000, the upper bound twice the lower.
        long time = MathUtils.random(43200000, 86400000);
        this.inviteTimer = new RegionSource(GameMain.instance.refreshSession(500L), time);
        GameMain.getPreferences().putString("SpecialHolidayRace_INVITE_TIMER_KEY", this.inviteTimer.toString()).flush();
    }

    public final boolean isRaceExpired() {
        boolean isTimeExpired = this.raceTimer.isExpired(GameMain.instance.refreshSession(500L));
        return isTimeExpired;
    }

    public final boolean isLateLevel() {
        int lateLevel = 5;
        int currentLevel = getLevelIndex();
        // Runs the subclass hook on every check; NewYearRace and GenericRace leave it empty.
        onProgressCheck();
        // Five won boards move the index from 1 to 6, the first value above 5.
        return (currentLevel > lateLevel);
    }

    /**
     * The player has won at least one board of the race and not yet all five, while it runs.
     */
    public final boolean isInProgress() {
        return getLevelIndex() > 1 && !isFinished() && !isRaceExpired();
    }

    /**
     * The player has won all five boards and so holds the throne.
     */
    public final boolean isFinished() {
        return isLateLevel();
    }

    /**
     * Something new to see on the race button: a new race, or a fake that took the throne.
     */
    public final boolean hasNotification() {
        return GameMain.getPreferences().getBoolean("SpecialHolidayRace_IS_HAVE_NOTIFICATION", false);
    }

    public final boolean hasThroneTaken() {
        // True after any earlier win, or while the current round is finished.
        return (GameMain.getPreferences().getBoolean("SpecialHolidayRace_IS_TAKE_THE_THRONE_ONCE", false) || isLateLevel());
    }

    public static void markPrizeReceived() {
        GameMain.getPreferences().putBoolean("SpecialHolidayRace_IS_RECEIVED_PRIZE", true).putBoolean("SpecialHolidayRace_IS_TAKE_THE_THRONE_ONCE", true).flush();
    }

    public void endEvent() {
        // Only clears state, so hasRaceTimer is false afterwards and getStage falls back to
        // isActive.
        clearRaceData();
    }

    public void resetRace() {
        // Clearing first drops the previous round's progress and holder; then a race timer of
        // 604800000 from now, a fresh invite and a raised notification flag are written.
        clearRaceData();
        Actor2 now = GameMain.instance.refreshSession(500L);
        prepareRace();
        this.raceTimer = new RegionSource(now, 604800000L);
        scheduleInvite();
        GameMain.getPreferences()
                .putString("SpecialHolidayRace_RACE_TIMER_KEY", this.raceTimer.toString())
                .putBoolean("SpecialHolidayRace_IS_HAVE_NOTIFICATION", true)
                .flush();
    }

    public static void clearRaceData() {
        // The invite timer and notification flag stay stored; the next resetRace overwrites the
        // invite timer.
        GameMain.getPreferences().remove("SpecialHolidayRace_RACE_TIMER_KEY");
        GameMain.getPreferences().remove("SpecialHolidayRace_IS_TAKE_THE_THRONE_ONCE");
        GameMain.getPreferences().remove("SpecialHolidayRace_IS_RECEIVED_PRIZE");
        GameMain.getPreferences().remove("SpecialHolidayRace_LEVEL_INDEX");
        GameMain.getPreferences().remove("SpecialHolidayRace_THRONE_HOLDER_NAME");
        GameMain.getPreferences().remove("SpecialHolidayRace_THRONE_HOLDER_REGION");
        GameMain.getPreferences().flush();
    }
}
