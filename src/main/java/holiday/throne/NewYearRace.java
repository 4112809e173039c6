/*
 * Runs the New Year throne race with the night design. It stays active until endEvent marks it
 * ended or a start flag is stored. Each board it opens is in World 1 at the level equal to the
 * race's level index, so progress walks through levels 1 to 5 in order, and its reward tables
 * match GenericRace's.
 */
package holiday.throne;

import config.BoardConfig;
import app.contest.RewardTable;
import app.effects4.HolidayRaceManager;
import app.state.GameState;
import com.zentafen.three.game.GameMain;
import com.yandex.div2.f_2;

public final class NewYearRace extends HolidayRace {
    public NightDesign design;

    public static RewardTable rewards;

    public static RewardTable reducedRewards;

    public NewYearRace() {
        this.design = new NightDesign();
    }

    @Override
    public final void endEvent() {
        clearRaceData();

        // Unlike the base endEvent, this also stores an ended flag, which keeps isActive false
        // from then on.
        GameMain.getPreferences().putBoolean("NewYearHolidayRace_IS_ENDED_KEY", true).flush();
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
    public final void prepareRace() {
    }

    @Override
    public final boolean isActive() {
        // Both flags default to false, so with neither stored the race counts as active.
        return !GameMain.getPreferences().getBoolean("NewYearHolidayRace_IS_ENDED_KEY", false) && !GameMain.getPreferences()
                .getBoolean("NewYearHolidayRace_IS_START_KEY", false);
    }

    @Override
    public final void startRace() {
        HolidayRaceManager.getOrCreateRace();
        int levelIndex = HolidayRace.getLevelIndex();
        // Level index 1 opens World 1, level 1; after two nextLevel calls it opens level 3.
        BoardConfig.startBoard(new f_2(3), "World 1", levelIndex);
        GameState.updateBoardLevel();
    }

    @Override
    public final void onProgressCheck() {
    }
}
