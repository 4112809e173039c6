/*
 * getInstance loads the saved event once and starts a new one when nothing is left to do. start
 * draws the quests. load and save store the catalogue indices as a comma list, next to the flag
 * bits and the end time. The prize checks count completed quests against two thresholds, two
 * quests for one prize and every quest for the other.
 */
package app.state;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.GameMain;

import app.contest.RewardTable;
import app.platform2.Actor2;
import app.platform2.RegionSource;
import app.task.ColoredGemTask;
import app.task.HyperGemTask;
import app.task.LightningGemTask;
import app.task.MoveLimitWinTask;
import app.task.RowWinTask;
import app.task.StarsTask;
import app.task.Task2;
import app.task.WinLevelsTask;
import flags.BitFlags;

/**
 * The quest event (task event): for seven days the player works on three quests (Task2) drawn
 * from the catalogue below. Completing two of them earns the quest prize (questRewards, the blue
 * panel of QuestsPopup) and completing all three the race prize (raceRewards, the yellow panel).
 * Bit i of flags marks quest i whose completion has been shown; bits 30 and 29 mark the claimed
 * quest and race prizes. The event, its quests and flags are kept in the preferences. Once an
 * event has run out and nothing is left to claim, the next getInstance starts a new one, with the
 * new quests' counters reset.
 */
public final class AppState {

    public static final int TASK_COUNT = 3;
    public static final int CATALOGUE_SIZE = 12;
    public static final int QUEST_PRIZE_TASKS = 2;
    /**
     * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604800000.
     */
    public static final long DURATION = 7L * 24L * 60L * 60L * 1000L;

    public static final String TASKS_KEY = "TaskEvent_TASKS_KEY";
    public static final String FLAGS_KEY = "TaskEvent_FLAGS_KEY";
    public static final String TIMER_KEY = "TaskEvent_TIMER_KEY";

    /**
     * The quest prize: three items, one under each check mark of the blue panel. The slice holds
     * no amounts, so these are chosen values.
     */
    public static RewardTable questRewards = new RewardTable();
    /**
     * The race prize: four items, one under each check mark of the yellow panel (chosen values).
     */
    public static RewardTable raceRewards = new RewardTable();

    static {
        questRewards.addScore(100, "COINS_ID");
        questRewards.addScore(1, "HAMMER_ID");
        questRewards.addScore(1, "ROCKET_ID");
        raceRewards.addScore(300, "COINS_ID");
        raceRewards.addScore(1, "DYNAMITE_ID");
        raceRewards.addScore(1, "LIGHTENING_ID");
        raceRewards.addScore(1, "HYPER_ID");
    }

    public static AppState instance;

    /**
     * Parallel to taskIndices, so tasks[i] was built from taskIndices[i]; null means no readable
     * event.
     */
    public Task2[] tasks;
    /**
     * Catalogue indices (createTask) of tasks, as saved.
     */
    public int[] taskIndices;
    public BitFlags flags = new BitFlags();
    /**
     * The event's end, saved as its string form and parsed back in load.
     */
    public RegionSource raceEndTime;

    /**
     * The running event, loaded from the preferences on first use. A new event starts when none is
     * saved, or when the saved one has run out with no prize left to claim.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
            instance.load();
        }
        // tasks == null is tested first, so the prize checks never run over a missing array.
        // Otherwise a new event starts only when time is up and no earned prize is left unclaimed.
        if (instance.tasks == null || !instance.isActive() && !instance.hasQuests() && !instance.hasRaceQuests()) {
            instance.start();
        }
        return instance;
    }

    /**
     * The quest with the given catalogue index. Variants that share a task id (and so one stored
     * counter) sit next to each other; start never picks two of them.
     */
    public static Task2 createTask(int index) {
        switch (index) {
            case 0: return new ColoredGemTask.PinkGemTask();
            case 1: return new ColoredGemTask.YellowGemTask();
            case 2: return new ColoredGemTask.BlueGemTask();
            case 3: return new HyperGemTask();
            case 4: return new LightningGemTask();
            case 5: return new MoveLimitWinTask.TightMoveWinTask();
            case 6: return new MoveLimitWinTask.LooseMoveWinTask();
            case 7: return new RowWinTask.ShortWinStreakTask();
            case 8: return new RowWinTask.LongWinStreakTask();
            case 9: return new StarsTask.SmallStarsTask();
            case 10: return new StarsTask.LargeStarsTask();
            case 11: return new WinLevelsTask();
            // An index outside 0 to 11 gives null, which load treats as an unreadable save.
            default: return null;
        }
    }

