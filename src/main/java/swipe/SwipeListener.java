/*
 * Handles touch input on the board: tap to select a cell, tap a neighbour of the selected cell or
 * drag past a threshold to swap, and tap a selected cell again to deselect it. State for each
 * pointer index below 10 lives in parallel arrays filled on touchDown and read on touchDragged and
 * touchUp, and touch focus is requested so later events of that pointer come back here. When the
 * game screen is not playable, a touch may instead close the end-of-level bonus dialog and
 * fast-forward the finish sequence, or activate the promo manager in states 7 to 9. A powerup
 * guide or the tutorial layer can claim or block a touch before normal selection.
 */
package swipe;

import app.screens.BaseScreen2;
import board.BoardGroup;
import bonus.FeatureTask;
import bonus.PromoManager;
import com.applovin.exoplayer2.analytics.l_2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import config.BoardConfig;
import app.assets.Assets;
import finish.FinishSequence;
import app.bubble.Gem;
import grid.GridMath;
import app.gamecore.LevelConfig;
import popup.BonusDialog;
import popup.FinishBonus;
import powerup.PowerupAction;
import powerup.PowerupGuide;
import app.screens.GameScreen;
import app.stage2.GameStage;
import app.state.GameState;
import trail.TrailActor;

import java.util.Iterator;

/** Multi-touch: per-pointer state so two fingers do not overwrite one another. */
public final class SwipeListener implements EventListener {
    /**
     * Index i pairs NEIGHBOR_DX[i] with NEIGHBOR_DY[i], giving column - 1, column + 1, row - 1 and
     * row + 1.
     */
    public static final int[] NEIGHBOR_DX = {-1, 1, 0, 0};
    public static final int[] NEIGHBOR_DY = {0, 0, -1, 1};
    public Board board;
    /**
     * The pointer that most recently selected a not-yet-selected cell; touchUp deselects only for
     * this pointer.
     */
    public int lastPointer;
    /**
     * Each per-pointer array has 10 slots indexed by pointer number, matching the cutoff in
     * handle.
     */
    public int[] startCols = new int[10];
    public int[] startRows = new int[10];
    /**
     * The touchDown position that started the gesture; drag deltas are always measured from here,
     * not from the previous drag event.
     */
    public float[] downXs = new float[10];
    public float[] downYs = new float[10];
    /**
     * True while this pointer's gesture may still swap; cleared after a successful swap, so one
     * drag swaps at most once.
     */
    public boolean[] dragging = new boolean[10];
    /**
     * True when touchDown landed on a cell that was already selected, which lets touchUp toggle it
     * off.
     */
    public boolean[] wasSelected = new boolean[10];

    public SwipeListener(BoardGroup board) {
        this.board = board == null ? BoardGroup.getInstance() : board;
    }

