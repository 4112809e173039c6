/*
 * Runs the state machine of a match-three level for the concrete level screens. clearLevel and
 * setupGoals reset the shared GameState, fillBoard lays the cells out from BoardConfig.level, and
 * subclasses supply startLevel and the win and loss reactions. Each onTick runs play in state 0,
 * builds and waits on the FinishSequence in state 7, and fires leftover specials in state 8.
 * onResume and onLevelEnd continue after banners and offers, with finished guarding every entry so
 * the end runs once. resolve queues a reverse swap for a forward swap that made no run.
 */
package app.screens;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import androidx.appcompat.graphics.drawable.a_2;
import app.assets.Assets;
import app.bubble.Gem;
import app.scene.Cell;
import app.state.GameState;
import board.BoardGroup;
import board.LevelListener;
import bonus.FeatureTask;
import config.BoardConfig;
import popup.FinishBonus;
import finish.FinishSequence;
import game.sweep.TimeScaler;
import app.match.resolve.MatchChecker;
import logic.TouchHandler;

/**
 * The level screen's flow: LevelScreen starts the level, shows the win and lose results and the
 * pause popup. Listeners given by a feature (Champions League, a mode) take over the win.
 *
 * <p>The play itself is decided here, once per update (onTick) while the board is at rest: goals
 * met (GameState.movesEnabled) win the level, no moves (or time) left with goals unmet shows the
 * level-end offers (showMessage), and a board without a possible swap is shuffled (showBonus).
 * A win first plays the level banner, then the finish bonus (state 7: FinishBonus announces it
 * and FinishSequence turns every move left into a line gem for 1000 points; state 8: the specials
 * left on the board go off), then the victory (onLevelEnd). States: 0 play, 1 intro, 4
 * no-matches banner, 5 out-of-moves offers, 6 level banner, 7 and 8 finish bonus, 9 ended.
 */
public abstract class BoardScreen extends TutorialScreen {

    public LinkedList<LevelListener> listeners = new LinkedList<>();

    /**
     * The play hold taken once the level is decided (see play); 0 while none is out.
     */
    private int decidedHold;

    public abstract void startLevel();

    public abstract void onLevelWon();

    public abstract void onLevelLost();

    /**
     * Clears what is left of the last level played on this screen, before it is built again.
     */
    public void clearLevel() {
        // Every flag that steers onTick, the finish and the tutorial goes back to its start value,
        // so a restart inherits nothing from the level before.
        state = 0;
        elapsedTime = 0f;
        finished = false;
        ready = false;
        closing = false;
        tutorialPending = false;
        pendingMove = 0;
        tutorialStep = 0;
        finishSequence = null;
        // decidedHold goes back to 0, so the next play takes a fresh hold once the new level is
        // decided.
        decidedHold = 0;
        // The finish of the level about to start may be skipped once (SwipeListener).
        FeatureTask.getInstance().skipped = false;
        // A finish that sped up the last level is over (TimeScaler).
        TimeScaler.getInstance().reset();
        // The goals of the level about to start replace the last level's at once: a reused game
        // panel is reset before onInit and builds its goal counters from them.
        setupGoals();
    }

    /**
     * A restart: the level file is read again and the level starts over on the same screen.
     */
    @Override
    public void onBoardReady() {
        // The order matters: setupGoals inside clearLevel reads BoardConfig.level, which must
        // already hold the reloaded level, and board.reset empties the board before onSetup fills
        // it from the new layout; startLevel comes last.
        BoardConfig.loadLevel();
        clearLevel();
        onInit();
        board.reset();
        onSetup();
        startLevel();
    }

    /**
     * First step of the screen's build, before the panel is placed: a new session starts and the
     * level's goals and moves are counted in from BoardConfig.level, then the panel is rebuilt to
     * show them.
     */
    @Override
    public void onInit() {
        // The panel is reset after setupGoals, so its goal counters come from the goals just
        // written.
        Assets.resetSession();
        setupGoals();
        Assets.panel.reset();
    }

    /**
     * Last step of the build, once the board is emptied: the cells take the level's layout.
     */
    @Override
    public void onSetup() {
        fillBoard();
    }