    /**
     * Reads the saved event. A missing or unreadable one leaves tasks null.
     */
    public void load() {
        Preferences prefs = GameMain.getPreferences();
        raceEndTime = RegionSource.parse(prefs.getString(TIMER_KEY, null));
        flags.bits = prefs.getInteger(FLAGS_KEY, 0);
        tasks = null;
        String saved = prefs.getString(TASKS_KEY, "");
        // If the end time can't be parsed or no quests are saved, load stops here with tasks null.
        if (raceEndTime == null || saved.isEmpty()) {
            return;
        }
        String[] parts = saved.split(",");
        int[] indices = new int[parts.length];
        Task2[] loaded = new Task2[parts.length];
        // tasks and taskIndices are set only after every entry parses and maps to a quest. A
        // non-number or an unknown index returns early and leaves tasks null.
        try {
            for (int i = 0; i < parts.length; i++) {
                indices[i] = Integer.parseInt(parts[i].trim());
                loaded[i] = createTask(indices[i]);
                if (loaded[i] == null) {
                    return;
                }
            }
        } catch (NumberFormatException e) {
            return;
        }
        taskIndices = indices;
        tasks = loaded;
    }

    /**
     * Starts a new event now: three quests with different task ids in random order (MathUtils),
     * their counters reset, no flags, and a seven-day timer.
     */
    public void start() {
        Array<Integer> order = new Array<>();
        for (int i = 0; i < CATALOGUE_SIZE; i++) {
            order.add(i);
        }
        // The shuffled catalogue is walked in order until three quests are picked, skipping any
        // quest whose taskId is already taken. For example, with the order 8, 7, 2, it takes 8,
        // skips 7 if 7 shares 8's id, and then takes 2.
        order.shuffle();
        Array<String> usedIds = new Array<>();
        taskIndices = new int[TASK_COUNT];
        tasks = new Task2[TASK_COUNT];
        int count = 0;
        for (int k = 0; k < order.size && count < TASK_COUNT; k++) {
            Task2 task = createTask(order.get(k));
            if (usedIds.contains(task.taskId, false)) {
                continue;
            }
            usedIds.add(task.taskId);
            // Only picked quests are reset, which clears counters left from an earlier event.
            task.reset();
            taskIndices[count] = order.get(k);
            tasks[count] = task;
            count++;
        }
        // Clearing every bit also clears the claim marks 29 and 30, so the new event's prizes can
        // be claimed.
        flags.bits = 0;
        // The event ends DURATION after the current session time.
        raceEndTime = new RegionSource(GameMain.instance.refreshSession(500L), DURATION);
        // The new event is saved at once, so a restart keeps the same quests and the same end
        // time.
        save();
    }

    public void save() {
        StringBuilder saved = new StringBuilder();
        // For example, indices {4, 0, 9} are written as "4,0,9", the form that load splits on
        // commas.
        for (int i = 0; i < taskIndices.length; i++) {
            if (i > 0) {
                saved.append(',');
            }
            saved.append(taskIndices[i]);
        }
        Preferences prefs = GameMain.getPreferences();
        prefs.putString(TASKS_KEY, saved.toString());
        prefs.putInteger(FLAGS_KEY, flags.bits);
        prefs.putString(TIMER_KEY, raceEndTime.toString());
        prefs.flush();
    }

    /**
     * True while the event's time has not run out; level results count for its quests only then.
     */
    public boolean isActive() {
        if (raceEndTime == null) {
            return false;
        }
        Actor2 now = GameMain.instance.refreshSession(500L);
        return !raceEndTime.isExpired(now);
    }

    public int getCompletedCount() {
        int completed = 0;
        for (Task2 task : tasks) {
            if (task.isComplete()) {
                completed++;
            }
        }
        return completed;
    }

    /**
     * The quest prize is earned (two quests complete) and not claimed yet (flag 30).
     */
    public boolean hasQuests() {
        return getCompletedCount() >= QUEST_PRIZE_TASKS && !flags.isSet(30);
    }

    /**
     * The race prize is earned (every quest complete) and not claimed yet (flag 29).
     */
    public boolean hasRaceQuests() {
        // The threshold is tasks.length, so with the three quests from start all three must be
        // complete.
        return getCompletedCount() >= tasks.length && !flags.isSet(29);
    }
}
