/*
 * Runs the multi-throne holiday race behind an experiment flag, switching between the Easter and
 * April Fool designs from one round to the next. The chosen design name, a random seed and the
 * time of the next allowed start are kept in preferences, so they survive restarts. resetRace
 * writes all three and then hands over to the shared reset in HolidayRace. startRace turns the
 * seed into five distinct picks from a fixed table of world and level pairs and opens the board
 * for the current level index.
 */
package holiday.throne;

import com.badlogic.gdx.math.MathUtils;

import app.experiment.ExperimentHandler;
import app.state.GameState;
import app.util.SeededRandom;
import com.zentafen.three.game.GameMain;
import com.yandex.div2.f_2;
import app.platform2.Actor2;
import app.platform2.RegionSource;
import app.contest.RewardTable;
import app.effects4.HolidayRaceManager;
import config.BoardConfig;

public final class GenericRace
        extends HolidayRace {

    /**
     * Set from the stored design name in the constructor and replaced on each resetRace.
     */
    public HolidayRace.ThroneDesign design;

    /**
     * The order sets the rotation: resetRace moves to the entry after the stored one and wraps at
     * the end.
     */
    public static final String[] designNames = new String[]{"easter_design", "april_design"};

    /**
     * Both reward tables are static and built on first use, so all instances share one copy.
     */
    public static RewardTable rewards;

    public static RewardTable reducedRewards;

    public GenericRace() {
        // A missing or unknown name falls to the default branch, so a first run shows the Easter
        // design.
        String designName = GameMain.getPreferences().getString("GenericThroneRace_DESIGN_NAME_KEY", "");

        switch (designName) {
            case "april_design": {
                this.design = new AprilFoolDesign();
                break;
            }

            default: {
                this.design = new EasterDesign();
            }
        }
    }

    @Override
    public final HolidayRace.ThroneDesign getDesign() {
        return this.design;
    }

    @Override
    public final RewardTable getRewards() {
        if (rewards == null) {
            rewards = new RewardTable();
            rewards.addScore(100, "COINS_ID");
            rewards.addScore(3, "ROCKET_ID");
            rewards.addScore(3, "ARROW_ID");
        }


        return rewards;
    }

    @Override
    public final RewardTable getReducedRewards() {
        if (reducedRewards == null) {
            reducedRewards = new RewardTable();
            reducedRewards.addScore(2, "ROCKET_ID");
            reducedRewards.addScore(2, "ARROW_ID");
        }

        return reducedRewards;
    }

    @Override
    public final boolean isActive() {
        // The experiment value defaults to false, so the race stays off unless the experiment
        // turns it on.
        boolean isExperimentActive = (Boolean) ExperimentHandler.getInstance()
                .overrideValue(Boolean.valueOf(false), "multi_throne_experiment_is_active");

        if (isExperimentActive) {
            // With no stored next-start time, as before the first resetRace, the race may start at
            // once.
            if (!GameMain.getPreferences().contains("GenericThroneRace_NEXT_START_TIMER_KEY")) {
                return true;
            }
            RegionSource timer = RegionSource
                    .parse(GameMain.getPreferences().getString("GenericThroneRace_NEXT_START_TIMER_KEY"));
            return timer.isExpired(GameMain.instance.refreshSession(500L));
        }

        return false;
    }

    /**
     * Each entry is a world number and a level number; the table has 50 entries, and randomLevels
     * holds indexes into it.
     */
    public static int[][] levelPositions = {{23, 63}, {23, 70}, {23, 91}, {24, 5}, {24, 12}, {24, 19},
                                             {24, 26}, {24, 33}, {24, 40}, {24, 47}, {24, 61}, {24, 75}, {24, 96}, {25, 3}, {25, 10}, {
                                                     25, 24
                                        },
                                             {25, 45}, {25, 59}, {25, 66}, {25, 73}, {25, 94}, {26, 5}, {26, 11}, {26, 17}, {26, 23}, {
                                                     26, 29
                                        },
                                             {26, 35}, {26, 41}, {26, 83}, {26, 89}, {27, 1}, {27, 25}, {27, 31}, {27, 37}, {27, 43}, {
                                                     27, 49
                                        },
                                             {27, 55}, {27, 67}, {27, 79}, {27, 91}, {27, 85}, {28, 5}, {28, 11}, {28, 17}, {28, 23}, {
                                                     28, 29
                                        },
                                             {28, 35}, {28, 41}, {28, 47}, {28, 53}};

    /**
     * Filled on the first startRace of this instance and reused afterwards; slot i holds the table
     * index for race level i + 1.
     */
    public int[] randomLevels;

    @Override
    public final void startRace() {
        if (this.randomLevels == null) {
            // Seed 0 is used when none is stored; resetRace stores a new random seed for each
            // round.
            long seed = GameMain.getPreferences().getLong("GenericThroneRace_RANDOM_SEED", 0L);
            SeededRandom random = new SeededRandom();
            random.setSeed(seed);

            // pick five distinct level positions from the stored seed
            this.randomLevels = new int[5];
            for (int i = 0; i < this.randomLevels.length; i++) {
                boolean isUsed;
                // Draws again until the value differs from every earlier slot, e.g. if slot 2
                // draws 17 while slot 0 already holds 17, slot 2 is drawn anew.
                do {
                    this.randomLevels[i] = random.nextInRange(0, 49);
                    isUsed = false;
                    for (int j = 0; j < i; j++) {
                        if (this.randomLevels[i] == this.randomLevels[j]) {
                            isUsed = true;

                            break;
                        }
                    }
                } while (isUsed);
            }
        }


        HolidayRaceManager.getOrCreateRace();
        // The level index counts from 1, so index 1 reads slot 0; if that slot holds 3, table
        // entry {24, 5} opens World 24, level 5.
        int index = this.randomLevels[HolidayRace.getLevelIndex() - 1];
        int[] location = levelPositions[index];
        int world = location[0];
        int level = location[1];

        BoardConfig.startBoard(new f_2(4), "World " + world, level);
        GameState.updateBoardLevel();
    }

    @Override
    public final void prepareRace() {
    }

    @Override
    public final void onProgressCheck() {
    }

    @Override
    public final void resetRace() {
        String currentDesign = GameMain.getPreferences().getString("GenericThroneRace_DESIGN_NAME_KEY", "");
        int currentIndex = -1;
        // An empty or unknown name leaves currentIndex at -1.
        if (currentDesign != null) {
            for (int i = 0; i < 2; i++) {
                if (currentDesign.equals(designNames[i])) {
                    currentIndex = i;
                    break;
                }
            }
        }
        // rotate to the next design
        int nextIndex = currentIndex + 1;
        // Worked rotation: -1 becomes 0 (Easter), 0 becomes 1 (April Fool), and 1 becomes 2, which
        // the modulo turns back to 0.
        String nextDesign = designNames[nextIndex % 2];

        switch (nextDesign) {
            case "april_design": {
                this.design = new AprilFoolDesign();
                break;
            }

            default: {
                this.design = new EasterDesign();
            }
        }


        Actor2 now = GameMain.instance.refreshSession(500L).copy();

        // The next-start string pairs 1209600000, twice the 604800000 race length set by the base
        // reset, with the current session time; isActive reads it back through RegionSource.parse.
        GameMain.getPreferences()
                .putString("GenericThroneRace_DESIGN_NAME_KEY", nextDesign)
                .putLong("GenericThroneRace_RANDOM_SEED", MathUtils.random.nextLong())
                .putString("GenericThroneRace_NEXT_START_TIMER_KEY", "FutureNonTickableSignatureTimer:1209600000," + now)
                .flush();

        super.resetRace();
    }
}
