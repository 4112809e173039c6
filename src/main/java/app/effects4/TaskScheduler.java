/*
 * Runs game-flow tasks one priority batch at a time. refill inspects game state and queues tasks.
 * update, called each frame, starts the lowest-priority batch from pending, waits until every
 * active task is done, then releases them and starts the next batch. All state is static and
 * shared, tasks such as TicketFlyTask enqueue follow-ups themselves, and resetAll sets the
 * maxLevel baseline that refill compares against.
 */
package app.effects4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.spaghetti.fast.utils.SdkHelper;

import app.screens.BaseScreen;
import app.screens.GameScreen2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.PriorityQueue;

import app.contest.EndOfContentContest;
import app.offers.OfferItem;
import b5.OfferManager;
import app.leaderboard.ContestManager;
import game.contest.ContestHelper;
import app.race.RaceHandler;
import app.selvafen.SelvaFenManager;
import app.dailybonus.BonusScreenTask;
import app.daily.DailyReset;
import app.selvafen.SelvaFenPopup;
import app.session.ContestSession;
import area.AreaMapController;
import popup.BasePopup;
import app.popup.LeaderboardWinPopup;
import app.popup.PopupManager;
import app.popup.TournamentRequest;
import app.gamecore.Constants;
import app.gamecore.FeatureFlags;
import popup.ContestFallbackRequest;
import popup.ProgressView;
import bonus.PromoManager;
import popup.WeeklyContestPopup;
import app.tournament.TournamentState;

public final class TaskScheduler {