    /**
     * The play begins, once the level's intro has run: the gems of the boosters taken for the
     * level (GameState.collectedItemIds: the start popup's checked boosters, a watched diamond
     * video) take the place of random plain gems, and the hint timer starts.
     */
    @Override
    public void onEnter() {
        introDone = true;
        // The list from getGems is shuffled so boosters land on random cells. Each booster id
        // takes the next plain gem in that order, and next only moves forward, so no gem is
        // converted twice. Example: ids [a, b] with plain gems at shuffled positions 2 and 5 put a
        // at 2 and b at 5. Ids left over once the gems run out are dropped.
        Array gems = board.getGems();
        gems.shuffle();
        for (int i = 0, next = 0; i < GameState.collectedItemIds.size; i++) {
            while (next < gems.size && !isPlain((Gem) gems.get(next))) {
                next++;
            }
            if (next < gems.size) {
                ((Gem) gems.get(next++)).setType(GameState.collectedItemIds.get(i));
            }
        }
        // play calls onEnter whenever this list is non-empty, so without the clear the boosters
        // would be placed again on every update.
        GameState.collectedItemIds.clear();
        hintTimer.setActive(true);
    }

    private static boolean isPlain(Gem gem) {
        // Only gems of type 0 that sit on a cell, are not locked and stand under a plain floor can
        // take a booster.
        return gem.type == 0 && gem.cell != null && !gem.isLocked() && Assets.isPlainFloor(gem.cell.upperState);
    }

    @Override
    public void onTick(float delta) {
        // Once onLevelEnd has set finished, updates do nothing.
        if (finished) {
            return;
        }
        switch (state) {
            case 0:
                play();
                return;
            case 7:
                // The finish bonus: with moves left its announcement shows first, then the moves
                // turn into line gems one by one (FinishSequence); once none is left, phase 2.
                if (finishSequence == null) {
                    // A null finishSequence marks the first update of state 7, so the sequence,
                    // the speed-up and the hold are set up only once.
                    finishSequence = new FinishSequence(board);
                    // The finish plays faster and faster (GameScreen.update).
                    TimeScaler.getInstance().start();
                    // The finish holds play until the level ends: a tap now skips it
                    // (SwipeListener) and no swap is played.
                    int hold = collectResult();
                    // startMoves is the count of moves left here, so a level won on its last move
                    // skips the announcement and calls finish on the sequence directly.
                    if (GameState.startMoves > 0) {
                        finishBonus.show(overlayGroup, hold, new FinishBonus.Callback() {
                            @Override
                            public void onClose(int result) {
                                board.addAction(finishSequence);
                            }
                        });
                    } else {
                        finishSequence.finish();
                    }
                } else if (finishSequence.phase == 2) {
                    // This check repeats on every update, because the sequence plays as a board
                    // action across frames.
                    state = 8;
                }
                return;
            case 8:
                // Then the specials go off, a wave at a time, until none is left at rest.
                if (isIdle() && !fireSpecials()) {
                    state = 9;
                    onLevelEnd();
                }
                return;
            // States other than 0, 7 and 8 wait on a banner, a popup or a callback and do nothing
            // here.
            default:
        }
    }

    /**
     * One update of play: the clock of a time-limited level, then the end checks once the board
     * is at rest.
     */
    private void play() {
        // onEnter runs on the first play update, and again on any later update where boosters have
        // been collected.
        if (!introDone || GameState.collectedItemIds.size > 0) {
            onEnter();
        }
        // Example: 60 moves, 10 extra moves and 25.4 s elapsed give 60 + 10 - 25 = 45; max keeps
        // the count from going below 0.
        if (a_2.b(BoardConfig.level.goalType) == 2) {
            // A time-limited level counts its seconds as its moves.
            GameState.startMoves = Math.max(0, BoardConfig.level.moves + GameState.extraMoves - (int) elapsedTime);
        }
        // Once the goals are met or no move is left the level is decided: play is held (swaps
        // queued meanwhile are dropped) until the board is at rest, where the level banner or the
        // level-end offers take over.
        if (decidedHold == 0 && (GameState.movesEnabled || GameState.startMoves <= 0)) {
            // The hold is taken before the idle check, so the decision holds play while cascades
            // finish; the decidedHold == 0 test keeps it from being taken twice.
            decidedHold = collectResult();
        }
        if (!isIdle()) {
            return;
        }
        // applyMove gets 0 when no hold was out. The hold is given back each time the board rests,
        // so it is out only while the board still moves.
        applyMove(decidedHold);
        decidedHold = 0;
        // When the board is not playable, the end checks wait for a later update.
        if (!isPlayable()) {
            return;
        }
        // Goals are checked before moves, so a level won on its last move wins rather than showing
        // the offers.
        if (GameState.movesEnabled) {
            // Goals met: the moves left are kept for the results, then the level banner shows
            // and leads to the finish bonus (IntroHintAction kind 1).
            state = 6;
            // The moves left are copied before the finish turns them into line gems.
            GameState.moveBonus = GameState.startMoves;
            hintTimer.setActive(false);
            hudController.showLevelBanner(collectResult(), new IntroHintAction(this, 1));
        } else if (GameState.startMoves <= 0) {
            showMessage(null);
        } else if (!board.shuffler.hasMatch(null)) {
            // A shuffle is checked last, so winning and losing come before it.
            showBonus();
        }
    }

