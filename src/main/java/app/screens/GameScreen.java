/*
 * Runs a match-board level on a scene2d stage and keeps its combo, hint and time-scale
 * bookkeeping. create builds the board, panels, effect pools, three plain layers, the tutorial
 * layer and the overlay group in a fixed draw order, calling the subclass hooks onInit first and
 * onSetup last. Each render counts play time, scales delta, draws the stage, runs update, then
 * opens a waiting tutorial step once the board has settled. Shared static state in Assets,
 * GameState and the static instance field links the screen to board and UI code. The state field
 * gates the end flows: showMessage and showBonus start only from state 0.
 */
package app.screens;

import com.applovin.exoplayer2.d.b0_2;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.GameTutorialLayer;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import powerup.PowerupGuide;
import app.gamecore.Constants;
import app.panel.GamePanel;
import app.panel.PanelBase;
import app.popup.PopupManager;
import app.stage2.GameStage;
import app.stage2.ShakeTimer;
import app.state.GameState;
import app.assets.Assets;
import board.BoardGroup;
import board.TrapHandler;
import config.BoardConfig;
import app.input.ButtonListeners;
import core.ParticleSystem;
import fx.EffectSpawner;
import game.sweep.EffectPool;
import game.sweep.Effects;
import game.sweep.TimeScaler;
import app.goal.GoalStats;
import finish.FinishSequence;
import popup.FinishBonus;
import logic.Hook;
import gameplay.SwipeCellShuffler;
import logic.TouchHandler;
import levels.LevelSnapshot;
import levels.LevelState;
import popup.ShopPopup;
import shop.PackageCatalog;
import swipe.KeyboardMoveListener;
import swipe.SwipeListener;
import ui.overlay.NoMoreMatchesBanner;
import ui.overlay.OutOfMovesBanner;
import ui.overlay.OverlayController;
import ui.panels.DispatchTask;
import ui.panels.VictoryPanel;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class GameScreen extends BaseScreen2 implements Hook.Owner {

    /**
     * Set by the constructor and cleared in hide; update and addScore reach the live screen
     * through it.
     */
    public static GameScreen instance;

    public OverlayController hudController;
    public BoardGroup board;
    public LevelState boardController;
    public LevelSnapshot inputHandler;

    public Group effectLayer;
    public Group overlayGroup;
    public Group[] layers;

    public EffectPool effects, animations;
    public PanelBase levelPanel;
    public GameTutorialLayer tutorialLayer;
    public ShakeTimer hintTimer;
    public Image backgroundImage;
    public EffectSpawner hintOverlay;
    public ParticleSystem progress;
    public float elapsedTime;
    /**
     * 0 is normal play, where play time counts and end flows may start; showMessage sets 5,
     * showBonus 4, endRound 9, and 7 to 9 count as bonus states.
     */
    public int state;
    /**
     * When nonzero, addScore passes this count to applyMove after play resumes.
     */
    public int pendingRepeat;

    public boolean closing;
    public boolean finished, ready;

    /**
     * Number of coming frames that render swallows whole, with no draw and no update; create
     * resets it to 0.
     */
    public int frameSkip = 0;
    /**
     * Multiplies delta before the stage and update see it; update copies TimeScaler.scale into it
     * while that scaler is enabled.
     */
    public float timeScale = 1;

    public GameScreen() {
        instance = this;
        setBatch(GameMain.instance.batch);
    }

    @Override
    public final void render(float delta) {
        // Play time uses the raw delta, before timeScale, and grows only in state 0 while progress
        // is unfinished.
        if (isPlayable()) {
            if (state == 0) {
                elapsedTime += delta;
            }
        }
        if (frameSkip > 0) {
            frameSkip--;
        } else {
            delta = timeScale * delta;
            // The totalRenderCalls difference around super.render gives the render calls made by
            // this frame's draw.
            int calls = ((SpriteBatch) ((GameStage) stage).getBatch()).totalRenderCalls;
            super.render(delta);
            calls = ((SpriteBatch) ((GameStage) stage).getBatch()).totalRenderCalls - calls;
            update(delta);
            TutorialScreen screen = (TutorialScreen) this;
            // A tutorial step opens only on a settled board, so its cells and hint match a board
            // that no longer moves; the flag is cleared first so each step opens once.
            if (screen.tutorialPending && screen.board.isSettled()) {
                screen.tutorialPending = false;
                if (screen.pendingMove != 0) {
                    screen.applyMove(screen.pendingMove);
                    screen.pendingMove = 0;
                }
                TutorialMoveDef step = BoardConfig.level.tutorialMoves.get(screen.tutorialStep);
                // With an expected move, only its cells take touches; otherwise every visible cell
                // does.
                tutorialLayer.setTouchableCells(step.expectedMove.length > 0 ? step.expectedMove : step.visibleCells);
                tutorialLayer.setVisibleCells(step.visibleCells);
                tutorialLayer.setTutorials(step.tutorials);
                tutorialLayer.setExpectedMove(step.expectedMove);
                if (step.expectedMove.length > 0) {
                    // The first expected cell's two coordinates go to cellAt in swapped order, and
                    // the gem there gets the hint.
                    screen.board.trapHandler.showHint(screen.board.boardState.cellAt(step.expectedMove[0][1], step.expectedMove[0][0]).gem);
                }
                tutorialLayer.fadeIn(0.2f);
                // The idle hint stops while a tutorial step is shown.
                screen.hintTimer.setActive(false);
            }
        }
    }

    @Override
    public void onBack() {
        // Back does nothing while the popup manager is not idle.
        if (!PopupManager.getInstance().isIdle()) {
            return;
        }
        // A visible tutorial is dismissed by back, which restarts the hint timer; otherwise the
        // subclass handles back.
        if (tutorialLayer.isLayerVisible()) {
            tutorialLayer.clear();
            tutorialLayer.fadeOut(0.1f);
            hintTimer.setActive(true);
            closing = true;
        } else {
            VictoryPanel panel = ((GamePanel)levelPanel).victoryPanel;
            if (panel != null && panel.getParent() != null && panel.getStage() != null) {
                Image icon = panel.shade.backgroundImage;
            }
            handleBack();
        }
    }

    /**
     * Assets.pendingMatches and cascadeHits are per-frame counters zeroed at the end of this
     * method, so producers add to them between calls.
     */
    public final void update(float delta) {
        int matches = Assets.pendingMatches;
        if (matches > 0) {
            int prev = Assets.comboScore;
            // Matches this frame add to the running combo score, e.g. 4 before plus 3 matches
            // gives 7.
            Assets.comboScore = prev + matches;

            if (!BoardGroup.getInstance().doubleBomb) {
                BoardConfig settings = BoardConfig.level;
                boolean isMediumTeil = (settings.bonusEnabled || settings.extraEnabled) ? true : false;
                // The bubble value 9 is queued only in the frame where the score crosses
                // boardLevel: with boardLevel 6, prev 4 and 3 matches gives 7, which qualifies,
                // while a later frame starting at 7 does not.
                if (!isMediumTeil && Assets.comboScore >= GameState.boardLevel && prev < GameState.boardLevel) {
                    BoardGroup.getInstance().bubbleLayer.pendingTypes.add(9);
                }
            }
        }
        else if (BoardGroup.getInstance().isSettled()) {
            // A frame with no matches on a settled board ends the combo score.
            Assets.comboScore = 0;
        }
        // Cascade hits raise comboLevel and reset its timer, matches alone only reset the timer,
        // and otherwise comboLevel drops to 0 after more than 1.8 s of playable time, about 108
        // frames at 60 fps.
        if (Assets.cascadeHits > 0) {
            Assets.comboLevel += 1;
            Assets.comboTimer = 0;
        } else if (Assets.pendingMatches > 0) {
            Assets.comboTimer = 0;
        } else {
            if (Assets.comboLevel != 0) {
                if (app.screens.GameScreen.instance != null) {
                    if (app.screens.GameScreen.instance.isPlayable()) {
                        Assets.comboTimer += delta;
                        if (Assets.comboTimer > 1.8f) {
                            Assets.comboLevel = 0;
                        }
                    }
                }
            }
        }
        Assets.cascadeHits = 0;
        Assets.pendingMatches = 0;

        ShakeTimer timer = hintTimer;
        if (timer.elapsed > 0) {
            timer.elapsed -= delta;
        }
        // The hint countdown runs only while the timer is active and the profile has hints on.
        if (timer.active && GameMain.getProfile().hintsEnabled && timer.shakeAmount > 0) {
            timer.shakeAmount -= delta;
            if (timer.shakeAmount <= 0) {
                BoardGroup board = timer.target;
                TrapHandler hl = board.trapHandler;
                SwipeCellShuffler moveResolver = board.cellShuffler;
                moveResolver.setEnabled(false);
                // No candidates gives no hint, one gives that one, and with several the previous
                // choice is removed by identity first so the next hint differs from it.
                if (moveResolver.candidates.size == 0) {
                    moveResolver.selected = null;
                } else if (moveResolver.candidates.size == 1) {
                    moveResolver.selected = moveResolver.candidates.get(0);
                } else {
                    moveResolver.candidates.removeValue(moveResolver.selected, true);
                    moveResolver.selected = moveResolver.candidates.random();
                }
                // Candidates are cleared after each pick, and the next hint comes after 5 more
                // seconds of counting.
                moveResolver.candidates.clear();
                hl.showHint(moveResolver.selected);
                timer.elapsed = 2;
                timer.shakeAmount = 5;
            }
        }

        onTick(delta);

        TimeScaler scaler = TimeScaler.getInstance();
        if(scaler.enabled) {
            scaler.timer += delta;
            // Scale is multiplied by decay each frame and clamped between 1 and maxScale; every
            // 2.5 s of scaled time maxScale grows 5% up to 2.5, e.g. 2.0, 2.1, 2.205, 2.315,
            // 2.431, 2.5.
            scaler.scale = Math.max(Math.min(scaler.maxScale, scaler.scale * scaler.decay), 1);
            if(scaler.timer >= 2.5f) {
                scaler.maxScale = Math.min(scaler.maxScale * 1.05f, 2.5f);
                scaler.timer = 0;
            }
            if(instance != null) instance.timeScale = scaler.scale;
        }
    }

    /**
     * The background is created once, then scaled uniformly to cover the gap between the panels,
     * with 35 units under each, and at least the stage width, and centred in that gap.
     */
    public void updateBackground() {
        if (backgroundImage == null) {
            Texture texture = GameMain.getBackgroundTexture();
            backgroundImage = new Image(texture);
            stage.addActor(backgroundImage);
        }
        float top = Assets.panel.getUpperPanel().getY() + 35;
        float bottom = Assets.panel.getBottomPanel().getTop() - 35;
        float scaleY = (top - bottom) / backgroundImage.getHeight();
        // The larger factor wins: a 700-unit gap over a 1000-high image gives 0.7, but a 720-wide
        // stage over an 800-wide image gives 0.9.
        scaleY = Math.max(scaleY, ((GameStage) stage).getWidth() / backgroundImage.getWidth());
        backgroundImage.setSize(backgroundImage.getWidth() * scaleY, backgroundImage.getHeight() * scaleY);
        backgroundImage.setX(Constants.SCREEN_WIDTH / 2f - backgroundImage.getWidth() / 2);
        backgroundImage.setY((top + bottom) / 2 - backgroundImage.getHeight() / 2);
    }

    public abstract void onEnter();

    public abstract void onTick(float c);

    public abstract void onBoardReady();

    public abstract void onResume();

    public abstract void onLevelEnd();

    public abstract void onSetup();

    public abstract void onInit();

    public abstract void handleBack();

    public abstract boolean isGameOver();

    /**
     * The finish bonus announcement, shown when a level is won with moves left.
     */
    public final FinishBonus finishBonus = new FinishBonus();
    /**
     * The finish bonus running on the board (see BoardScreen); null until a won level starts one.
     */
    public FinishSequence finishSequence;

    /**
     * Whether this screen's level has shown its intro once; a retry does not show it again.
     */
    public boolean introDone;

    /**
     * Makes number the move being played (the count GameState.remainingMoves() gives). On a
     * move-limited level the moves left are set to match, so a step to the next number spends a
     * move and a step back gives it back. Numbers below 1, as the finish bonus passes, change
     * nothing.
     */
    public final void adjustMoves(int number) {
        if (number > 0 && androidx.appcompat.graphics.drawable.a_2.b(BoardConfig.level.goalType) == 1) {
            // With 20 level moves and no extra moves, number 1 leaves 20 moves and number 3 leaves
            // 18.
            GameState.startMoves = BoardConfig.level.moves + GameState.extraMoves + 1 - number;
        }
    }

    /**
     * Ends the round without a finish bonus: the level's end is shown at once. The finish counts
     * as played, so a tap that skips it (SwipeListener, states 7 to 9) finds nothing left to run.
     */
    public final void endRound() {
        passFinish();
        state = 9;
        hintTimer.setActive(false);
        onLevelEnd();
    }

    /**
     * A round that ends without its finish bonus has the finish done (phase 2).
     */
    public final void passFinish() {
        if (finishSequence == null) {
            finishSequence = new FinishSequence(board);
            // An existing sequence keeps its phase; only a newly made one is marked done.
            finishSequence.phase = 2;
        }
    }

    /**
     * The lose popup has been put up over the board: no hint may play under it, so the hint timer
     * stops until a continue gives moves back (applyMove starts it again).
     */
    public final void showLoseScreen() {
        hintTimer.setActive(false);
    }

    public final void step() {
        // Advances stage and update by one fixed 1/60 s frame, ignoring timeScale and frameSkip.
        stage.act(0.016666668f);
        update(0.016666668f);
    }

    public final void addScore(int points) {
        // Negative points lower the moves but never reduce extraMoves, which counts only positive
        // additions.
        GameState.startMoves += points;
        GameState.moveBonus = GameState.startMoves;
        if (points > 0) {
            GameState.extraMoves += points;
        }
        GameState.soundEnabled = false;
        // Play resumes in state 0, so end flows can start again.
        instance.state = 0;
        if (pendingRepeat != 0) {
            applyMove(pendingRepeat);
        }

    }

    // region lifecycle

    @Override
    public void create() {

        // Clearing both task queues keeps tasks left from an earlier run of this screen from
        // running.
        mainThreadTasks.clear();
        deferredTasks.clear();

        // onInit runs before Assets.panel is read and before anything is built.
        onInit();

        levelPanel = Assets.panel;
        updateBackground();

        overlayGroup = new Group();
        effectLayer = new Group();
        hintOverlay = new EffectSpawner();
        effects = new EffectPool();
        animations = new EffectPool();
        progress = new ParticleSystem();

        board = BoardGroup.getInstance();
        tutorialLayer = new GameTutorialLayer(board);
        hintTimer = new ShakeTimer(board);
        boardController = new LevelState(board);
        inputHandler = new LevelSnapshot(board);

        Group overlayRoot = overlayGroup;
        // One shared OverlayController is kept across screens and re-rooted on this screen's
        // overlay group.
        if (OverlayController.instance == null) {
            OverlayController.instance = new OverlayController();
        }
        OverlayController controller = OverlayController.instance;
        controller.root = overlayRoot;
        hudController = controller;
        // The effect layer takes no touches itself; only its children can.
        effectLayer.setTouchable(Touchable.childrenOnly);
        levelPanel.setTransform(false);
        overlayGroup.setTransform(false);
        tutorialLayer.setTransform(false);

        board.reset();
        PowerupGuide.restoreCell();
        PopupManager.attach(overlayGroup);
        // The tutorial layer starts fully transparent until render fades it in.
        tutorialLayer.getColor().a = 0;
        {
            // The board is centred in the world area.
            float x = (Constants.SCREEN_WIDTH - Constants.boardSize) / 2f;
            float y = (Constants.WORLD_HEIGHT - Constants.boardSize) / 2f;
            board.setX(x);
            board.setY(y);

            stage.addListener(new SwipeListener(board));
            // Keyboard moves are added only on the desktop, WebGL and applet backends.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop || Gdx.app.getType() == Application.ApplicationType.WebGL || Gdx.app.getType() == Application.ApplicationType.Applet) {
                stage.addListener(new KeyboardMoveListener(board));
            }
        }

        // Add order sets draw order and touch priority: panel at the back, then effects, board,
        // pools and layers, with tutorial and overlay on top so popups cover everything.
        stage.addActor(levelPanel);
        stage.addActor(effectLayer);
        stage.addActor(board);
        stage.addActor(effects);
        stage.addActor(hintOverlay);
        stage.addActor(animations);
        layers = new Group[3];
        // The three full-screen layers take no touches; addActorToLayer accepts indexes 0 to 2.
        for (int i = 0; i < 3; i++) {
            layers[i] = new Group();
            layers[i].setSize(Constants.SCREEN_WIDTH, Constants.WORLD_HEIGHT);
            layers[i].setTransform(false);
            layers[i].setTouchable(Touchable.disabled);
            stage.addActor(layers[i]);
        }
        stage.addActor(tutorialLayer);
        stage.addActor(overlayGroup);

        if (GoalStats.counts == null) {
            GoalStats.counts = new HashMap<>();
        }

        GoalStats.counts.clear();
        // Progress is started, with the hint timer, only when it reports done; isPlayable is true
        // while it is not.
        if (!isPlayable()) {
            progress.start();
            hintTimer.setActive(true);
        }

        hudController.reset();
        resetLayers();
        onSetup();

        // Hook.owner points at this screen from here on.
        Hook.owner = this;
        frameSkip = 0;
    }

    /**
     * Empties the layers and pools and moves the hint overlay to the board origin, since actors
     * here are offset by the board position.
     */
    public final void resetLayers() {
        for (Group layer : layers) {
            layer.clear();
        }
        effects.clear();
        hintOverlay.clear();
        hintOverlay.setPosition(board.getX(), board.getY());
        animations.clear();
    }

    @Override
    public final void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public final void hide() {
        // The stage of the live instance is cleared before the static link is dropped and input
        // detached.
        if (instance != null) {
            ((GameStage) instance.stage).clear();
        }
        instance = null;
        Gdx.input.setInputProcessor(null);
        super.hide();
    }

    @Override
    public final void pause() {
        super.pause();
        boolean showPrompt;
        if (state == 0) {
            int mode = GameMain.clock.value;
            // && binds tighter than ||, so the prompt needs clock value 2, or 3 with the
            // level-type check equal to 2, and an idle popup manager in either case.
            showPrompt = (mode == 2 || mode == 3 && androidx.appcompat.graphics.drawable.a_2.b(BoardConfig.level.levelType) == 2)
                    && PopupManager.getInstance().isIdle();
        } else {
            showPrompt = false;
        }
        ButtonListeners.runIf(showPrompt, new DispatchTask(this, 10));
    }

    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }

    // endregion lifecycle

    // region api

    public LinkedList<Runnable> mainThreadTasks = new LinkedList<>();
    public LinkedList<Runnable> deferredTasks = new LinkedList<>();

    public final int collectResult() {
        TouchHandler handler = board.touchHandler;
        // Each queued touch goes back to Pools, so none runs after the round ends.
        while (handler.queue.head != null) {
            Pools.free(handler.queue.poll());
        }
        hintTimer.setActive(false);
        return progress.collect();
    }

    public final boolean isIdle() {
        // Idle needs no running actions on the board and a settled board.
        return !board.hasActions() && board.isSettled();
    }

    public final boolean isPlayable() {
        return !progress.isDone();
    }

    public final boolean isBonusState() {
        return state == 7 || state == 8 || state == 9;
    }

    public final void addEffect(EffectPool.Effect effect) {
        // Effects come in board coordinates and are shifted to stage ones: an effect at (10,10) on
        // a board at (40,200) ends at (50,210).
        effect.moveBy(board.getX(), board.getY());
        effects.items.add(effect);
    }

    public final void addActorToLayer(int layer, Actor actor) {
        actor.moveBy(board.getX(), board.getY());
        layers[layer].addActor(actor);
    }

    public final void addAnimation(EffectPool.Effect effect) {
        effect.moveBy(board.getX(), board.getY());
        animations.items.add(effect);
    }

    public final void applyMove(int count) {
        // The hint timer restarts only if progress accepts the count and play is still on.
        if(progress.add(count)) {
            if (isPlayable()) {
                hintTimer.setActive(true);
            }
        }
    }

    public final void showMessage(String msg) {
        // Only normal play can start this flow, which moves to state 5.
        if (state == 0) {
            state = 5;
            int packageLevel = GameState.moveKeyIndex;
            String packageId;
            // A moveKeyIndex past the end of moveKeys leaves no package, which leads to the
            // banner.
            if (packageLevel < GameState.moveKeys.length) {
                packageId = GameState.moveKeys[packageLevel];
            } else {
                packageId = null;
            }
            // Below Constants.MIN_LEVEL or with no package, the out-of-moves banner plays;
            // otherwise a shop popup opens, using msg when given.
            if (GameMain.getProfile().currentLevel < Constants.MIN_LEVEL || packageId == null) {
                OverlayController c = hudController;
                int result = collectResult();
                CallbackRouter callback = new CallbackRouter(this, 0);
                c.root.addActor(c.outOfMovesBanner);
                OutOfMovesBanner banner = c.outOfMovesBanner;
                banner.clearActions();
                banner.getColor().a = 1f;
                banner.setScale(banner.alpha);
                float offset = Assets.getOffsetX() + 15;
                // The banner is centred vertically on the board's middle row.
                float offsetY = BoardGroup.getInstance().getY() + BoardConfig.cellSize() * BoardConfig.level.rows / 2f;
                // The banner starts off the right edge by the offset.
                banner.setPosition(Constants.SCREEN_WIDTH + offset, offsetY - banner.getHeight() / 2f);
                // The slide lands 10 left of centre, and +20, -15, +5 nets +10 so it rests
                // centred; after 1.3 s it leaves left past the edge, and 0.35 s later the result
                // and callback are handed to b0_2 with 10.
                banner.addAction(Actions.sequence(
                        Actions.delay(0.2f),
                        Actions.moveBy((Constants.SCREEN_WIDTH - banner.getWidth()) / 2 - 10 - Constants.SCREEN_WIDTH - offset, 0, 0.2f, Interpolation.sine),
                        Actions.moveBy(20, 0, 0.08f),
                        Actions.moveBy(-15, 0, 0.08f),
                        Actions.moveBy(5, 0, 0.08f),
                        Actions.delay(0.5f),
                        Actions.delay(0.8f),
                        Actions.moveBy(-Constants.SCREEN_WIDTH - offset, 0, 0.2f, Interpolation.sineIn),
                        Actions.delay(0.35f),
                        Actions.run(new b0_2(banner, callback, result, 10))
                ));
            } else {
                if (msg == null) {
                    PopupManager.getInstance().show(new ShopPopup(PackageCatalog.getPackage(packageId)));
                } else {
                    PopupManager.getInstance().show(new ShopPopup(msg, PackageCatalog.getPackage(packageId)));
                }
            }
        }
    }

    public void showBonus() {
        // Only normal play can start this flow; it sets state 4 and clears the combo.
        if (state == 0) {
            state = 4;
            Assets.clearCombo();
            // On an unsettled board nothing more happens and state stays 4.
            if (board.isSettled()) {
                // A successful shuffle returns to state 0 without a banner.
                if (board.shuffleBoard(true)) {
                    state = 0;
                } else {
                    state = 4;
                    OverlayController c = hudController;
                    int result = collectResult();
                    CallbackRouter callback = new CallbackRouter(this, 1);
                    c.root.addActor(c.noMatchesBanner);
                    NoMoreMatchesBanner banner = c.noMatchesBanner;
                    banner.clearActions();
                    banner.getColor().a = 1f;
                    banner.setScale(banner.alpha);
                    float offset = Assets.getOffsetX() + 50;
                    ((GameStage)instance.stage).getRootY();
                    float offsetY = BoardGroup.getInstance().getY() + BoardConfig.cellSize() * BoardConfig.level.rows / 2f;
                    banner.setPosition(Constants.SCREEN_WIDTH + offset, offsetY - banner.getHeight() / 2f);
                    // Same slide as the out-of-moves banner, but it leaves by doubling its scale
                    // while fading out, then passes the result with 9.
                    banner.addAction(Actions.sequence(
                            Actions.delay(0.2f),
                            Actions.moveBy((Constants.SCREEN_WIDTH - banner.getWidth()) / 2 - 10 - Constants.SCREEN_WIDTH - offset, 0, 0.2f, Interpolation.sine),
                            Actions.moveBy(20, 0, 0.08f),
                            Actions.moveBy(-15, 0, 0.08f),
                            Actions.moveBy(5, 0, 0.08f),
                            Actions.delay(0.8f),
                            Actions.parallel(Actions.scaleTo(banner.alpha * 2, banner.alpha * 2, 0.2f), Actions.fadeOut(0.15f)),
                            Actions.delay(0.2f),
                            Actions.run(new b0_2(banner, callback, result, 9))
                    ));
                }
            }
        }
    }

    // endregion api
}