    /**
     * Lowest priority first; update starts the head together with every task of equal priority.
     */
    public static PriorityQueue<Task2> pending = new PriorityQueue<Task2>(11, (a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
    public static LinkedList<Task2> activeTasks = new LinkedList<Task2>();

    /**
     * The level shown before this round; resetAll sets it and refill compares it with the current
     * level.
     */
    public static int maxLevel;
    public static int levelCounter;

    public static boolean showTickets = false;
    public static int bonusCount = 0;

    /**
     * Example: with pending priorities 8, 100, 200, 200 and 202, the first call starts the 8 task
     * alone. The 100 task starts once that one is done, then both 200 tasks start together, and
     * the 202 task starts last.
     */
    public static void update(float delta) {
        // While a popup is open, task updates and done checks are paused, so a task's finish is
        // only noticed once the popup manager is idle.
        if(!PopupManager.getInstance().isIdle()) {
            return;
        }
        int size = activeTasks.size();
        boolean shouldAdvance = false;
        if(size > 0) {
            for (Task2 task : activeTasks) {
                task.update(delta);
            }
            // The batch advances only if every active task reports done; one unfinished task holds
            // back all of them.
            shouldAdvance = true;
            for (Task2 task : activeTasks) {
                if(!task.isDone()) {
                    shouldAdvance = false;
                    break;
                }
            }
            if (shouldAdvance) {
                for (Task2 task : activeTasks) {
                    // The base Task2.release frees the task to Pools, while RequestTask overrides
                    // it. Release happens before the list is cleared below.
                    task.release();
                }
            }
        }

        if(TaskScheduler.activeTasks.size() <= 0 || shouldAdvance) {
            // Drop the finished tasks
            TaskScheduler.activeTasks.clear();

            Task2 task = TaskScheduler.pending.poll();
            if (task != null) {
                TaskScheduler.activeTasks.add(task);
                // Add remaining tasks with the same priority
                Task2 extra = TaskScheduler.pending.peek();
                // PriorityQueue gives no order among equal priorities, so tasks within a batch may
                // start in any order, not the order they were queued in.
                while(extra != null && task.getPriority() == extra.getPriority()) {
                    TaskScheduler.activeTasks.add(TaskScheduler.pending.poll());
                    extra = TaskScheduler.pending.peek();
                }
                // Execute all new tasks
                for (Task2 t : TaskScheduler.activeTasks) {
                    t.start();
                }
            }
        }

    }

    public static void enqueue(Task2 task) {
        pending.add(task);
    }

    public static void resetAll() {
        if (activeTasks.size() > 0) {
            for (Task2 task : activeTasks) {
                task.reset();
            }
        }

        pending.clear();
        activeTasks.clear();
        levelCounter = 0;
        // Uses the same rule as shownLevel in refill: total levels plus one once the game is
        // finished or the end-of-content contest runs, otherwise the profile's max level. This
        // keeps both sides of that comparison alike.
        if (PlayerProfile.isGameFinished() || EndOfContentContest.isActive()) {
            maxLevel = GameMain.getGameInfo().getTotalLevels() + 1;
        } else {
            maxLevel = GameMain.getProfile().getMaxLevel();
        }

        bonusCount = 0;
        showTickets = false;
    }

    /**
     * Queues tasks for the current screen. The game-screen branch handles level-advance effects,
     * the tutorial and offers; the other branch handles rate requests, bonuses and contest popups.
     * It only enqueues, and update runs the tasks later.
     */
    public static void refill() {

        DailyReset.update();
        int currentLevel = GameMain.getProfile().getMaxLevel();
        // Determine current screen
        if (BaseScreen.current.getClass() == GameScreen2.class) {
            OfferManager om = OfferManager.getInstance();

            // Refresh offers
            om.tracker.update();
            if (!om.mainOffers.contains(AreaMapController.getInstance())) {
                om.mainOffers.add(AreaMapController.getInstance());
            }
            for (OfferItem item : om.mainOffers) {
                item.prepare();
            }
            for (OfferItem item : om.extraOffers) {
                item.prepare();
            }

            if (showTickets) {
                if (!EndOfContentContest.isActive()) {
                    enqueue(new TicketFlyTask());
                }
                // CoinRain comes from Pools, so Task2.release can return it. The ticket flight is
                // skipped during the end-of-content contest.
                enqueue(Pools.obtain(CoinRain.class));
            }

            // The play button shows maxLevel. When a won level moved the player on, the button
            // bounces with sparkles and takes up the new number.
            int shownLevel = (PlayerProfile.isGameFinished() || EndOfContentContest.isActive())
                    ? GameMain.getGameInfo().getTotalLevels() + 1 : currentLevel;
            // Example: maxLevel is 12 from resetAll, the player wins level 12 and the profile's
            // max becomes 13, so 12 < 13 queues the effect.
            if (maxLevel < shownLevel) {
                enqueue(new DelayedEffect());
            }

            if(!GameMain.getProfile().getFlag("flag.first.advance")) {
                TutorialTask t = new TutorialTask();
                boolean useful = true;
                // Guards against a second TutorialTask while one is already pending;
                // TutorialTask.start sets the flag, which stops later refills from queuing it.
                for (Task2 task : TaskScheduler.pending) {
                    if(TutorialTask.class.equals(task.getClass())) {
                        useful = false;
                        break;
                    }
                }
                if (useful) {
                    TaskScheduler.enqueue(t);
                }
            }

            OfferManager manager = OfferManager.getInstance();
            boolean tickets = showTickets;
            int bonus = bonusCount;
            Task2[] slots = manager.tasks;
            for (int i = 0; i < slots.length; i++) {
                // Clears the slot array left from the previous refill. It is filled from index 0
                // in order and must be long enough for every hasTask item plus every shown popup.
                slots[i] = null;
            }
            // Priority of the first active rule
            int threshold = 10000000;
            // Rules are scanned in order and only the first active one counts. With none active,
            // the threshold stays at 10000000, so any item priority up to that passes.
            for (OfferManager.Rule rule : manager.rules) {
                if (rule.isActive()) {
                    threshold = rule.getPriority();
                    break;
                }
            }
            int count = 0;
            for (OfferItem item : manager.mainOffers) {
                if (item.hasTask()) {
                    manager.tasks[count] = item.createTask();
                    count++;
                }
            }
            for (OfferItem item : manager.extraOffers) {
                if (item.hasTask()) {
                    manager.tasks[count] = item.createTask();
                    count++;
                }
            }
            boolean added = false;
            for (OfferItem item : manager.mainOffers) {
                // A main offer shows when it is available and either shouldShow asks for it or its
                // priority is at or below the threshold. Its task uses the display priority, not
                // getPriority.
                if (item.isAvailable() && (item.shouldShow(bonus, tickets) || threshold >= item.getPriority())) {
                    manager.tasks[count] = new RequestTask(item.createPopup(), item.getDisplayPriority());
                    count++;
                    added = true;
                }
            }
            // Extra offers only show after a random number of levels without an offer
            for (OfferItem item : manager.extraOffers) {
                // && binds tighter than ||, so shouldShow alone shows an extra offer regardless of
                // cooldown. The threshold path also needs no offer added yet in this call and a
                // cooldown of 0.
                if (item.isAvailable() && (item.shouldShow(bonus, tickets) || threshold >= item.getPriority() && !added && manager.cooldown == 0)) {
                    manager.tasks[count] = new RequestTask(item.createPopup(), item.getPriority());
                    // MathUtils.random(2, 5) includes both ends. Example: a cooldown of 3 falls to
                    // 0 after three refills with no offer, and the fourth refill may show an extra
                    // offer again.
                    manager.cooldown = MathUtils.random(2, 5);
                    count++;
                    added = true;
                }
            }
            if (!added) {
                int cooldown = manager.cooldown;
                if (cooldown > 0) {
                    manager.cooldown = cooldown - 1;
                }
            }
            for (Task2 task : manager.tasks) {
                if (task != null) {
                    enqueue(task);
                }
            }
        } else {
            // The rate request shows once the current level reaches the stored next.rate.request
            // level, which defaults to Constants.RATE_REQUEST_LEVEL when unset.
            if(GameMain.getProfile().prefs.getInteger("next.rate.request", Constants.RATE_REQUEST_LEVEL) <= currentLevel) {
                enqueue(Pools.obtain(DialogTask.class));
            }

            if (BonusScreenTask.isBonusDue()) {
                enqueue(new FadeInEffect());
            }

            if (FeatureFlags.isFeatureEnabled()) {
                enqueue(new FeatureTask());
            }

            // Race Contest
            if (RaceHandler.activeRace != null && RaceHandler.beginRace().isActive()) {
                enqueue(new InterstitialTask());
            }

            // Leaderboard contest
            if (ContestManager.isRewardAvailable()) {
                enqueue(new RequestTask(new LeaderboardWinPopup()));
            }

            // Always queued; PopupTask finishes at once when no reward slot is available.
            enqueue(new PopupTask());


            // Weekly contest
            if (ContestSession.isRunning()) {
                // With a current contest, the weekly popup shows at most once per calendar day;
                // without one, the fallback request is queued instead.
                boolean weeklyShown = false;
                if (ContestSession.isRunning() && ContestSession.current != null) {
                    if (ContestSession.isRunning()) {
                        long lastTime = GameMain.getPreferences().getLong("Weekly_contest_last_show_time", 0L);
                        weeklyShown = true;
                        if (lastTime != 0) {
                            try {
                                // Formatting and then parsing with yyyy-MM-dd drops the time of
                                // day, so both dates sit at the start of their day.
                                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", SdkHelper.getDefault());
                                Date today = sdf.parse(sdf.format(new Date()));
                                Date last = sdf.parse(sdf.format(new Date(lastTime)));
                                long diff = Math.abs(today.getTime() - last.getTime());
                                // Example: last shown yesterday at 23:00 and now 01:00, the day
                                // starts differ by 86400000 ms, which is 1 day, so the popup
                                // shows. The same day gives 0 and skips it, and so does a parse
                                // failure.
                                if (diff / (24 * 60 * 60 * 1000) <= 0L) {
                                    weeklyShown = false;
                                }
                            } catch (Exception e) {
                                weeklyShown = false;
                            }
                        }
                    }
                    if (weeklyShown) {
                        // Records the show time before queuing, so the next refill on that day
                        // skips the popup.
                        GameMain.getPreferences().putLong("Weekly_contest_last_show_time", System.currentTimeMillis()).flush();
                        enqueue(new RequestTask(new WeeklyContestPopup()));
                    }
                } else {
                    enqueue(new RequestTask(new ContestFallbackRequest()));
                }
            }

            if (TournamentState.isEnabled() && TournamentState.canShow()) {
                enqueue(new RequestTask(new TournamentRequest()));
            }

            if (SelvaFenManager.canShowOffer()) {
                enqueue(new RequestTask(new SelvaFenPopup()));
                // The shown flag is stored when the popup is queued, not when it appears.
                GameMain.getPreferences().putBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", true).flush();
            }

            if (PromoManager.isActive()) {
                ProgressView pv = PromoManager.getInstance().createProgressView();
                if(pv != null) {
                    enqueue(new RequestTask(pv));
                }
            }

            if (ContestHelper.isEstablishedPlayer()) {
                BasePopup activeContest = ContestHelper.createActiveContest();
                if (activeContest != null) {
                    enqueue(new RequestTask(activeContest));
                }
            }
        }

        // Reset the per-level state every time.
        bonusCount = 0;
        // Both branches clear the per-level inputs, so showTickets and bonusCount affect only the
        // next refill after they are set.
        showTickets = false;
    }

}