    /**
     * Sets off every special gem at rest on the board; false when there was none.
     */
    private boolean fireSpecials() {
        int fired = 0;
        // Only cells inside the level's columns and rows are visited, column by column.
        for (int column = 0; column < BoardConfig.level.columns; column++) {
            for (int row = 0; row < BoardConfig.level.rows; row++) {
                Cell cell = board.getCell(column, row);
                if (Assets.isSpecialGem(cell.gem) && BoardGroup.isSelectable(cell)) {
                    // The first argument grows by 0.1 for each special found, in scan order: 0,
                    // 0.1, 0.2 and so on.
                    cell.gem.slideTo(0.1f * fired++, 7, 31);
                }
            }
        }
        return fired > 0;
    }

    /**
     * After a banner or the level-end offers: the board without moves is shuffled; moves bought
     * (or goals met meanwhile) go on with the play; otherwise the level is lost.
     */
    @Override
    public void onResume() {
        if (finished) {
            return;
        }
        // After the no-matches banner (state 4), play resumes only if shuffleBoard succeeds. After
        // any other pause, play resumes when goals are met or moves remain; otherwise endRound is
        // called.
        if (state == 4 ? board.shuffleBoard(false) : GameState.movesEnabled || GameState.startMoves > 0) {
            state = 0;
            return;
        }
        endRound();
    }

    /**
     * The level is over: nothing more is counted, and the win or the loss is shown.
     */
    @Override
    public void onLevelEnd() {
        if (finished) {
            return;
        }
        // finished is set before the win or loss handlers run, so a handler that reaches
        // onLevelEnd again returns at once.
        finished = true;
        GameState.finished = true;
        hintTimer.setActive(false);
        // isWon can be overridden, so subclasses may decide the win another way.
        if (isWon()) {
            onLevelWon();
        } else {
            onLevelLost();
        }
    }

    /**
     * Whether the level ends won: its goals are met.
     */
    public boolean isWon() {
        return GameState.movesEnabled;
    }

    /**
     * A swap without a run is played back and its move given back; a forward swap otherwise
     * counts (BoardGroup spent its move when it started).
     */
    @Override
    public void resolve(Gem from, Gem to, boolean revert) {
        super.resolve(from, to, revert);
        // The swap keeps its spent move when it is itself a reversal, a gem has left the board, a
        // gem carries flag 8, the pair combines, or either gem now makes a run.
        if (revert || from.cell == null || to.cell == null || from.hasFlag(8) || to.hasFlag(8)
                || Assets.canCombine(from, to) || makesRun(from) || makesRun(to)) {
            return;
        }
        // Otherwise the swap made nothing. The moved flags are cleared, and moves are adjusted
        // only on levels whose goal type maps to 1.
        from.clearFlags(MatchChecker.MOVED_FLAG);
        to.clearFlags(MatchChecker.MOVED_FLAG);
        if (a_2.b(BoardConfig.level.goalType) == 1) {
            adjustMoves(GameState.remainingMoves() - 1);
        }
        // The pooled request carries the cells the gems now stand on, marked reverse, so the touch
        // handler swaps them back; moveId is the board's current score.
        TouchHandler.MoveRequest request = Pools.obtain(TouchHandler.MoveRequest.class);
        request.fromX = from.cell.column;
        request.fromY = from.cell.row;
        request.toX = to.cell.column;
        request.toY = to.cell.row;
        request.reverse = true;
        request.moveId = board.getScore();
        board.touchHandler.queue.add(request);
    }

