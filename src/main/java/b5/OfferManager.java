/*
 * A singleton that builds the offer lists, the button slots, the priority rules and the popup task
 * buffer once, reloading the daily count and the cooldown from preferences. Rule and Tracker are
 * inner classes, so they read the manager's tracker, tasks and cooldown directly. Tracker.update
 * counts the RequestTask entries that are still in tasks, so it has to run before tasks is
 * cleared; run afterwards, it would count nothing. createItems turns a slot array into buttons for
 * whichever offers are enabled at the moment of the call.
 */
package b5;

import com.badlogic.gdx.Preferences;
import com.zentafen.three.game.GameMain;

import java.util.ArrayList;

import app.daily.DailyReset;
import app.effects4.HolidayRaceManager;
import app.effects4.RequestTask;
import app.effects4.Task2;
import app.hud.AudioController;
import app.hud.PositionedActor;
import app.leaderboard.ContestManager;
import app.offers.OfferItem;
import app.race.RaceHandler;
import app.selvafen.SelvaFenManager;
import game.contest.ContestHelper;
import popup.RateRequestPopup;

/**
 * The offers of the home screen (GameScreen2), asked by TaskScheduler.refill after every level and
 * by the ListPanel for its buttons.
 * <ul>
 *   <li>Main offers (the leaderboard reward, the piggy race, the holiday race, the race to 15;
 *   refill adds the area map controller) may all queue their popup in one refill.</li>
 *   <li>Extra offers (the lucky spin, the rate request) queue at most one popup per refill, and
 *   then, unless one forces itself, wait cooldown offer-free refills.</li>
 *   <li>The left column holds the daily lucky spin button, the right one the race buttons.</li>
 * </ul>
 * The tracker saves how many offer popups were queued today and the cooldown; once DAILY_LIMIT
 * popups were queued today, the rule lets only the area and the leaderboard reward pass on
 * priority. Built on first use; GameMain's dispose clears instance.
 */
public final class OfferManager {

    /**
     * The saved day, count and cooldown survive restarts, so relaunching the game does not reset
     * the daily limit.
     */
    public static final String DAY_KEY = "OfferManager_DAY_KEY";
    public static final String QUEUED_TODAY_KEY = "OfferManager_QUEUED_TODAY_KEY";
    public static final String COOLDOWN_KEY = "OfferManager_COOLDOWN_KEY";
    public static final int DAILY_LIMIT = 3;

    /**
     * Stays null until getInstance; nulling it lets the next getInstance rebuild the manager from
     * fresh preferences.
     */
    public static OfferManager instance;

    public final ArrayList<OfferItem> mainOffers = new ArrayList<>();
    public final ArrayList<OfferItem> extraOffers = new ArrayList<>();
    public final OfferItem[] leftSlots;
    public final OfferItem[] rightSlots;
    public final Rule[] rules;
    public final Tracker tracker;
    /**
     * What one refill queues: at most a task and a popup per offer, with room for the area map
     * controller that refill adds to mainOffers.
     */
    public final Task2[] tasks;
    /**
     * Offer-free refills still to pass before an extra offer may pass on priority.
     */
    public int cooldown;

    /**
     * A cap on the offers that pass on priority alone: while active, only those whose priority is
     * at most its own.
     */
    public final class Rule {
        public final int queuedLimit;
        public final int priority;

        public Rule(int queuedLimit, int priority) {
            this.queuedLimit = queuedLimit;
            this.priority = priority;
        }

        /**
         * Active once queuedLimit offer popups were queued today.
         */
        public boolean isActive() {
            // With DAILY_LIMIT 3, the rule turns on with the third queued popup of the day and
            // stays on until update sees a new day and zeroes queuedToday.
            return tracker.queuedToday >= queuedLimit;
        }

        public int getPriority() {
            return priority;
        }
    }

    /**
     * The saved state, brought up to date at the start of each refill.
     */
    public final class Tracker {
        public int day;
        public int queuedToday;

        Tracker(Preferences prefs) {
            day = prefs.getInteger(DAY_KEY, 0);
            queuedToday = prefs.getInteger(QUEUED_TODAY_KEY, 0);
        }

        /**
         * Counts the popups the previous refill queued (tasks still holds them until refill clears
         * it), starts the count again on a new day, and saves it with the cooldown that refill left.
         */
        public void update() {
            // Null slots and other tasks are skipped; only RequestTask entries raise the count.
            for (Task2 task : tasks) {
                if (task instanceof RequestTask) {
                    queuedToday++;
                }
            }
            int today = DailyReset.today();
            // The day check runs after counting, so when the date has changed, the popups queued
            // on the day's last refill are dropped together with that day's count.
            if (today != day) {
                day = today;
                queuedToday = 0;
            }
            // Flushing on every update saves the cooldown that refill left, so a restart resumes
            // the same wait.
            GameMain.getPreferences().putInteger(DAY_KEY, day).putInteger(QUEUED_TODAY_KEY, queuedToday)
                    .putInteger(COOLDOWN_KEY, cooldown).flush();
        }
    }

    /**
     * Synchronized so that two threads asking at once cannot build two managers, each reading and
     * later saving the counters.
     */
    public static synchronized OfferManager getInstance() {
        if (instance == null) {
            instance = new OfferManager();
        }
        return instance;
    }

    private OfferManager() {
        OfferItem contest = new ContestManager.ContestSettings();
        OfferItem piggyRace = new ContestHelper.TelneVoRules();
        OfferItem holidayRace = new HolidayRaceManager.HolidayRaceProvider();
        OfferItem luckySpin = new SelvaFenManager.Provider();
        mainOffers.add(contest);
        mainOffers.add(piggyRace);
        mainOffers.add(holidayRace);
        mainOffers.add(new RaceHandler.RaceOffer());
        extraOffers.add(luckySpin);
        extraOffers.add(new RateRequestPopup.Factory());
        // The lucky spin and the two races sit both in an offer list and in a slot array, so the
        // same object decides both its popup and its button.
        leftSlots = new OfferItem[] { luckySpin };
        rightSlots = new OfferItem[] { piggyRace, holidayRace };
        // With four main offers and two extra ones, the buffer has 2 * (4 + 2 + 1) = 14 slots.
        tasks = new Task2[2 * (mainOffers.size() + extraOffers.size() + 1)];
        Preferences prefs = GameMain.getPreferences();
        cooldown = prefs.getInteger(COOLDOWN_KEY, 0);
        tracker = new Tracker(prefs);
        // Past the daily limit only the area (10) and the leaderboard reward (20) pass on priority.
        rules = new Rule[] { new Rule(DAILY_LIMIT, 20) };
    }

    /**
     * The buttons of the offers in slots that have one now, in slot order; null where an offer has
     * none.
     */
    public PositionedActor[] createItems(OfferItem[] slots, AudioController panel) {
        // The result has one entry per slot, so callers can place buttons by index; a disabled
        // offer leaves a null gap instead of shifting the later buttons.
        PositionedActor[] items = new PositionedActor[slots.length];
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isEnabled()) {
                items[i] = slots[i].createButton(panel);
            }
        }
        return items;
    }
}