    @Override
    public final boolean handle(Event event) {
        if (!(event instanceof InputEvent)) return false;
        InputEvent inputEvent = (InputEvent) event;
        int pointer = inputEvent.getPointer();
        // Pointers 10 and above have no slot and are declined.
        if (pointer >= 10) {
            return false;
        }
        float localX = inputEvent.getStageX();
        float localY = inputEvent.getStageY();
        switch (inputEvent.getType()) {
            case touchDown: {
                BaseScreen2 screen = GameScreen.instance;
                // Without a screen or stage no cell can be located, so the touch is declined.
                if (screen == null) return false;
                GameStage stage = (GameStage) screen.stage;
                if (stage == null) return false;
                float rootX = stage.getRootX();
                float rootY = ((GameStage) GameScreen.instance.stage).getRootY();
                float rowX = GameScreen.instance.board.getX() + rootX;
                float rowY = GameScreen.instance.board.getY() + rootY;
                int col = GridMath.xToCol(localX - rowX);
                int row = GridMath.yToRow(localY - rowY);
                if (!GameScreen.instance.isPlayable()) {
                    FeatureTask.getInstance();
                    boolean canSkip;
                    // Skipping is considered only while the finish-bonus dialog is on the stage or
                    // the screen state is 7, 8 or 9.
                    if (!GameScreen.instance.finishBonus.dialog.hasParent()
                            && !(GameScreen.instance.state >= 7 && GameScreen.instance.state <= 9)) {
                        canSkip = false;
                    } else {
                        canSkip = FeatureTask.skipAllowed();
                    }
                    if (canSkip) {
                        FeatureTask task = FeatureTask.getInstance();
                        // The skip runs once per task and only with the profile flag set.
                        if (!task.skipped && GameMain.getProfile().getFlag("flag.allow.skip.finish.bonus")) {
                            task.skipped = true;
                            GameScreen current = GameScreen.instance;
                            if (current != null) {
                                FinishBonus finishBonus = current.finishBonus;
                                if (finishBonus != null && finishBonus.dialog.hasParent()) {
                                    BonusDialog dialog = GameScreen.instance.finishBonus.dialog;
                                    if (dialog.hasParent()) {
                                        // The dialog is closed by hand: the handler is read first,
                                        // the dialog is removed, its callback gets the stored
                                        // result, and it is marked closed.
                                        BonusDialog.CloseHandler handler = dialog.closeHandler;
                                        dialog.remove();
                                        FinishBonus.Callback callback = handler.callback;
                                        if (callback != null) {
                                            callback.onClose(handler.result);
                                        }
                                        dialog.closed = true;
                                    }
                                }
                            }
                            // Run the screen until it settles, at most about 10000 steps.
                            int settleSteps = 0;
                            while (true) {
                                GameScreen settling = GameScreen.instance;
                                if (settling == null || settling.isIdle()) {
                                    GameScreen last = GameScreen.instance;
                                    if (last != null) {
                                        last.step();
                                    }
                                    break;
                                }
                                GameScreen.instance.step();
                                // If the screen is already idle it gets one step and the loop
                                // ends; otherwise it steps until idle, and after 10000 counted
                                // steps it takes one more and stops, about 10002 at most.
                                if (settleSteps >= 10000) {
                                    GameScreen.instance.step();
                                    break;
                                }
                                settleSteps++;
                            }
                            GameScreen afterSettle = GameScreen.instance;
                            if (afterSettle != null) {
                                FinishSequence finish = afterSettle.finishSequence;
                                finish.skipped = true;
                                // In phase 1 the gem list is fetched once and shuffled, so each
                                // pop below takes a random gem.
                                if (finish.phase == 1) {
                                    if (finish.gems == null) {
                                        (finish.gems = finish.board.getGems()).shuffle();
                                    }
                                    // Each active trail notifies its listener, leaves the list
                                    // through the iterator, which avoids modifying the list while
                                    // iterating, and returns to its pool.
                                    Iterator<TrailActor> iterator = TrailActor.activeTrails.iterator();
                                    while (iterator.hasNext()) {
                                        TrailActor trail = iterator.next();
                                        l_2 listener = trail.listener;
                                        if (listener != null) {
                                            listener.a();
                                        }
                                        iterator.remove();
                                        Pools.free(trail);
                                    }
                                    // Each remaining move turns a random gem into a special one.
                                    while (true) {
                                        int moves = GameState.startMoves;
                                        if (moves <= 0) {
                                            break;
                                        }
                                        // With startMoves = 3 the loop runs three times: three
                                        // gems become type 2 or 3 at random, 3000 points are added
                                        // and startMoves ends at 0; if gems run out, the score is
                                        // still added.
                                        moves--;
                                        GameState.startMoves = moves;
                                        Array gems = finish.gems;
                                        Gem gem;
                                        if (gems.size == 0) {
                                            gem = null;
                                        } else {
                                            gem = (Gem) gems.pop();
                                        }
                                        if (gem != null) {
                                            gem.setType(MathUtils.randomBoolean() ? 2 : 3);
                                        }
                                        Assets.addScore(1000);
                                    }
                                    // Every selectable cell is marked finished, then phase 2 keeps
                                    // this block from running again.
                                    for (int x = 0; x < BoardConfig.level.columns; x++) {
                                        for (int y = 0; y < BoardConfig.level.rows; y++) {
                                            if (finish.board.canSelect(x, y)) {
                                                finish.board.getCell(x, y).setFinished(true);
                                            }
                                        }
                                    }
                                    finish.phase = 2;
                                }
                            }
                            int finishSteps = 0;
                            while (true) {
                                // Stepping continues while the game is not finished and the screen
                                // is busy or in states 7 to 9, with the same 10000-step cap plus
                                // one extra step.
                                if (GameScreen.instance != null && !GameState.finished
                                        && (!GameScreen.instance.isIdle()
                                        || (GameScreen.instance.state >= 7 && GameScreen.instance.state <= 9))) {
                                    GameScreen.instance.step();
                                    if (finishSteps >= 10000) {
                                        GameScreen.instance.step();
                                        break;
                                    }
                                    finishSteps++;
                                    continue;
                                }
                                // A normal exit still gives one final step unless the game has
                                // finished.
                                if (GameScreen.instance != null && !GameState.finished) {
                                    GameScreen.instance.step();
                                }
                                break;
                            }
                            // The skip hint stops its actions before it is removed.
                            Actor skipHint = task.skipHint;
                            if (skipHint != null) {
                                skipHint.clearActions();
                                task.skipHint.remove();
                            }
                        }
                        // Touches on a non-playable screen are never consumed.
                        return false;
                    }
                    PromoManager.getInstance();
                    int screenState = GameScreen.instance.state;
                    int maxLevel = GameMain.getProfile().maxLevel;
                    // The promo starts only in states 7 to 9, once the player's highest level
                    // reaches the promo minimum, and only if it is not already active.
                    if (screenState >= 7 && screenState <= 9 && maxLevel >= LevelConfig.promoMinLevel) {
                        PromoManager promo = PromoManager.getInstance();
                        if (!promo.active) {
                            promo.duration = 1.9F;
                            promo.delay = 1.1F;
                            promo.level = GameMain.getProfile().currentLevel;
                            promo.active = true;
                            promo.elapsed = 0.0F;
                            Actor banner = promo.banner;
                            if (banner != null) {
                                banner.remove();
                            }
                        }
                    }
                    return false;
                }
                // Any touch on a playable screen hides the tutorial finger animation.
                if (GameScreen.instance.tutorialLayer.getFingerClickAnim().visible) {
                    GameScreen.instance.tutorialLayer.getFingerClickAnim().setVisible(false);
                }
                // After game over, only touches on touchable parts of the tutorial layer, in
                // root-relative coordinates, are accepted.
                if (GameScreen.instance.isGameOver() && !GameScreen.instance.tutorialLayer.isTouchable(localX - rootX, localY - rootY)) {
                    return false;
                }
                // Flags are reset so state from this pointer's earlier gesture does not carry
                // over.
                dragging[pointer] = false;
                wasSelected[pointer] = false;
                // While a powerup guide is active, a touch on a selectable cell uses that powerup
                // there, hides the guide and consumes the touch.
                if (board.canSelect(col, row) && PowerupGuide.getInstance().guideActive) {
                    ((PowerupAction) PowerupGuide.getInstance().powerupsById.get(PowerupGuide.getInstance().guideId)).use(col, row);
                    PowerupGuide.hideGuide();
                    return true;
                }
                // Touching outside the selectable cells drops any selection.
                if (!board.canSelect(col, row)) {
                    board.clearSelection();
                    return false;
                }
                // Tapping a neighbour of a selected cell tries to swap that cell into the tapped
                // one; on success the gesture ends without touch focus.
                for (int i = 0; i < 4; i++) {
                    if (board.isSelected(col + NEIGHBOR_DX[i], row + NEIGHBOR_DY[i])) {
                        if (board.trySwap(col + NEIGHBOR_DX[i], row + NEIGHBOR_DY[i], col, row)) {
                            return false;
                        }
                    }
                }
                // A new selection records this pointer as lastPointer; touching an already
                // selected cell only marks it for deselection on touchUp.
                if (!board.isSelected(col, row)) {
                    board.select(col, row);
                    lastPointer = pointer;
                } else {
                    wasSelected[pointer] = true;
                }
                // Drag tracking starts only if the cell is now selected, since the board may have
                // refused the selection.
                if (board.isSelected(col, row)) {
                    dragging[pointer] = true;
                    downXs[pointer] = localX;
                    downYs[pointer] = localY;
                    startCols[pointer] = col;
                    startRows[pointer] = row;
                }
                // Touch focus routes this pointer's drag and up events back to this listener.
                inputEvent.getStage().addTouchFocus(this, inputEvent.getListenerActor(), inputEvent.getTarget(), pointer, inputEvent.getButton());
                return true;
            }
            case touchDragged: {
                float rootXx = ((GameStage) GameScreen.instance.stage).getRootX();
                float rootYy = ((GameStage) GameScreen.instance.stage).getRootY();
                if (!dragging[pointer]) return false;
                float deltaX = localX - downXs[pointer];
                float deltaY = localY - downYs[pointer];
                int dx;
                int dy;
                // A drag counts as a move once it passes 24 units.
                if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > 24F) {
                    dx = 0;
                    dy = deltaY > 0 ? 1 : -1;
                } else if (Math.abs(deltaX) > 24F) {
                    dx = deltaX > 0 ? 1 : -1;
                    dy = 0;
                } else if (Math.abs(deltaY) > 24F) {
                    dx = 0;
                    dy = deltaY > 0 ? 1 : -1;
                } else {
                    dx = 0;
                    dy = 0;
                }
                // After game over, the start point moved 60 units per step in the drag direction
                // must lie on a touchable part of the tutorial layer.
                if (GameScreen.instance.isGameOver()) {
                    float tx = downXs[pointer] - rootXx + dx * 60;
                    float ty = downYs[pointer] - rootYy + dy * 60;
                    if (!GameScreen.instance.tutorialLayer.isTouchable(tx, ty)) {
                        return false;
                    }
                }
                // One of dx and dy is always 0, so a nonzero sum means a direction was chosen; a
                // successful swap ends this pointer's drag.
                if (dx + dy != 0 && board.trySwap(startCols[pointer], startRows[pointer], startCols[pointer] + dx, startRows[pointer] + dy)) {
                    dragging[pointer] = false;
                    wasSelected[pointer] = false;
                }
                return true;
            }
            case touchUp: {
                // Deselection happens only when this pointer made the latest fresh selection,
                // touched an already selected cell, and the start cell is still selected.
                if (lastPointer == pointer && wasSelected[pointer] && board.isSelected(startCols[pointer], startRows[pointer])) {
                    board.clearSelection();
                }
                return false;
            }
            default:
                return false;
        }
    }
}
