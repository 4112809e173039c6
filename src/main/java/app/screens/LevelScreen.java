/*
 * Runs a single board level. startLevel centres the used part of the board between the HUD panels
 * and sets up the level. It then either reports the start to analytics or notifies the registered
 * listeners. When listeners are registered, a win is passed to them and the list is cleared; with
 * none registered, the screen shows its own victory panel. Start counters are kept in the profile
 * preferences and flushed right away.
 */
package app.screens;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.ProgressFile.LevelRecord;
import com.teskin.vanEvents.VANSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import analytics.AnalyticsEvent;
import app.bubble.Gem;
import config.BoardConfig;
import app.assets.Assets;
import app.gamecore.AdFrequency;
import app.goal.GoalStats;
import app.leaderboard.ContestManager;
import game.sweep.TimeScaler;
import app.panel.GamePanel;
import app.panel.PanelBase;
import app.panel.ShowPanelTask;
import app.popup.PopupManager;
import app.scene.ActionUtils;
import app.state.AppState;
import app.session.LoseHandler;
import app.state.GameState;
import app.input.ButtonListeners;
import board.BoardGroup;
import board.LevelListener;
import popup.LoseScreen;
import popup.PausePopup;

public final class LevelScreen extends BoardScreen
{
    /**
     * Construction runs the full initialize, so a new LevelScreen already has its panel and an
     * empty listener list.
     */
    public LevelScreen() {
        this.initialize();
    }

    @Override
    public final void onLevelWon()
    {
        LevelTracker.trackLevelEnd("level_win", true);
        if (listeners != null && listeners.size() > 0)
        {
            BoardGroup.getInstance().setColor(1.0F, 1.0F, 1.0F, 0.0F);
            BoardGroup.getInstance().setVisible(false);

            for (int index = 0; index < listeners.size(); ++index)
            {
                LevelListener listener = listeners.get(index);
                // Each listener receives the star count derived from the combo count, plus the raw
                // combo count.
                listener.onRoundEnd(ButtonListeners.getStarCount(GameState.comboCount), GameState.comboCount);
            }
            AdFrequency.showIfAllowed("game_win");

            // After clearing, the next startLevel finds no listeners and takes the analytics path.
            listeners.clear();
        }
        else
        {
            GameScreen.instance.resetLayers();
            GamePanel panel = (GamePanel) Assets.panel;
            float offsetY = Assets.getOffsetY();
            // Both overlays are added to the panel and made fully transparent, so the fades that
            // follow start from nothing.
            panel.addActor(panel.winBackground);
            panel.winBackground.reset();
            panel.winBackground.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            panel.winBackground.setVisible(true);
            panel.addActor(panel.victoryPanel);
            panel.victoryPanel.setVisible(true);
            panel.victoryPanel.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            // Slide the bars off screen
            Actor bottomBar = panel.bottomPanel;
            // Moving down by offsetY plus the bar's top puts that top at -offsetY; e.g. a top of
            // 120 and an offsetY of 10 move it by -130 over 0.15 s.
            bottomBar.addAction(Actions.moveBy(0.0F, -offsetY - bottomBar.getTop(), 0.15F));
            Actor topBar = panel.upperPanel;
            // The upper bar rises by its own height plus offsetY in the same 0.15 s.
            topBar.addAction(Actions.moveBy(0.0F, topBar.getHeight() + offsetY, 0.15F));
            panel.victoryPanel.refresh();
            // ShowPanelTask runs only after the 0.2 s background fade has finished.
            panel.winBackground.addAction(Actions.sequence(Actions.fadeIn(0.2F), Actions.run(new ShowPanelTask(panel, 0))));
            BoardGroup.getInstance().setColor(1.0F, 1.0F, 1.0F, 0.0F);
            BoardGroup.getInstance().setVisible(false);
            AdFrequency.showIfAllowed("game_win");
        }

    }