    /**
     * Whether the gem lines up three of its colour where it stands.
     */
    private static boolean makesRun(Gem gem) {
        if (!Assets.isColored(gem)) {
            return false;
        }
        Cell cell = gem.cell;
        // A run counts on either line through the gem: the matches on both sides plus the gem
        // itself. Example: two matching gems on one side and none on the other give 1 + 2 + 0 = 3,
        // a run.
        return 1 + count(cell, -1, 0, gem.color) + count(cell, 1, 0, gem.color) >= 3
                || 1 + count(cell, 0, -1, gem.color) + count(cell, 0, 1, gem.color) >= 3;
    }

    private static int count(Cell cell, int dx, int dy, int color) {
        BoardGroup board = BoardGroup.getInstance();
        int n = 0;
        int column = cell.column + dx;
        int row = cell.row + dy;
        // Walks outward from the cell and stops at the board edge or at the first cell that breaks
        // the line: empty, not coloured, another colour, locked, or not under a plain floor.
        while (board.isInBounds(column, row)) {
            Cell next = board.getCell(column, row);
            Gem other = next.gem;
            if (other == null || !Assets.isColored(other) || other.color != color || other.isLocked()
                    || !Assets.isPlainFloor(next.upperState)) {
                break;
            }
            n++;
            column += dx;
            row += dy;
        }
        return n;
    }

    /**
     * The level's goals into GameState: for gems by colour, specials by type, tiles and props by
     * kind, the goal (roomStates, itemLocks, listeners, animationStates) and its counter
     * (pendingRewards, playerScores, boosterUses, tokenCounts) with the counter's twin under key
     * + 1000000; the moves to play; nothing met or ended yet.
     */
    public static void setupGoals() {
        BoardConfig level = BoardConfig.level;
        fillGoal(level.gemCounts, GameState.roomStates, GameState.pendingRewards);
        fillGoal(level.specialCounts, GameState.itemLocks, GameState.playerScores);
        fillGoal(level.tileCounts, GameState.listeners, GameState.boosterUses);
        fillGoal(level.propCounts, GameState.animationStates, GameState.tokenCounts);
        GameState.startMoves = level.moves;
        GameState.moveBonus = 0;
        // movesEnabled starts false, and play reads it on every update to decide a win.
        GameState.movesEnabled = false;
        GameState.exitEnabled = false;
        GameState.finished = false;
    }

    private static void fillGoal(Map<Integer, Integer> counts, LinkedHashMap goals, LinkedHashMap counters) {
        // Both maps are cleared first, so no goal of the last level lingers. Counters hold each
        // goal twice, under its key and under key + 1000000, both starting at the goal amount.
        // Example: a goal of 20 for key 3 gives goals {3: 20} and counters {3: 20, 1000003: 20}.
        goals.clear();
        counters.clear();
        for (Map.Entry<Integer, Integer> goal : counts.entrySet()) {
            goals.put(goal.getKey(), goal.getValue());
            counters.put(goal.getKey(), goal.getValue());
            counters.put(goal.getKey() + 1000000, goal.getValue());
        }
    }

    /**
     * The cells take the level's layout: on board (ready), under layers and upper tile. Cells
     * outside the level are off the board.
     */
    public final void fillBoard() {
        BoardConfig level = BoardConfig.level;
        for (int column = 0; column < level.columns; column++) {
            for (int row = 0; row < level.rows; row++) {
                // Each layout value packs two fields: the low 6 bits give the upper tile and the
                // next 7 bits give the under layers. Example: 200 = 3 * 64 + 8 gives under bits 3
                // and upper tile 8.
                int value = level.layout[column][row];
                Cell cell = board.getCell(column, row);
                cell.ready = BoardConfig.isCellActive(column, row);
                cell.setUnderBits(value >> 6 & 0x7f);
                // An upper field of 0 skips setUpper, so the cell keeps whatever upper tile it
                // already had.
                if ((value & 0x3f) != 0) {
                    cell.setUpper(value & 0x3f);
                }
            }
        }
        // The board holds 9 by 11 cells. Every cell beyond this level's columns or rows is marked
        // not ready, so a smaller level leaves no cells of a larger one in play.
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 11; row++) {
                if (column >= level.columns || row >= level.rows) {
                    board.getCell(column, row).ready = false;
                }
            }
        }
    }
}