    @Override
    public final void startLevel()
    {
        PanelBase panel = Assets.panel;
        float upperPanelY = panel.getUpperPanel().getY();
        float bottomPanelTop = panel.getBottomPanel().getTop();
        BoardConfig config = BoardConfig.level;
        int columns = config.columns;
        int rows = config.rows;
        float cellSize = BoardConfig.cellSize();

        // Count the fully empty columns and rows at each edge of the board
        float emptyColumnsStart = 0.0F;
        // A column counts as empty when none of its cells is ready, and counting stops at the
        // first non-empty column. If the whole board is empty, both counts equal the column count
        // and the horizontal offset is zero.
        for (int column = 0; column < columns; column++)
        {
            boolean empty = true;
            for (int row = 0; row < BoardConfig.level.rows; row++)
            {
                if (board.getCell(column, row).ready)
                {
                    empty = false;
                    break;
                }
            }
            if (!empty)
            {
                break;
            }
            emptyColumnsStart += 1.0F;
        }

        float emptyColumnsEnd = 0.0F;
        for (int column = columns - 1; column >= 0; column--)
        {
            boolean empty = true;
            for (int row = 0; row < BoardConfig.level.rows; row++)
            {
                if (board.getCell(column, row).ready)
                {
                    empty = false;
                    break;
                }
            }
            if (!empty)
            {
                break;
            }
            emptyColumnsEnd += 1.0F;
        }

        // Rows are trimmed the same way from each end to give the vertical offset.
        float emptyRowsStart = 0.0F;
        for (int row = 0; row < rows; row++)
        {
            boolean empty = true;
            for (int column = 0; column < BoardConfig.level.columns; column++)
            {
                if (board.getCell(column, row).ready)
                {
                    empty = false;
                    break;
                }
            }
            if (!empty)
            {
                break;
            }
            emptyRowsStart += 1.0F;
        }

        float emptyRowsEnd = 0.0F;
        for (int row = rows - 1; row >= 0; row--)
        {
            boolean empty = true;
            for (int column = 0; column < BoardConfig.level.columns; column++)
            {
                if (board.getCell(column, row).ready)
                {
                    empty = false;
                    break;
                }
            }
            if (!empty)
            {
                break;
            }
            emptyRowsEnd += 1.0F;
        }

        // Shift the board so that its used cells are centered between the panels
        float offsetX = (emptyColumnsEnd * cellSize - emptyColumnsStart * cellSize) / 2.0F;
        float offsetY = (emptyRowsEnd * cellSize - emptyRowsStart * cellSize) / 2.0F;
        float panelGap = upperPanelY - bottomPanelTop;
        // Centres the full board height in the gap between the panels, then adds the row offset;
        // e.g. a bottom top of 100, an upper y of 700 and 10 rows of 60 give y = 300 + 100 - 300 =
        // 100.
        board.setY(panelGap / 2.0F + bottomPanelTop - BoardConfig.level.rows * cellSize / 2.0F + offsetY);
        board.setX(480 / 2.0F - BoardConfig.level.columns * cellSize / 2.0F + offsetX);
        // The clip rectangle is in board-local coordinates; it spans the full screen width and
        // exactly the gap between the bottom and upper panels.
        board.bubbleLayer.setClipArea(-board.getX() - Assets.getOffsetX(), -board.getY() + bottomPanelTop, Assets.getScreenWidth(), panelGap);
        hintOverlay.setPosition(board.getX(), board.getY());
        tutorialStep = 0;
        Assets.prepareLevel();
        TimeScaler.getInstance().reset();
        board.cellShuffler.clear();
        GameMain.getProfile().onResume();
        board.setVisible(true);
        board.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The level is in play: goal listeners and goal collection count from here (GoalRegistry).
        GameMain.clock.value = 3;
        board.setupLevel();
        state = 1;
        hudController.showFlyingBadge(collectResult(), new IntroHintAction(this, 0));
        if (GoalStats.counts == null) {
            GoalStats.counts = new HashMap<>();
        }
        // The map is created once and emptied on each start, so each level's goal counts begin
        // empty.
        GoalStats.counts.clear();
        ActionUtils.collectValidTiles();
        // Start analytics and LevelTracker's round start run only when no listeners are
        // registered; registered listeners get onRoundStart below instead.
        if (listeners == null || listeners.size() == 0) {
            LevelTracker.startRound();
            LevelTracker.levelPrefix = null;
            LevelTracker.levelOrdinal = 0;
            Assets.startGameSession();
            int level = GameMain.getProfile().currentLevel;
            // Level numbers here start at 1, so getLevel takes level - 1; a missing record gives a
            // best score of 0.
            LevelRecord record = GameMain.getLevelData().getLevel(level - 1);

            // Count starts of the highest reached level and attempts of all levels
            PlayerProfile profile = GameMain.getProfile();
            // The start counter is kept only for the highest reached level and restarts at 0 when
            // that level changes. E.g. a first start of level 12 after level 11 stores 12 and
            // counts 1, and a second start of 12 counts 2.
            if (level == profile.getMaxLevel()) {
                if (level != profile.prefs.getInteger("current.cum.level.start.level")) {
                    profile.prefs.putInteger("current.cum.level.start.counter", 0);
                    profile.prefs.putInteger("current.cum.level.start.level", level);
                    profile.prefs.flush();
                }
                Preferences levelPrefs = profile.prefs;
                levelPrefs.putInteger("current.cum.level.start.counter",
                        levelPrefs.getInteger("current.cum.level.start.counter", 0) + 1);
            }
            Preferences prefs = profile.prefs;
            // Every start of any level raises this total, and the flush below also saves the
            // counter put above.
            prefs.putInteger("attempts.all.levels", prefs.getInteger("attempts.all.levels", 0) + 1);
            profile.prefs.flush();

            PlayerProfile cumulativeProfile = GameMain.getProfile();
            // game_count reports the stored counter only when this level is both the maximum and
            // the counted level; otherwise it reports 0.
            int gameCount = level == cumulativeProfile.getMaxLevel()
                    && level == cumulativeProfile.prefs.getInteger("current.cum.level.start.level")
                    ? cumulativeProfile.prefs.getInteger("current.cum.level.start.counter", 0) : 0;
            int bestScore = record == null ? 0 : record.total;
            int objectives = LevelTracker.countObjectives();
            AnalyticsEvent event = AnalyticsEvent.create();
            event.put("level", Integer.toString(level));
            event.put("game_count", gameCount);
            event.put("best_score", bestScore);
            event.put("ordinal", level);
            event.put("loop", 1);
            event.put("level_definition_id", LevelTracker.getLevelDefinitionId());
            event.put("game_round_id", LevelTracker.gameRoundId);
            event.put("progression", GameMain.getProfile().getLevelsPrefix());
            event.put("number_of_objectives", objectives);
            String gameMode;
            // game_mode is "score" only for the "MovesScore" result and "collect" for every other
            // goal type.
            if (androidx.appcompat.graphics.drawable.a_2.F(BoardConfig.level.goalType).equals("MovesScore")) {
                gameMode = "score";
            } else {
                gameMode = "collect";
            }

            event.put("game_mode", gameMode);
            event.put("seed", "NULL");
            // The move limit, with zero extra moves granted, is added only when this check yields
            // 1.
            if (androidx.appcompat.graphics.drawable.a_2.b(BoardConfig.level.goalType) == 1) {
                event.put("level_moves", BoardConfig.level.moves);
                event.put("additional_moves_granted", 0);
            }

            VANSystem.getInstance().trackEvent("game_start", event);
            AnalyticsEvent event2 = AnalyticsEvent.create();
            event2.put("level", Integer.toString(level));
            event2.put("maps", GameMain.getProfile().getLevelsPrefix());
            GameMain.trackEvent("level_start", event2);
            if (ContestManager.isContestActive()) {
                ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_LEVELS_START");
            }
        }

        if (listeners != null && listeners.size() > 0) {
            Iterator<LevelListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onRoundStart();
            }
        }
        PlayerProfile profile = GameMain.getProfile();
        long currentTimeMillis = System.currentTimeMillis();
        // The start time is written and flushed on every start, whether or not listeners are
        // registered.
        profile.prefs.putLong("last.time.started.level", currentTimeMillis).flush();
        hintOverlay.setPosition(board.getX(), board.getY());
    }

    @Override
    public final void resolve(Gem from, Gem to, boolean swap) {
        super.resolve(from, to, swap);
    }

    @Override
    public final void initialize() {
        // An existing game panel is reset and reused, and any alternate panel is removed and
        // disposed, so Assets.panel is the game panel before the base initialization runs.
        clearLevel();
        if (Assets.gamePanel != null) {
            Assets.gamePanel.reset();
        } else {
            Assets.gamePanel = new GamePanel();
        }

        if (Assets.alternatePanel != null) {
            Assets.alternatePanel.remove();
            Assets.alternatePanel.dispose();
            Assets.alternatePanel = null;
        }

        Assets.panel = Assets.gamePanel;
        super.initialize();
        // Each initialize replaces the list with a new empty one, dropping any listeners
        // registered before.
        listeners = new LinkedList<>();
    }

    @Override
    public final void dispose() {
        super.dispose();
        listeners.clear();
    }

    @Override
    public final void onLevelLost() {
        LevelTracker.trackLevelEnd("level_lose", false);
        // LoseHandler runs only while the app state is active; the ad check, the LoseScreen popup
        // and each listener's onReset follow in every case, and unlike a win the list is kept.
        if (AppState.getInstance().isActive()) {
            LoseHandler.handle();
        }
        AdFrequency.showIfAllowed("game_lose");
        PopupManager.getInstance().show(new LoseScreen());
        Iterator<LevelListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            LevelListener listener = iterator.next();
            listener.onReset();
        }
    }

    @Override
    public final void handleBack() {
        // Back during a level always opens the pause popup.
        PopupManager.getInstance().show(new PausePopup());
    }
}
