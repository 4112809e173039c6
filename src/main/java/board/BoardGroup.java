/*
 * Builds and runs a match-three board as a scene2d Group, and keeps one shared instance in a
 * static field. The constructor stacks the layer actors in draw order and ends by calling reset().
 * setupLevel() then reads BoardConfig.level to build the cells, deal or place the gems, pick the
 * goal listener and fill the GemSpawner's column queues. Each frame, act() drives updateBoard() in
 * fixed steps. updateBoard() takes at most one queued swap from trySwap(), refills empty columns
 * with falling gems, springs the board's shake, marks runs and eases gem offsets and sizes. Busy
 * handles taken with getScore() and returned with setScore() keep isBusy() true.
 */
package board;

import androidx.appcompat.graphics.drawable.a_2;

import app.assets.Assets;
import app.scene.Cell;
import app.scene.EntityLayerActor;
import app.scene.SpriteRegions;
import app.bubble.BubbleTextures;
import basket.BasketAssets;
import frames.FrameTables;
import rocket.RocketTextures;
import powerup.PowerupAssets;
import app.scene.HighlightActor;
import app.scene.LayerGroup;
import app.scene.PathCursor;
import registry.Registry;
import trail.TrailActor;
import game.chain.PoolRegistry;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.Analytics;

import app.gamecore.Constants;
import app.gamecore.GameSpeed;
import app.effect.EffectSpawner;
import game.grid.ActorGrid;
import game.grid.GemSpawner;
import app.bubble.BubbleLayer;
import app.bubble.Gem;
import app.goals.CounterGoalListener;
import app.goals.GoalListener;
import app.goals.GoalRegistry;
import goals.ScoreGoalListener;
import grid.GridMath;
import swipe.Board;
import layers.ActiveTracker;
import app.stage.SceneGroup;
import config.BoardConfig;
import logic.CascadeTimer;
import logic.CellShuffler;
import logic.ComboTracker;
import app.mode.GoalType;
import logic.Hook;
import logic.ShuffleFinish;
import logic.ShuffleMatcher;
import logic.SlotGrid;
import logic.StepTimer;
import logic.TouchHandler;
import gameplay.SwipeCellShuffler;
import app.match.resolve.GroupRegistry;
import app.match.resolve.MatchChecker;
import game.effects.Effects;
import h6.ActorTransform;
import overlay.DarkOverlay;
import particles.ParticlePools;
import app.popup.PopupManager;
import app.collections.PoolEntry;
import app.experiment.ExperimentHandler;

import scan.CellMatrix;
import app.screens.GameScreen;
import audio.SoundPlayer;
import game.data.Coord;
import game.data.ItemList;
import game.data.Typed;
import app.state.GameState;
import game.sweep.SweepAction;
import app.bubble.CoralPoolItem;
import util.ParticleSystem;
import app.events.ScoreTimer;
import app.walls.WallGridActor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Serves the Board input calls (canSelect, select, trySwap) and is reached elsewhere through the
 * static instance. Only one board is expected: the constructor overwrites instance each time it
 * runs.
 */
public final class BoardGroup extends Group implements Board {
    // largest board: first index below 9, second index below 11
    private static final int MAX_ROWS = 9;
    private static final int MAX_COLS = 11;
    /**
     * One sixtieth of a second. It is the length of each fixed update in act() and the period of
     * both StepTimers in updateBoard().
     */
    private static final float FIXED_STEP = 0.016666668f;

    /**
     * Set by the constructor and created lazily by getInstance(). Most of the board code reads
     * cells through this field rather than through this.
     */
    public static BoardGroup instance;
    /**
     * When false, showing the hint overlay zeroes shakeAmount in updateBoard, which stops the
     * horizontal kick early.
     */
    public boolean shaking;
    public boolean doubleBomb;
    public boolean bombsLeft;
    /**
     * Strength of the random horizontal kick. shakeDecay plays the same part vertically. Both are
     * multiplied by shakeFriction after every update, so they fade out geometrically.
     */
    public float shakeAmount;
    public float shakeDecay;
    /**
     * Scales the spring that pulls the board home. startShake sets it to 1, and it is halved each
     * update in which the next step would leave the ±15 box around home.
     */
    public float shakeScale;
    public float shakeFriction;
    /**
     * Rest position for the shake spring, captured in setupLevel. The board is clamped to within
     * 15 units of it on each axis.
     */
    public float homeX;
    public float homeY;
    public float velocityX;
    public float velocityY;
    /**
     * Frame time not yet consumed by fixed steps. act() fills it and drains it, and setupLevel()
     * and reset() zero it so that no catch-up burst follows a load.
     */
    public float accumulator = 0f;
    /**
     * Counter of busy handles: getScore() acquires one, setScore() removes it, and isBusy()
     * reports whether any remain. reset() clears it.
     */
    public final ParticleSystem particles;
    public BoardBackdrop lockOverlay;
    public final GridMath boardState;
    public final EffectResolver sparkLayer;
    public final SceneGroup highlightLayer;
    public final BubbleLayer bubbleLayer;
    public final WallGridActor walls;
    /**
     * Holds the selected cell in selX/selY, with -1 meaning no selection. It is also the visible
     * selection marker.
     */
    public final PromoManager selectionSrv;
    public final TrapHandler trapHandler;
    public final ActiveTracker activeTracker;
    /**
     * Its visibility is what isHintVisible() reports. While it is shown, updateBoard skips the
     * gravity refill and hasMatchAvailable() returns false.
     */
    public final DarkOverlay dimLayer;
    public final ParticleSystem glowLayer;
    public final TouchHandler touchHandler;
    public final MatchChecker matchChecker;
    /**
     * Per-column refill data: rowCounts holds the top ready row, rowOffsets the spawn height, and
     * freeColumns the order in which columns are refilled.
     */
    public ActorGrid fallTable;
    public final ComboTracker comboTracker;
    public final StepTimer healTimer;
    public final StepTimer autoSaveTimer;
    public final CellMatrix cellMatrix;
    public final CellShuffler shuffler;
    public final ShuffleMatcher shuffleMatcher;
    public final CascadeTimer cascadeTimer;
    /**
     * Per-cell record of which gem sits where, with a tick stamp. getGemAt reads it instead of the
     * cells.
     */
    public final SlotGrid slotGrid;
    /**
     * Scratch list reused by randomFreeGem. Its capacity of 99 is the 9 × 11 maximum board.
     */
    public ArrayList<Gem> gemList;
    /** The exits of an ingredient level, marked under their cells. */
    public final ExitMarkers gemSpawnerStage = new ExitMarkers();
    /** The cells a falling gem may not slide away from. */
    public final SlideLocks slideLocks = new SlideLocks(this);

    public BoardGroup() {
        // Set before any child is built, so a getInstance() call made during construction returns
        // this board instead of building a second one.
        instance = this;
        float size = Constants.boardSize;
        setSize(size, size);
        // The group itself takes no scene2d touch events; moves come in through the Board methods.
        setTouchable(Touchable.disabled);

        particles = new ParticleSystem();
        // Children are added in draw order, so each actor added later draws over the earlier ones.
        addActor(lockOverlay = new BoardBackdrop(this));
        addActor(new HighlightActor(this));
        boardState = new GridMath(this);
        addActor(boardState);
        sparkLayer = new EffectResolver();
        addActor(sparkLayer);
        addActor(new EntityLayerActor());

        highlightLayer = new SceneGroup();
        addActor(highlightLayer);

        bubbleLayer = new BubbleLayer(this);
        addActor(bubbleLayer);
        addActor(new LayerGroup(boardState, 1));

        walls = new WallGridActor();
        addActor(walls);
        selectionSrv = new PromoManager(this);
        addActor(selectionSrv);
        trapHandler = new TrapHandler();
        addActor(trapHandler);

        activeTracker = new ActiveTracker();
        addActor(activeTracker);

        dimLayer = new DarkOverlay(0.7f);
        dimLayer.setDarkRegion(Assets.atlas.findRegion("white"));
        // glowLayer is built but not added as a child here; reset() clears it.
        glowLayer = new ParticleSystem();
        addActor(dimLayer);
        addActor(bubbleLayer.coralGroup);
        addActor(new LayerGroup(boardState, 0));
        touchHandler = new TouchHandler(boardState, walls);
        matchChecker = new MatchChecker(boardState);
        fallTable = Assets.createFallGrid();
        comboTracker = new ComboTracker();
        healTimer = new StepTimer();
        autoSaveTimer = new StepTimer();
        cellMatrix = new CellMatrix(boardState);
        shuffler = new CellShuffler(boardState, walls);
        shuffleMatcher = new ShuffleMatcher(shuffler);
        cascadeTimer = new CascadeTimer(this);
        slotGrid = new SlotGrid();
        // Sized for the largest board, 9 × 11 = 99 cells.
        gemList = new ArrayList<>(99);
        // Must come last: reset() touches the selection marker, touch queue, fall table, cells and
        // layers built above.
        reset();
    }

    /**
     * Both cells of a queued move must pass this in updateBoard, or the request is dropped with no
     * effect. It is stricter than isSelectable because the gem must also be matchable.
     */
    public static boolean isSwapPossible(Cell _co) {
        return _co.canMove() && _co.gem != null && !_co.gem.hasFlag(191)
                && _co.gem != null && _co.gem.canBeMatched();
    }

    /**
     * Groups actors by draw key. An actor joining an existing bucket goes to a random index below
     * that bucket's size, so actors sharing a key come out in random order. A new key gets a fresh
     * unordered Array holding just this actor.
     */
    public static void addToRenderLayer(int layer, Actor ee, TreeMap<Integer, Array<Actor>> layerOrderMap) {
        if (layerOrderMap.containsKey(layer))
            layerOrderMap.get(layer).insert(MathUtils.random(layerOrderMap.get(layer).size - 1), ee);
        else {
            Array<Actor> list = new Array<>(false, 32);
            list.add(ee);
            layerOrderMap.put(layer, list);
        }
    }

    public static BoardGroup getInstance() {
        // Lazily builds the board on first use. Building it also runs reset() through the
        // constructor.
        if (instance == null) instance = new BoardGroup();
        return instance;
    }

    /**
     * True only for a cell whose upper state counts as plain floor and whose gem Assets treats as
     * matchable. It fills MatchChecker.matched in setupLevel and hasMatchAvailable.
     */
    public static boolean isMatchable(Cell _c) {
        return _c != null && Assets.isPlainFloor(_c.upperState) && Assets.isMatchableGem(_c.gem);
    }

    /**
     * Like isSwapPossible but without the canBeMatched check. select() and getGems() use it.
     */
    public static boolean isSelectable(Cell _co) {
        return _co.canMove() && _co.gem != null && !_co.gem.hasFlag(191);
    }

    public final Gem getGemAt(int row, int col) {
        // Reads the slot grid's record rather than the cell, so during a fall it can differ from
        // getCell(row, col).gem.
        return slotGrid.getActor(row, col);
    }

    /**
     * True while anything holds one of the board's busy handles (getScore): a swap, a sweep, a
     * chain or a flight that the board must wait for.
     */
    public final boolean isBusy() {
        return particles.isActive();
    }

    public final void setScore(int sco) {
        // Returns a handle obtained from getScore(); the board stays busy until every handle is
        // returned.
        particles.remove(sco);
    }

    public final int getScore() {
        // Takes a busy handle. trySwap and the swap animation store it as moveId so that the move
        // holds the board busy.
        return particles.acquire();
    }

    public final void shakeBoard(float am) {
        // A one-off jolt on both axes with SWIPE_SPEED as friction, leaving shaking false.
        startShake(am, Constants.SWIPE_SPEED, false);
    }

    /**
     * Amounts are added, not set, so several calls in a row stack their jolts. shakeScale is
     * restored to 1 so the spring pulls at full strength again.
     */
    public final void startShake(float de, float fr, boolean _shaking) {
        shaking = _shaking;
        shakeFriction = fr;
        shakeAmount += de;
        shakeDecay += de;
        shakeScale = 1f;
    }

    public final boolean shuffleBoard(boolean fast) {
        // With no move possible in the shuffler, nothing is touched and false is returned.
        if (!shuffler.hasMoves()) return false;
        ShuffleMatcher matcher = shuffleMatcher;
        for (int i = 0; i < BoardConfig.level.columns; i++) {
            for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                Gem gem = getInstance().getCell(i, _c).gem;
                // Both marks are cleared on every cell, so marks left from setupLevel or an
                // earlier shuffle never carry over.
                matcher.locked[i][_c] = false;
                matcher.candidate[i][_c] = false;
                // Only coloured gems are shuffled. In double-bomb mode they must also be
                // non-special and sit on upper state 0; otherwise their cell must be plain floor.
                if (gem != null && Assets.isColored(gem)
                        && (getInstance().doubleBomb
                        ? !Assets.isSpecialGem(gem) && getInstance().getCell(i, _c).upperState == 0
                        : Assets.isPlainFloor(getInstance().getCell(i, _c).upperState))) {
                    matcher.candidate[i][_c] = true;
                    matcher.pool.add(gem);
                }
            }
        }

        int attempts = 0;
        boolean _hasSolution;
        do {
            // Each attempt reshuffles the same pool and deals it in column-major order. There are
            // as many candidate cells as pooled gems, so next never runs past the end of the pool.
            Collections.shuffle(matcher.pool, MathUtils.random);
            int next = 0;
            for (int i = 0; i < BoardConfig.level.columns; i++) {
                for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                    Gem[][] arrangement = matcher.arrangement;
                    arrangement[i][_c] = null;
                    if (matcher.candidate[i][_c]) {
                        arrangement[i][_c] = (Gem) matcher.pool.get(next);
                        next++;
                    }
                }
            }
            // With fast, an arrangement is kept only when hasPossibleMove() is false and
            // shuffler.hasMatch() is true. Otherwise it is kept when either one is true.
            if (fast ? matcher.hasPossibleMove() || !matcher.shuffler.hasMatch(matcher.arrangement)
                    : !matcher.hasPossibleMove() && !matcher.shuffler.hasMatch(matcher.arrangement)) {
                _hasSolution = false;
            } else {
                _hasSolution = true;
            }
            attempts++;
        } while (!_hasSolution && attempts < 1000);
        // The pool is emptied whether or not an arrangement was found, ready for the next shuffle.
        matcher.pool.clear();

        if (_hasSolution) {
            // move every gem to the cell it was given
            for (int i = 0; i < BoardConfig.level.columns; i++) {
                for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                    Cell cell = getInstance().getCell(i, _c);
                    Gem[] column = matcher.arrangement[i];
                    Gem gem = column[_c];
                    // Each arrangement slot is emptied as it is used, so the next shuffle starts
                    // from a clear table.
                    column[_c] = null;
                    Interpolation.Swing swing = new Interpolation.Swing(0.5f);
                    if (gem != null) {
                        cell.setGem(gem);
                        gem.shift = false;
                        gem.setHighlighted(true);
                        // The gem glides from where it is drawn to its new cell. The glide lasts
                        // one second divided by the speed multiplier (half a second at 2×), then
                        // ArrivalAction and ShuffleFinish run.
                        gem.addAction(Actions.sequence(Actions.moveTo(cell.getX(), cell.getY(), 1f / GameSpeed.getInstance().speedMultiplier, swing),
                                new ShuffleMatcher.ArrivalAction(), Actions.run(new ShuffleFinish(matcher, 0))));
                    }
                }
            }
            // The gems have moved, so the old selection and hints no longer point at the right
            // cells.
            selectionSrv.selX = -1;
            selectionSrv.selY = -1;
            selectionSrv.setVisible(false);
            trapHandler.clearHints();
            return true;
        }
        return false;
    }

    /**
     * Builds the cells from BoardConfig.level's layout before the gems are dealt: a cell is part
     * of the board when its value has bit 17, bits 6-12 are its under layers and bits 0-5 its
     * upper tile. Cells outside the level's columns and rows are left out of the board. The tile
     * rules then link the cells of objects that cover several cells.
     */
    private void applyLayout() {
        BoardConfig level = BoardConfig.level;
        // Walks the full 9 × 11 grid, so cells left over from a larger level are switched off.
        for (int column = 0; column < MAX_ROWS; column++) {
            for (int row = 0; row < MAX_COLS; row++) {
                Cell cell = boardState.cellAt(column, row);
                if (column >= level.columns || row >= level.rows) {
                    cell.ready = false;
                    continue;
                }
                int value = level.layout[column][row];
                cell.ready = BoardConfig.isCellActive(column, row);
                // Seven bits: the mask 0x7f taken after shifting right by 6.
                int under = (value >> 6) & 0x7f;
                if (under != 0) {
                    cell.setUnderBits(under);
                }
                int upper = value & 0x3f;
                if (upper != 0) {
                    cell.setUpper(upper);
                }
            }
        }
        // Runs only after every cell has its bits. Grouping reads neighbours, and linkTiles comes
        // after the grouping.
        groupUnderShapes(level);
        Registry.getInstance().linkTiles(boardState, level.columns, level.rows);
        // Each column is refilled from its top ready cell (updateBoard walks down from there);
        // new gems start a row above it. A column without a ready cell gets -1 and no refill.
        for (int column = 0; column < MAX_ROWS; column++) {
            // top ends as the highest ready row. For example, ready rows 0 to 6 give top 6 and a
            // spawn height of rowToY(7).
            int top = -1;
            // The column bound sits in the row loop's condition, so columns past the level's width
            // keep top at -1.
            for (int row = 0; column < level.columns && row < level.rows; row++) {
                if (boardState.cellAt(column, row).ready) {
                    top = row;
                }
            }
            fallTable.rowCounts[column] = top;
            fallTable.rowOffsets[column] = GridMath.rowToY(top + 1);
        }
        // Refill order starts as 0 to columns-1. updateBoard shuffles it whenever nothing is
        // falling.
        fallTable.freeColumns.clear();
        for (int column = 0; column < level.columns; column++) {
            fallTable.freeColumns.add(column);
        }
    }

    /**
     * Joins the cells of each under-layer object (shape bits 2-6: 4 one cell, 8 a 2 x 2 block, 12
     * two cells, 16 a 3 x 2 block) into one shared group, neighbours of equal shape first, and
     * prepares every member's flight to the goal panel.
     */
    private void groupUnderShapes(BoardConfig level) {
        for (int column = 0; column < level.columns; column++) {
            for (int row = 0; row < level.rows; row++) {
                Cell start = boardState.cellAt(column, row);
                // Bits 2 to 6 name the shape. A cell already grouped by an earlier start is
                // skipped.
                int shape = start.underBits & 0x7c;
                if (shape == 0 || start.group != null) {
                    continue;
                }
                int size = shape == 8 ? 4 : shape == 12 ? 2 : shape == 16 ? 6 : 1;
                LinkedList<Cell> members = new LinkedList<>();
                members.add(start);
                start.group = members;
                // Breadth-first growth: the list is walked while it grows, taking equal-shaped,
                // ungrouped neighbours in the order right, top, left, bottom, until the shape's
                // size is reached. With shape 8, a start with three suitable neighbours ends with
                // four members that share one list.
                for (int i = 0; i < members.size() && members.size() < size; i++) {
                    Cell cell = members.get(i);
                    Cell[] around = {cell.getRightNeighbor(), cell.getTopNeighbor(), cell.getLeftNeighbor(),
                            cell.getBottomNeighbor()};
                    for (Cell next : around) {
                        if (next != null && next.group == null && (next.underBits & 0x7c) == shape
                                && members.size() < size) {
                            next.group = members;
                            members.add(next);
                        }
                    }
                }
                // The first member flies toward the second, and every other member toward the
                // first. For members A, B, C and D: A goes to B, and B, C and D go to A. A
                // one-cell group points at itself.
                for (Cell member : members) {
                    member.prepareFlight(members.size() > 1 && member == members.getFirst() ? members.get(1)
                            : members.getFirst());
                }
            }
        }
    }

    /**
     * Must be called after BoardConfig.level is loaded and after reset(). Each step below relies
     * on the one before: the layout gives the cells, the cells take the gems, and the gems fill
     * the slot grid and match table.
     */
    public final void setupLevel() {
        // The pieces built below take their regions from the game atlases as they are now.
        SpriteRegions.load();
        BubbleTextures.load();
        FrameTables.load();
        RocketTextures.load();
        BasketAssets.load();
        PowerupAssets.load();
        applyLayout();
        gemSpawnerStage.setup(this);
        // The current position becomes the shake spring's rest point.
        homeX = getX();
        homeY = getY();
        shakeScale = 1f;
        doubleBomb = BoardConfig.hasBonusMode();
        // Set by the level's flag or by the experiment override, which defaults to false. When
        // set, preset type 1 is placed as type 9.
        bombsLeft = BoardConfig.level.forceDoubleBomb || (Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "IS_DOUBLE_BOMB");

        ShuffleMatcher matcher = shuffleMatcher;
        // Random level: every ready, idle cell gets a new gem. matcher.apply(true) then arranges
        // their colours.
        if (!BoardConfig.level.hasPreset) {
            for (int i = 0; i < BoardConfig.level.columns; i++) {
                // Walks rows from the highest index down, clearing locks and marking candidates.
                for (int _c = BoardConfig.level.rows; --_c >= 0; ) {
                    Cell cell = getInstance().getCell(i, _c);
                    matcher.locked[i][_c] = false;
                    if (cell.ready && cell.isIdle()) {
                        matcher.candidate[i][_c] = true;
                        continue;
                    }
                    matcher.candidate[i][_c] = false;
                }
            }

            for (int i = 0; i < BoardConfig.level.columns; i++) {
                for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                    if (matcher.candidate[i][_c]) {
                        Gem _e = getInstance().createGem(i, _c);
                        matcher.pool.add(_e);
                    }
                }
            }
            matcher.apply(true);
        } else {
            boolean _alwaysBomb = getInstance().bombsLeft;
            int bombSpawners = 0;
            for (int i = 0; i < BoardConfig.level.columns; i++) {
                for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                    matcher.candidate[i][_c] = false;
                    matcher.locked[i][_c] = false;
                    if (BoardConfig.isCellActive(i, _c)) {
                        // Bits 21 to 27 give the preset type. 30 leaves the cell empty, 31 asks
                        // for a random gem, and any other value is set as the gem's type.
                        int flags = (BoardConfig.level.layout[i][_c] & 0xfe00000) >> 21;
                        if (flags != 30) {
                            Gem _e = getInstance().createGem(i, _c);
                            Actor cell = getInstance().getCell(i, _c);
                            _e.setPosition(cell.getX(), cell.getY());
                            if (flags != 31) {
                                if (_alwaysBomb && flags == 1) flags = 9;
                                _e.setType(flags);

                                // Bits 18 to 20 give a colour from 0 to 7. Colour 7 on a
                                // colourable gem keeps the random colour from createGem and locks
                                // the cell so the matcher won't change it.
                                int col = (BoardConfig.level.layout[i][_c] & 0x1c0000) >> 18;
                                if (!Assets.isColorable(_e) || col != 7) _e.setGemColor(col);

                                if (col == 7 && Assets.isColorable(_e)) {
                                    matcher.locked[i][_c] = true;
                                    if (Assets.isColored(_e)) bombSpawners++;
                                }
                            } else {
                                // random gem, color is chosen by the matcher
                                matcher.candidate[i][_c] = true;
                                matcher.pool.add(_e);
                            }
                        }
                    }
                }
            }
            // With at most one random gem and no locked coloured gems, the single gem's colour is
            // rerolled until tryArrange(false) accepts it. With none, nothing is done.
            if (matcher.pool.size() <= 1 && bombSpawners <= 0) {
                if (matcher.pool.size() > 0) {
                    while (!matcher.tryArrange(false)) {
                        ((Gem) matcher.pool.get(0)).setGemColor(MathUtils.random(BoardConfig.level.colorCount - 1));
                    }
                    matcher.pool.clear();
                }
            } else if (!matcher.apply(true)) {
                // If apply fails, every type-31 gem is recoloured and pooled again, and apply
                // reruns. This repeats until the shuffler has moves and tryArrange(false)
                // succeeds.
                while (!matcher.shuffler.hasMoves() || !matcher.tryArrange(false)) {
                    for (int i = 0; i < BoardConfig.level.columns; i++) {
                        for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                            if (BoardConfig.isCellActive(i, _c) && (BoardConfig.level.layout[i][_c] & 0xfe00000) >> 21 == 31) {
                                Gem _e = getInstance().getCell(i, _c).gem;
                                _e.setGemColor(MathUtils.random(BoardConfig.level.colorCount - 1));
                                matcher.pool.add(_e);
                                matcher.candidate[i][_c] = true;
                            }
                        }
                    }
                    matcher.apply(true);
                }
            }
        }

        // Makes every gem opaque and snaps it onto its cell, whatever position the matcher left it
        // at.
        for (int i = 0; i < BoardConfig.level.columns; i++) {
            for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                Cell cell = getInstance().getCell(i, _c);
                Actor _e = cell.gem;
                if (_e != null) {
                    _e.getColor().a = 1f;
                    _e.setPosition(cell.getX(), cell.getY());
                }
            }
        }
        walls.setVisible(true);

        // The listener for a goal type is created only when missing, so one made for an earlier
        // level is reused.
        if (GoalRegistry.instance == null) GoalRegistry.instance = new GoalRegistry();
        GoalRegistry goals = GoalRegistry.instance;
        if (!goals.listeners.containsKey(a_2.a(BoardConfig.level.goalType))) {
            int ordinal = a_2.a(BoardConfig.level.goalType).ordinal();
            if (ordinal == 0) {
                goals.listeners.put(GoalType.Flip, new CounterGoalListener());
            } else if (ordinal == 1) {
                goals.listeners.put(GoalType.Object, new CounterGoalListener());
            } else if (ordinal == 2) {
                goals.listeners.put(GoalType.Score, new ScoreGoalListener());
            } else if (ordinal == 3) {
                goals.listeners.put(GoalType.Multiple_Collect, new CounterGoalListener());
            }
        }
        ((GoalListener) goals.listeners.get(a_2.a(BoardConfig.level.goalType))).onBoardReady(this);

        if (GemSpawner.instance == null) GemSpawner.instance = new GemSpawner();
        GemSpawner spawner = GemSpawner.instance;
        // Per-level spawn limits. The counts and the nine column queues are emptied next so that
        // nothing carries over from the last level.
        spawner.typeLimits = BoardConfig.level.spawnLimits;
        spawner.typeCounts.clear();
        for (int i = 0; i < MAX_ROWS; i++) {
            ScoreTimer drops = spawner.distributionRules[i];
            if (drops != null) {
                PoolEntry queue = drops.entries;
                // The drop queue is emptied by unlinking its head and tail and zeroing its size.
                queue.head = null;
                queue.tail = null;
                queue.size = 0;
            }
            Collection pending = spawner.pendingGems[i];
            if (pending != null) pending.clear();
            spawner.distributionRules[i] = null;
            spawner.pendingGems[i] = null;
        }
        // count the pieces of each limited type already placed on the board
        int[][] layout = BoardConfig.level.layout;
        for (int i = 0; i < layout.length; i++) {
            for (int _c = 0; _c < layout[0].length; _c++) {
                int type = (layout[i][_c] & 0xfe00000) >>> 21;
                if (spawner.typeLimits.keySet().contains(type)) {
                    int count = spawner.typeCounts.containsKey(type)
                            ? ((Integer) spawner.typeCounts.get(type)).intValue() : 0;
                    spawner.typeCounts.put(type, count + 1);
                }
            }
        }
        spawner.hasDistributionRules = false;

        // Drop rules are the game.data.Cell entries among the level objects.
        List<Typed> objects = BoardConfig.level.objects;
        List rules = null;
        for (int i = 0; i < objects.size(); i++) {
            Typed object = objects.get(i);
            if (object instanceof game.data.Cell) {
                if (rules == null) rules = new LinkedList<>();
                rules.add((game.data.Cell) object);
            }
        }
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                game.data.Cell rule = (game.data.Cell) rules.get(i);
                int type = (rule.value & 0xfe00000) >>> 21;
                // A rule whose type has already reached its limit on the board adds nothing.
                if (spawner.typeLimits.containsKey(type)) {
                    int limit = spawner.typeLimits.get(type).intValue();
                    if ((spawner.typeCounts.containsKey(type)
                            ? ((Integer) spawner.typeCounts.get(type)).intValue() : 0) >= limit) {
                        continue;
                    }
                }
                // Each set bit of the 16-bit mask names a column. For example, mask 0x0005 gives
                // columns 0 and 2. Columns 9 and above are ignored.
                short mask = rule.columnMask;
                LinkedList columns = new LinkedList<>();
                for (int bit = 0; bit < 16; bit++) {
                    if ((mask >> bit & 1) == 1) columns.add(bit);
                }
                short delay = rule.delay;
                for (int j = 0; j < columns.size(); j++) {
                    int column = (Integer) columns.get(j);
                    if (column < MAX_ROWS) {
                        ScoreTimer<Integer>[] drops = spawner.distributionRules;
                        if (drops[column] == null) drops[column] = new ScoreTimer<>(-1);
                        ScoreTimer queue = spawner.distributionRules[column];
                        float time = delay;
                        Integer value = rule.value;
                        // A delay of 0 or less queues no entry. The queue is still created and
                        // hasDistributionRules still becomes true.
                        if (!(time <= 0f)) {
                            ScoreTimer.Entry entry = Pools.obtain(ScoreTimer.Entry.class);
                            // The rule's delay becomes the entry's weight in the column queue.
                            entry.weight = time;
                            entry.value = value;
                            queue.entries.add(entry);
                        }
                    }
                }
                spawner.hasDistributionRules = true;
            }
        }

        // Each ItemList replaces the pending queue of its column. A later list for the same column
        // overwrites an earlier one.
        List<Typed> objects2 = BoardConfig.level.objects;
        List sequences = null;
        for (int i = 0; i < objects2.size(); i++) {
            Typed object = objects2.get(i);
            if (object instanceof ItemList) {
                if (sequences == null) sequences = new LinkedList<>();
                sequences.add((ItemList) object);
            }
        }
        if (sequences != null) {
            sequences.size();
            for (int i = 0; i < sequences.size(); i++) {
                ItemList sequence = (ItemList) sequences.get(i);
                byte column = sequence.column;
                Queue<Coord>[] queues = spawner.pendingGems;
                LinkedList<Coord> items = new LinkedList<>();
                Iterator iterator = sequence.items.iterator();
                while (iterator.hasNext()) {
                    // Each short packs two bytes: the low byte is the first argument and the high
                    // byte the second. For example, 0x0203 becomes Coord(3, 2).
                    short item = (Short) iterator.next();
                    items.add(new Coord((byte) item, (byte) (item >> 8 & 0xff)));
                }
                queues[column] = items;
            }
        }

        SlotGrid slots = slotGrid;
        // The slot grid restarts at tick 0 and copies every cell's gem over the full 9 × 11 grid,
        // all stamped 0.
        slots.tick = 0L;
        slots.refresh();
        for (int i = 0; i < MAX_ROWS; i++) {
            for (int _c = 0; _c < MAX_COLS; _c++) {
                slots.slots[i][_c] = getInstance().getCell(i, _c).gem;
                slots.stamps[i][_c] = slots.tick;
            }
        }

        MatchChecker mc = matchChecker;
        // Primes the match table so that hasMatchAvailable's first scan starts from current data.
        for (int i = 0; i < BoardConfig.level.columns; i++) {
            for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                mc.matched[i][_c] = isMatchable(mc.grid.cellAt(i, _c));
            }
        }
        // Zeroed so that time spent loading is not replayed as a burst of fixed steps.
        accumulator = 0f;
    }

    /**
     * The first index must lie in [0, columns) and the second in [0, rows). On a 9 × 11 level, (8,
     * 10) is inside and (9, 0) is not.
     */
    public final boolean isInBounds(int row, int col) {
        if (row >= 0) {
            BoardConfig level = BoardConfig.level;
            if (row < level.columns && col >= 0 && col < level.rows) return true;
        }
        return false;
    }

    @Override
    public final boolean canSelect(int x, int y) {
        return boardState.isOnBoard(x, y);
    }

    @Override
    public final void act(float delta) {
        if (isVisible()) {
            // The spawner stage gets the whole frame delta, unlike updateBoard.
            gemSpawnerStage.update(delta);
            // Fixed update — runs at 60Hz regardless of render fps
            float fixedDelta = Math.min(FIXED_STEP, delta);
            accumulator = delta - fixedDelta + accumulator;
            updateBoard(fixedDelta);
            // Catch up if there is more leftover time
            while (accumulator > FIXED_STEP) {
                updateBoard(FIXED_STEP);
                accumulator -= FIXED_STEP;
            }
        }
    }

    @Override
    public final boolean isSelected(int x, int y) {
        return canSelect(x, y) && selectionSrv.selX == x && selectionSrv.selY == y;
    }

    @Override
    public final void select(int x, int y) {
        // Ignored when the cell is off the board or not selectable, which leaves any current
        // selection in place.
        if (canSelect(x, y) && isSelectable(getCell(x, y))) {
            PromoManager marker = selectionSrv;
            marker.selX = x;
            marker.selY = y;
            marker.setX(GridMath.cellX(x));
            marker.setY(GridMath.rowToY(y));
            marker.setVisible(true);
            // Restarts the marker's timer, so a new selection animates from the start.
            marker.elapsed = 0f;
        }
    }

    @Override
    public final void clearSelection() {
        selectionSrv.selX = -1;
        selectionSrv.selY = -1;
        selectionSrv.setVisible(false);
    }

    @Override
    public final boolean trySwap(int row, int col, int row2, int col2) {
        // Queues a move only when both cells are on the board and no wall blocks the step. The
        // move runs at the next updateBoard. Returns false, leaving the selection, when it is
        // refused.
        TouchHandler handler = touchHandler;
        boolean _queued = false;
        if (handler.grid.isOnBoard(row, col) && handler.grid.isOnBoard(row2, col2) && handler.walls.canMove(row, col, row2, col2)) {
            TouchHandler.MoveRequest request = Pools.obtain(TouchHandler.MoveRequest.class);
            request.fromX = row;
            request.fromY = col;
            request.toX = row2;
            request.toY = col2;
            request.reverse = false;
            // Takes a busy handle for the move.
            request.moveId = getInstance().getScore();
            handler.queue.add(request);
            _queued = true;
            clearSelection();
        }
        return _queued;
    }

    public final void updateBoard(float delta) {
        // A hidden board processes nothing, not even queued moves.
        if (!isVisible()) return;

        TouchHandler handler = touchHandler;
        // At most one queued move is handled per update.
        TouchHandler.MoveRequest request = (TouchHandler.MoveRequest) handler.queue.poll();
        if (request != null) {
            Cell _co = handler.grid.cellAt(request.fromX, request.fromY);
            Cell _co2 = handler.grid.cellAt(request.toX, request.toY);
            // If either cell fails the check, the request is just freed below.
            if (isSwapPossible(_co) && isSwapPossible(_co2)) {
                Gem e1 = _co.gem;
                Gem e2 = _co2.gem;
                boolean _revert = request.reverse;

                if (Hook.effectsEnabled) {
                    TeskinParticleEffectPool.PooledEffect _effect = ParticlePools.swipe.obtain();
                    _effect.reset();
                    _effect.scaleEffect(2.5f, 2.5f, 100f);
                    // The swipe effect sits midway between the two gems. Its rotation is 0 when
                    // they differ more in y than in x, and 90 otherwise.
                    float x1 = e1.cellX();
                    float midX = (e2.cellX() + x1) / 2f;
                    float y1 = e1.cellY();
                    _effect.setPosition(midX, (e2.cellY() + y1) / 2f);

                    float _rot;
                    if (Math.abs(e1.cellY() - e2.cellY()) > Math.abs(e1.cellX() - e2.cellX())) {
                        _rot = 0f;
                    } else _rot = 90f;

                    for (int q = 0; q < _effect.getEmitters().size; q++) {
                        ((TeskinParticleEmitter) _effect.getEmitters().get(q)).getRotation().setActive(true);
                        ((TeskinParticleEmitter) _effect.getEmitters().get(q)).getRotation().setLow(0f, 0f);
                        ((TeskinParticleEmitter) _effect.getEmitters().get(q)).getRotation().setHigh(_rot, _rot);
                    }

                    GameScreen.instance.hintOverlay.addEffect(_effect, null, 0f, 0f);
                }

                GameScreen screen = (GameScreen) Hook.owner;
                // The screen's main-thread tasks run for forward moves only, not for reversed
                // ones.
                if (!_revert) {
                    for (Runnable qw : screen.mainThreadTasks) {
                        qw.run();
                    }
                }

                // For this goal kind, a forward move first adds one to the remaining moves through
                // adjustMoves.
                if (a_2.b(BoardConfig.level.goalType) == 1 && !_revert) {
                    screen.adjustMoves(GameState.remainingMoves() + 1);
                }

                boolean _swapPerformed;
                // Only pairs that Assets lets combine can fire a special swap. All other pairs
                // fall through to the animated plain swap further down.
                if (!Assets.canCombine(e1, e2)) {
                    _swapPerformed = false;
                } else {
                    int type1 = e1.type;
                    // A type-4 gem resolves the chain with itself as the first argument, whichever
                    // side it was on.
                    if (type1 == 4) {
                        PoolRegistry.resolveChain(e1, e2, true);
                        _swapPerformed = true;
                    } else {
                        int type2 = e2.type;
                        if (type2 == 4) {
                            PoolRegistry.resolveChain(e2, e1, true);
                            _swapPerformed = true;
                        } else if (type2 != 5 && type1 != 5) {
                            // Skipped when one gem is type 9 and the other a spawn type; that pair
                            // takes the cross blast in the else branch.
                            if ((type2 != 9 || !Assets.isSpawnType(type1)) && (e1.type != 9 || !Assets.isSpawnType(e2.type))) {
                                if (e1.type == 1) {
                                    if (e2.type == 1) {
                                        int column = e1.getColumn();
                                        int row = e1.getRow();

                                        // The four diagonal neighbours get effects only when they
                                        // lie inside the level. The centre always gets one.
                                        if (column > 0 && row + 1 < BoardConfig.level.rows) EffectSpawner.spawnEffectAt(column - 1, row + 1, true, false, true, false);
                                        if (column + 1 < BoardConfig.level.columns && row + 1 < BoardConfig.level.rows) EffectSpawner.spawnEffectAt(column + 1, row + 1, false, true, true, false);

                                        if (column > 0 && row > 0) EffectSpawner.spawnEffectAt(column - 1, row - 1, true, false, false, true);
                                        if (column + 1 < BoardConfig.level.columns && row > 0) EffectSpawner.spawnEffectAt(column + 1, row - 1, false, true, false, true);
                                        EffectSpawner.spawnEffectAt(column, row, true, true, true, true);
                                        SoundPlayer.play(54);

                                        // The 3 × 3 sweep starts one column and one row before the
                                        // gem, so a gem at (4, 5) covers columns 3 to 5 and rows 4
                                        // to 6.
                                        SweepAction.spawnOn(e1, column - 1, row - 1, 3, 3);
                                        _swapPerformed = true;
                                    } else if (e2.type == 2 || e2.type == 3) {
                                        int column1 = e1.getColumn();
                                        int row1 = e1.getRow();
                                        int column2 = e2.getColumn();
                                        int row2 = e2.getRow();
                                        // _hor is true when both gems share a column, and it is
                                        // passed on to spawnEffect.
                                        boolean _hor = column1 == column2;
                                        app.effects2.EffectSpawner.spawnEffect(GridMath.cellX(column2), GridMath.rowToY(row2), _hor);
                                        EffectSpawner.spawnEffectAt(column1, row1, true, true, true, true);
                                        SoundPlayer.play(53);
                                        SoundPlayer.play(54);
                                        // Same column gives size 2 and a last argument of 1.
                                        // Same row gives 1 and 2.
                                        int size = column1 == column2 ? 2 : 1;
                                        SweepAction.spawnOn(e1, Math.min(column1, column2), Math.min(row1, row2), size, 3 - size);
                                        _swapPerformed = true;
                                    } else {
                                        _swapPerformed = false;
                                    }
                                } else if (e1.type == 2 || e1.type == 3) {
                                    if (e2.type == 1) {
                                        int column1 = e1.getColumn();
                                        int row1 = e1.getRow();
                                        int column2 = e2.getColumn();
                                        int row2 = e2.getRow();
                                        boolean _hor = column1 == column2;
                                        app.effects2.EffectSpawner.spawnEffect(GridMath.cellX(column1), GridMath.rowToY(row1), _hor);
                                        EffectSpawner.spawnEffectAt(column2, row2, true, true, true, true);
                                        SoundPlayer.play(53);
                                        SoundPlayer.play(54);
                                        int size = column1 == column2 ? 2 : 1;
                                        SweepAction.spawnOn(e1, Math.min(column1, column2), Math.min(row1, row2), size, 3 - size);
                                        _swapPerformed = true;
                                    } else if (e2.type == 2 || e2.type == 3) {
                                        int column1 = e1.getColumn();
                                        int row1 = e1.getRow();

                                        // In double-bomb mode the blast centres on the second
                                        // gem's cell instead of the first's.
                                        if (getInstance().doubleBomb) {
                                            column1 = e2.getColumn();
                                            row1 = e2.getRow();
                                        }

                                        app.effects2.EffectSpawner.spawnEffect(GridMath.cellX(column1), GridMath.rowToY(row1), true);
                                        app.effects2.EffectSpawner.spawnEffect(GridMath.cellX(column1), GridMath.rowToY(row1), false);
                                        SoundPlayer.play(53);
                                        SweepAction.spawnOn(e1, column1, row1, 1, 1);
                                        _swapPerformed = true;
                                    } else {
                                        _swapPerformed = false;
                                    }
                                } else {
                                    _swapPerformed = false;
                                }

                                // Both gems are destroyed only when a combination fired. Then each
                                // gets the delay step.
                                if (_swapPerformed) {
                                    e1.destroy();
                                    e2.destroy();
                                    e1.applyTimedAction(Hook.delayStep, -1);
                                    e2.applyTimedAction(Hook.delayStep, -1);
                                }
                            } else {
                                // Centres on the second gem: effects on it and on its in-bounds
                                // diagonals, plus five sweeps, one on the centre and one on each
                                // orthogonal neighbour. The neighbours above and below use 1, 0
                                // and those to the sides use 0, 1.
                                int column = e2.getColumn();
                                int row = e2.getRow();

                                e1.destroy();
                                e2.destroy();
                                e1.applyTimedAction(Hook.delayStep, -1);
                                e2.applyTimedAction(Hook.delayStep, -1);
                                EffectSpawner.spawnEffectAt(column, row, true, true, true, true);
                                if (column > 0 && row + 1 < BoardConfig.level.rows) EffectSpawner.spawnEffectAt(column - 1, row + 1, true, false, true, false);
                                if (column + 1 < BoardConfig.level.columns && row + 1 < BoardConfig.level.rows) EffectSpawner.spawnEffectAt(column + 1, row + 1, false, true, true, false);
                                if (column > 0 && row > 0) EffectSpawner.spawnEffectAt(column - 1, row - 1, true, false, false, true);
                                if (column + 1 < BoardConfig.level.columns && row > 0) EffectSpawner.spawnEffectAt(column + 1, row - 1, false, true, false, true);
                                SweepAction.spawnOn(e1, column, row, 1, 1);
                                SweepAction.spawnOn(e1, column, row + 1, 1, 0);
                                SweepAction.spawnOn(e1, column, row - 1, 1, 0);
                                SweepAction.spawnOn(e1, column - 1, row, 0, 1);
                                SweepAction.spawnOn(e1, column + 1, row, 0, 1);
                                SoundPlayer.play(54);
                                _swapPerformed = true;
                            }
                        } else {
                            // The gem paired with the type-5 gem slides into the type-5 gem's
                            // cell, and the effect spawns there with the other gem's type.
                            if (type2 == 5) {
                                Effects.spawnEffect(0, type1, e2.cell);
                                e1.cell.shiftBy(0.25f);
                                e1.setHighlighted(true);
                                e1.addAction(Hook.slide(e2.cell, false));
                            } else {
                                Effects.spawnEffect(0, type2, e1.cell);
                                e2.cell.shiftBy(0.25f);
                                e2.setHighlighted(true);
                                e2.addAction(Hook.slide(e1.cell, false));
                            }
                            Cell cell2 = e2.cell;
                            // Cells whose under bits 0 or 1 are set queue work after 0.1.
                            if ((cell2.underBits & 3) > 0) {
                                cell2.enqueueFrom(0.1f, null);
                            }
                            Cell cell1 = e1.cell;
                            if ((cell1.underBits & 3) > 0) {
                                cell1.enqueueFrom(0.1f, null);
                            }

                            e1.destroy();
                            e2.destroy();
                            e1.applyTimedAction(Hook.delayStep, -1);
                            e2.applyTimedAction(Hook.delayStep, -1);
                            _swapPerformed = true;
                        }
                    }
                    if (_swapPerformed) {
                        // Score is both gems' scores plus the swap bonus.
                        int bonus = Assets.swapBonus(true);
                        int score = Assets.scoreOf(e1) + bonus;
                        Assets.addScore(Assets.scoreOf(e2) + score);
                    }
                }

                if (!_swapPerformed) {
                    // Plain swap: a pooled Hook drives both gems. The first slides to the second's
                    // cell, then bumps and finishes, while the second slides back.
                    Hook pool = Pools.obtain(Hook.class);
                    pool.fromGem = e1;
                    pool.toGem = e2;
                    pool.reverse = _revert;
                    pool.moveId = getInstance().getScore();

                    Gem _first = pool.fromGem;
                    // Both gems are reserved, highlighted and tied to this Hook until the
                    // animation finishes.
                    _first.setReservedFlag(true);
                    _first.setHighlighted(true);
                    _first.tween = pool;

                    _first = pool.toGem;
                    _first.setReservedFlag(true);
                    _first.setHighlighted(true);
                    _first.tween = pool;

                    // The moving gem draws above the one it passes.
                    pool.fromGem.toFront();

                    pool.forward = Actions.sequence(Hook.slide(pool.toGem.cell, true), pool.bump, pool.finish);
                    pool.back = Hook.slide(pool.fromGem.cell, false);

                    pool.fromGem.addAction(pool.forward);
                    pool.toGem.addAction(pool.back);
                    Cell _c1 = pool.fromGem.cell;
                    Gem target = pool.toGem;
                    Cell _c2 = target.cell;
                    // The cells exchange gems at once, so the grid already holds the swapped
                    // layout while the slide plays.
                    _c1.setGem(target);
                    _c2.setGem(pool.fromGem);
                } else {
                    Hook.owner.resolve(e1, e2, _revert);
                }
            }
            // The request goes back to the pool whether or not it did anything.
            Pools.free(request);
        }
        // act all stage elements (particles etc)
        // this calls the standard update logic for all Actors
        super.act(delta);

        // Gravity physics for falling gems — spawn gems into empty top slots
        ActorTransform.transforming = false;
        if (!isHintVisible()) {
            ActorTransform.transforming = true;
            ActorGrid fm = this.fallTable;
            SlotGrid slotMap = getInstance().slotGrid;
            for (int x = 0; x < BoardConfig.level.columns; x++) {
                // Columns are visited in freeColumns order, which is reshuffled whenever nothing
                // falls.
                int column = fm.freeColumns.get(x).intValue();
                for (int row = 0; row < BoardConfig.level.rows; row++) {
                    ActorGrid.ActorSlot ev = fm.entryAt(row, column);
                    if (ev != null) {
                        Gem falling = ev.actor;
                        // An entry is dropped when it has no gem, its gem is not falling (flag 4)
                        // or the gem has no cell. If the cell still holds a falling gem,
                        // diagnostics go to the analytics backend first.
                        if (falling == null || !falling.hasAllFlags(4) || ev.actor.cell == null) {
                            Cell cell = getInstance().getCell(column, row);
                            Gem gem = cell.gem;
                            if (gem != null && gem.hasAllFlags(4) && fm.entryAt(row, column).actor != null) {
                                Analytics.backend.logCrashMessage("cell: " + cell);
                                Analytics.backend.logCrashMessage("gem: " + cell.gem);
                                Gem c4 = fm.entryAt(row, column).actor;
                                Analytics.backend.logCrashMessage("falling gem: " + c4);
                                Analytics.backend.logCrashMessage("falling gem isFalling: " + c4.hasAllFlags(4));
                                Analytics.backend.logCrashMessage("falling gem cell: " + c4.cell);
                            }
                            ActorGrid.entryPool.free(ev);
                            fm.setEntry(row, column, null);
                        }
                    }
                    // From the second row up, each gem's slot position is recorded. The gem is
                    // settled when that row is below LIMIT, and it is told whether it has stopped
                    // falling.
                    if (row >= 1) {
                        Cell cell = getInstance().getCell(column, row);
                        Gem el = cell.gem;
                        if (el != null) {
                            slotMap.record(el, fm.cellPos);
                            if (fm.cellPos.row < SlotGrid.LIMIT) {
                                fm.settle(cell, !el.hasAllFlags(4));
                            }
                        }
                    }
                }
            }
            // The loop variable named row runs over columns. A column whose top is -1 gets no
            // refill.
            for (int row = 0; row < BoardConfig.level.columns; row++) {
                int y = fm.rowCounts[row];
                if (y < 0) continue;
                int e;
                // Walks down from the top ready row while cells are empty and clear, stopping at
                // the first blocker. If the top is 8, rows 8 and 7 are empty and row 6 has a gem,
                // e ends at 7 and rows 7 and 8 are refilled.
                for (e = y; e >= 0; e--) {
                    Cell cell = getInstance().getCell(row, e);
                    if (cell.gem != null || !ActorGrid.isClearColumn(cell)) break;
                }
                e++;
                SlotGrid grid = getInstance().slotGrid;
                for (; e <= y; e++) {
                    Cell cell = getInstance().getCell(row, e);
                    float maxY = fm.rowOffsets[row];
                    SlotGrid map = getInstance().slotGrid;
                    // A new gem starts at the column's spawn height, or one cell above the highest
                    // gem still waiting above the top row, so refills stack rather than overlap.
                    for (int i1 = SlotGrid.LIMIT; --i1 >= fm.rowCounts[row] + 1; ) {
                        Actor gem = map.getActor(row, i1);
                        if (gem == null) continue;
                        float h1 = gem.getY();
                        maxY = Math.max(maxY, BoardConfig.cellSize() + h1);
                        break;
                    }
                    int _gridY = GridMath.yToRow(maxY);
                    // Spawns only into ready cells, and only when the start height maps to a row
                    // below 11.
                    if (cell.ready && _gridY < MAX_COLS) {
                        if (GemSpawner.instance == null) GemSpawner.instance = new GemSpawner();
                        Gem gem = GemSpawner.instance.createPiece(row, e);

                        gem.spawnTime = fm.rowOffsets[cell.column];
                        gem.settled = false;
                        gem.setX(cell.getX());
                        gem.setY(maxY);
                        fm.setEntry(e, row, (ActorGrid.ActorSlot) ActorGrid.entryPool.obtain());
                        ActorGrid.ActorSlot slot = fm.entryAt(e, row);
                        slot.actor = gem;
                        slot.speed = 0f;
                        fm.entryAt(e, row).attachTo(row, e);
                        grid.add(gem);
                        // inherit the fall speed of a neighbour that is already moving
                        if (e > 0 && fm.entryAt(e - 1, row) != null && fm.entryAt(e - 1, row).speed < 0) {
                            fm.entryAt(e, row).speed = fm.entryAt(e - 1, row).speed;
                            continue;
                        }
                        if (e > 0 && row > 0 && fm.entryAt(e - 1, row - 1) != null && fm.entryAt(e - 1, row - 1).speed < 0) {
                            fm.entryAt(e, row).speed = fm.entryAt(e - 1, row - 1).speed;
                            continue;
                        }
                        if (e > 0 && row < BoardConfig.level.columns - 1 && fm.entryAt(e - 1, row + 1) != null && fm.entryAt(e - 1, row + 1).speed < 0)
                            fm.entryAt(e, row).speed = fm.entryAt(e - 1, row + 1).speed;
                    }
                }
            }
            boolean _active = false;
            // Advances every live entry. Entries whose gem is gone are freed. When none moved, the
            // refill order is shuffled for next time.
            for (int col = 0; col < fm.freeColumns.size; col++) {
                for (int row = 0; row < MAX_COLS; row++) {
                    ActorGrid.ActorSlot ev = fm.entryAt(row, col);
                    if (ev == null) continue;
                    if (ev.actor == null) {
                        ActorGrid.entryPool.free(ev);
                        fm.setEntry(row, col, null);
                        continue;
                    }
                    ev.advance(delta);
                    _active = true;
                }
            }
            if (!_active) {
                fm.freeColumns.shuffle();
            }
        } else {
            if (!shaking) shakeAmount = 0f;
        }
        // Each axis gets a kick of random sign scaled by its shake amount. A spring with SPRING_K
        // × shakeScale pulls it back toward home, minus DAMPING.
        float xt = Constants.SHAKE_STRENGTH * (Math.random() < .5f ? 1 : -1) * shakeAmount;
        float yt = Constants.SHAKE_STRENGTH * (Math.random() < .5f ? 1 : -1) * shakeDecay;
        velocityX += -(getX() - homeX) * Constants.SPRING_K * shakeScale + xt - velocityX * Constants.DAMPING;
        velocityY += -(getY() - homeY) * Constants.SPRING_K * shakeScale + yt - velocityY * Constants.DAMPING;
        // If the next step would leave the ±15 box, the spring is halved. The position itself is
        // clamped inside the box.
        if (getX() + velocityX > homeX + 15 ||
            getX() + velocityX < homeX - 15 ||
            getY() + velocityY > homeY + 15 ||
            getY() + velocityY < homeY - 15) {
            shakeScale *= .5f;
        }
        setX(MathUtils.clamp(getX() + velocityX, homeX - 15, homeX + 15));
        setY(MathUtils.clamp(getY() + velocityY, homeY - 15, homeY + 15));
        // With a friction of 0.9, the amounts fall to about 35 percent after ten updates.
        shakeAmount *= shakeFriction;
        shakeDecay *= shakeFriction;
        slotGrid.refresh();
        // Each StepTimer ticks at most once per update and keeps the remainder. At 0.01 s updates,
        // the second one ticks and 0.0033 s carries over.
        StepTimer s = this.healTimer;
        s.elapsed += delta;
        s.ticked = false;

        if (s.elapsed >= FIXED_STEP) {
            s.ticked = true;
            s.elapsed -= FIXED_STEP;
        }
        StepTimer af = this.autoSaveTimer;
        af.elapsed += delta;
        af.ticked = false;
        if (af.elapsed >= FIXED_STEP) {
            af.ticked = true;
            af.elapsed -= FIXED_STEP;
        }

        int state = GameScreen.instance.state;
        // Screen states 3 and 10 and any open popup skip the type assignment, run marking and
        // glow.
        if (state != 3 && state != 10 && PopupManager.getInstance().isIdle()) {
            BubbleLayer layer = bubbleLayer;
            // Pending types are handed out from the end of the shuffled candidates, only to
            // unlocked type-0 gems. The candidate list is emptied afterwards, whatever remains.
            if (layer.pendingTypes.size() > 0) {
                layer.candidates.shuffle();
                for (int i = layer.candidates.size - 1; i >= 0 && layer.pendingTypes.size() > 0; i--) {
                    Gem el = layer.candidates.get(i);
                    if (el != null && !el.isLocked() && el.type == 0) {
                        el.setType(layer.pendingTypes.pop().intValue());
                        layer.candidates.removeIndex(i);
                    }
                }
            }
            layer.candidates.clear();

            CellMatrix matrix = this.cellMatrix;
            GridMath grid = (GridMath) matrix.grid;
            boolean[][] flags = (boolean[][]) matrix.flags;
            for (int x = 0; x < BoardConfig.level.columns; x++) {
                for (int row = 0; row < BoardConfig.level.rows; row++) {
                    Gem _e = grid.cellAt(x, row).gem;
                    // Flag 16 is cleared from every gem before the scan re-marks runs.
                    if (_e != null) _e.clearFlags(16);
                    Gem gem = grid.cellAt(x, row).gem;
                    // Only coloured gems without flag 139 can join a run.
                    flags[x][row] = gem != null && !gem.hasFlag(139) && Assets.isColored(gem);
                }
            }

            // mark runs of three or more that touch a triggered or falling gem
            boolean _mixLeft;
            do {
                _mixLeft = false;

                // When the inner loop ends, col points at the first cell outside the run, so col -
                // due is its start. A run at 2, 3, 4 ends with col 5 and due 3, marking 2 to 4.
                // That cell is not skipped: it begins the next run. The scan repeats while a pass
                // marks any gem.
                for (int h1 = 0; h1 < BoardConfig.level.columns; h1++) {
                    int col = 0;
                    while (col <= BoardConfig.level.rows - 3) {
                        if (flags[h1][col]) {
                            int _prev = grid.cellAt(h1, col).gem.color;
                            boolean _vert = false;
                            int due = 1;
                            while (++col < BoardConfig.level.rows && flags[h1][col]) {
                                Gem el2 = grid.cellAt(h1, col).gem;
                                if (el2.color != _prev) break;
                                if (el2.isTriggered() || el2.hasAllFlags(4)) _vert = true;
                                due++;
                            }
                            if (due >= 3 && _vert) {
                                for (; due > 0; due--) {
                                    Gem e = grid.cellAt(h1, col - due).gem;
                                    if (!e.isTriggered()) {
                                        e.addFlags(16);
                                        _mixLeft = true;
                                    }
                                }
                            }
                            continue;
                        }
                        col++;
                    }
                }
                // Same scan along the first index: h1 - e is the start of each run.
                for (int col = 0; col < BoardConfig.level.rows; col++) {
                    int h1 = 0;
                    while (h1 <= BoardConfig.level.columns - 3) {
                        if (flags[h1][col]) {
                            int _prev = grid.cellAt(h1, col).gem.color;
                            boolean _vert = false;
                            int e = 1;
                            while (++h1 < BoardConfig.level.columns && flags[h1][col]) {
                                Gem el = grid.cellAt(h1, col).gem;
                                if (el.color != _prev) break;
                                if (el.isTriggered() || el.hasAllFlags(4)) _vert = true;
                                e++;
                            }
                            if (e >= 3 && _vert) {
                                for (; e > 0; e--) {
                                    Gem el = grid.cellAt(h1 - e, col).gem;
                                    if (!el.isTriggered()) {
                                        el.addFlags(16);
                                        _mixLeft = true;
                                    }
                                }
                            }
                            continue;
                        }
                        h1++;
                    }
                }
            } while (_mixLeft);
            if (doubleBomb) matchChecker.applyGlow();
            else matchChecker.removeGlow();
        }
        // The level's goal listener gets a tick every update.
        GoalRegistry.pickListener().onTick();
        for (int row = 0; row < BoardConfig.level.columns; row++)
            for (int col = 0; col < BoardConfig.level.rows; col++) {
                Cell cell = this.boardState.cellAt(row, col);

                // When the timer ticks, a shifted gem springs its offset toward 0: v becomes v +
                // pull × mass / 60 − FRICTION × v. This happens only on upper states 0, 1, 2 or 7
                // and only while no hint is shown.
                if (this.healTimer.ticked) {
                    Gem el = cell.gem;
                    if (el != null && el.shift) {
                        int kind = el.cell.upperState;
                        if ((kind == 0 || kind == 1 || kind == 2 || kind == 7) && !getInstance().isHintVisible()) {
                            float h0 = el.velocityX;
                            float pull = (0f - el.offsetX) * Constants.FALL_ACCEL;
                            float mass = el.mass;
                            el.velocityX = pull * mass / 60f - Constants.FRICTION * h0 + h0;
                            h0 = el.velocityY;
                            el.velocityY = (0f - el.offsetY) * Constants.FALL_ACCEL * mass / 60f - Constants.FRICTION * h0 + h0;
                        }
                    }
                }
                // When it ticks, each gem's size moves toward a cell. The growth gains 0.07 of the
                // gap and loses 0.55 of itself. A width of 80 in a 100 cell with growth 0 ends
                // with growth 1.4.
                if (autoSaveTimer.ticked) {
                    Gem el = cell.gem;
                    if (el != null) {
                        float h1 = (BoardConfig.cellSize() - el.getWidth()) * 0.07f - el.growX * .55f;
                        float h0 = (BoardConfig.cellSize() - el.getHeight()) * 0.07f - el.growY * .55f;
                        el.setWidth(el.getWidth() + el.growX);
                        el.setHeight(el.getHeight() + el.growY);
                        el.growX += h1;
                        el.growY += h0;
                    }
                }
                slotGrid.updateCell(cell);
            }
        CascadeTimer timer = this.cascadeTimer;
        // hasMatchAvailable() is true only on an idle, settled board with no run of three. Then
        // any pending flush runs and the dirty mark is cleared.
        if (timer.board.hasMatchAvailable()) {
            if (timer.pending) {
                timer.flush();
                timer.pending = false;
            }
            timer.dirty = false;
        }
    }

    public final Cell getCell(int i, int i1) {
        return boardState.cellAt(i, i1);
    }

    /**
     * The gem is not positioned here; the caller places it. Its colour is random in 0 to
     * colorCount-1, and it is put into its cell and the gem group.
     */
    public final Gem createGem(int row, int col) {
        BubbleLayer layer = bubbleLayer;
        Gem newGem = Pools.obtain(Gem.class);
        newGem.setSize(BoardConfig.cellSize(), BoardConfig.cellSize());
        newGem.setOrigin(Align.center);
        newGem.flags = 0;
        newGem.setType(0);
        newGem.setGemColor(MathUtils.random(BoardConfig.level.colorCount - 1));

        layer.board.getCell(row, col).setGem(newGem);
        layer.gemGroup.addActor(newGem);
        return newGem;
    }

    public final void sortRenderLayers(TreeMap<Integer, Array<Actor>> layerOrderMap, boolean _animatPow) {
        // Rebuilds the buckets from scratch. The TreeMap keeps keys ascending.
        layerOrderMap.clear();

        boolean _hasKey14 = GameState.playerScores.containsKey(14);
        Integer boltKey = 15;
        Integer boosterKey = 1;
        // _pet is true when a 14 entry exists and the 1000014 entry is positive, or when the same
        // holds for 15 and 1000015.
        boolean _pet = _hasKey14 && ((Integer) GameState.playerScores.get(1000014)).intValue() > 0
                || GameState.playerScores.containsKey(boltKey) && ((Integer) GameState.playerScores.get(1000015)).intValue() > 0;

        boolean _mapInProgress = GameState.boosterUses.containsKey(boosterKey) && ((Integer) GameState.boosterUses.get(boosterKey)).intValue() > 0;

        for (int y = 0; y < BoardConfig.level.columns; y++) {
            for (int x = 0; x < BoardConfig.level.rows; x++) {
                Cell c = boardState.cellAt(y, x);
                Actor actor = c;
                Gem el = c.gem;
                int g = 10;
                // A type-4 gem gets key -4, or 6 when the map booster is active and the cell's
                // under bits 0 or 1 are set.
                if (el != null && el.type == 4) {
                    if (!_mapInProgress || (c.underBits & 3) <= 0) g = 0;
                    g -= 4;
                    addToRenderLayer(g, el, layerOrderMap);
                } else if (BoardConfig.hasBonusMode() && (_pet || _mapInProgress)) {
                    int base;
                    if (_mapInProgress && (c.underBits & 3) > 0) {
                        base = 10;
                    } else {
                        base = 0;
                    }
                    if (el != null) {
                        Cell v = el.getGemAt();
                        if (!_mapInProgress || v == null || (3 & v.underBits) <= 0) g = 0;
                        boolean _movable;
                        if (c.canMove()) {
                            Gem gem = c.gem;
                            _movable = gem != null && gem.canBeMatched();
                        } else {
                            _movable = false;
                        }
                        if (_movable) {
                            if (_animatPow && Assets.isPowerUp(el.type) && !Assets.isObstacle(el.type)) {
                                g += 20;
                                if (!_mapInProgress) actor = el;
                                addToRenderLayer(g, actor, layerOrderMap);
                            } else if (Assets.isColored(el) && (!Assets.isSpecialGem(el) || el.type == 5)) {
                                g += 3;
                                if (!_mapInProgress) actor = el;
                                addToRenderLayer(g, actor, layerOrderMap);
                            } else {
                                g += 2;
                                if (!_mapInProgress) actor = el;
                                addToRenderLayer(g, actor, layerOrderMap);
                            }
                        } else if (Assets.isLockedCell(c)) {
                            g += 3;
                            if (!_mapInProgress) actor = el;
                            addToRenderLayer(g, actor, layerOrderMap);
                        } else {
                            g++;
                            if (!_mapInProgress) actor = el;
                            addToRenderLayer(g, actor, layerOrderMap);
                        }
                    } else if (c.ready && c.hasUpper()) {
                        addToRenderLayer(base, actor, layerOrderMap);
                    } else if (c.ready) {
                        base--;
                        addToRenderLayer(base, actor, layerOrderMap);
                    }
                } else {
                    int bits = c.underBits;
                    // A cell with under bits is filed at 2 only for a shape, or for bits equal to
                    // 1 under upper state 0. Its gem is never filed.
                    if (bits != 0) {
                        if ((bits & 0x7c) != 0 || c.upperState == 0 && (bits & 3) > 0 && 1 == bits) {
                            addToRenderLayer(2, actor, layerOrderMap);
                        }
                        continue;
                    }
                    boolean _floorGoal = Assets.hasFloorGoal(c);
                    int key = 19;
                    if (_floorGoal) {
                        int v = c.upperState;
                        if (v != 29) {
                            boolean _goal;
                            // Whether a floor goal draws at key 2 depends on booster use for its
                            // upper state. States 3 to 5 share booster 3, and states 8 to 15 also
                            // accept booster 15.
                            switch (v) {
                                case 3:
                                case 4:
                                case 5:
                                    _goal = GameState.boosterUses.containsKey(3)
                                            && ((Integer) GameState.boosterUses.get(3)).intValue() > 0;
                                    break;
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    _goal = GameState.boosterUses.containsKey(v)
                                            && ((Integer) GameState.boosterUses.get(v)).intValue() > 0
                                            || GameState.boosterUses.containsKey(boltKey)
                                            && ((Integer) GameState.boosterUses.get(boltKey)).intValue() > 0;
                                    break;
                                case 1:
                                case 2:
                                case 6:
                                case 7:
                                case 16:
                                case 17:
                                case 19:
                                case 21:
                                case 23:
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                case 39:
                                case 40:
                                case 41:
                                case 42:
                                    _goal = GameState.boosterUses.containsKey(v)
                                            && ((Integer) GameState.boosterUses.get(v)).intValue() > 0;
                                    break;
                                default:
                                    _goal = false;
                            }
                            if (_goal) {
                                addToRenderLayer(2, actor, layerOrderMap);
                            } else if (c.upperState != 0) {
                                addToRenderLayer(1, actor, layerOrderMap);
                            }
                            if ((c.underBits & 3) > 0 && GameState.boosterUses.containsKey(boosterKey)
                                    && ((Integer) GameState.boosterUses.get(boosterKey)).intValue() > 0) {
                                if (v != 0) {
                                    addToRenderLayer(3, actor, layerOrderMap);
                                    continue;
                                }
                                addToRenderLayer(2, actor, layerOrderMap);
                                continue;
                            }
                            if (c.underBits != 0) {
                                addToRenderLayer(1, actor, layerOrderMap);
                            }
                            continue;
                        }
                    }
                    if (el != null) {
                        int type = el.type;
                        int color = el.color;
                        if (type != 0) {
                            // Type 18 keeps the key 19. A type with a positive player score draws
                            // at 2, a special gem at -2 and any other at 1; type 5 never takes the
                            // first two.
                            if (type != 18) key = type;
                            if (GameState.playerScores.containsKey(key)
                                    && ((Integer) GameState.playerScores.get(key)).intValue() > 0
                                    && el.type != 5) {
                                addToRenderLayer(2, el, layerOrderMap);
                            } else if (Assets.isSpecialGem(el) && el.type != 5) {
                                addToRenderLayer(-2, el, layerOrderMap);
                            } else {
                                addToRenderLayer(1, el, layerOrderMap);
                            }
                        } else {
                            // A plain gem draws at 2 when its colour has a positive pending
                            // reward. Under an active map booster on upper state 0 with under
                            // bits, its cell is filed at 3 instead.
                            int under = c.underBits;
                            if (c.upperState == 0 && (under & 3) > 0 && _mapInProgress) {
                                addToRenderLayer(3, actor, layerOrderMap);
                            } else if (GameState.pendingRewards.containsKey(color) && ((Integer) GameState.pendingRewards.get(color)).intValue() > 0) {
                                addToRenderLayer(2, el, layerOrderMap);
                            } else {
                                addToRenderLayer(1, el, layerOrderMap);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears per-level state so that setupLevel can run again. The board returns home with no
     * shake, selection, hints, queued moves, falls, matches, gems, walls or busy handles.
     */
    public final void reset() {
        clearActions();
        shakeAmount = 0f;
        velocityX = 0f;
        velocityY = 0f;

        setPosition(homeX, homeY);

        selectionSrv.selX = -1;
        selectionSrv.selY = -1;
        selectionSrv.setVisible(false);
        trapHandler.clearHints();
        highlightLayer.reset();
        activeTracker.reset();
        highlightLayer.clear();
        activeTracker.clear();

        TouchHandler handler = touchHandler;
        // Every queued move is freed back to its pool. Any busy handle those moves took is dropped
        // when particles is cleared below.
        while (handler.queue.head != null) {
            Pools.free(handler.queue.poll());
        }
        fallTable.reset2();

        Iterator<ComboTracker.Match> it = comboTracker.matches.iterator();
        while (it.hasNext()) {
            ComboTracker.Match _e = it.next();
            it.remove();
            Pools.free(_e);
        }
        shuffler.pending = null;
        CascadeTimer timer = cascadeTimer;
        timer.pending = false;
        timer.dirty = false;
        timer.locked = false;

        GridMath grid = boardState;
        Pools.get(PathCursor.class).clear();
        ((Array) grid.pending).clear();
        grid.dirty = false;
        for (int i = 0; i < MAX_ROWS; i++) {
            for (int _c = 0; _c < MAX_COLS; _c++) {
                ((Cell[][]) grid.cells)[i][_c].init();
            }
        }

        BubbleLayer layer = bubbleLayer;
        BubbleLayer.clearGroup(layer.gemGroup);
        BubbleLayer.clearGroup(layer.coralGroup);
        layer.candidates.clear();
        Pools.get(CoralPoolItem.class).clear();
        layer.pendingTypes.clear();
        layer.candidates.clear();

        WallGridActor wallGrid = walls;
        for (boolean[] row : wallGrid.horizontalWalls) {
            Arrays.fill(row, false);
        }
        for (boolean[] row : wallGrid.verticalWalls) {
            Arrays.fill(row, false);
        }

        healTimer.elapsed = 0f;
        autoSaveTimer.elapsed = 0f;

        int[] counters = PoolRegistry.activeByLane;
        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }

        PoolRegistry.activeChains.clear();
        Effects.activeEffects.clear();
        Iterator<TrailActor> trails = TrailActor.activeTrails.iterator();
        while (trails.hasNext()) {
            TrailActor trail = trails.next();
            trails.remove();
            Pools.free(trail);
        }

        // Used gem sets are emptied and returned to the free list. The identity check keeps a set
        // from being listed there twice.
        for (HashSet<Gem> set : GroupRegistry.usedSets) {
            set.clear();
            if (GroupRegistry.indexOfSame(GroupRegistry.freeSets, set) < 0) {
                GroupRegistry.freeSets.add(set);
            }
        }
        GroupRegistry.usedSets.clear();
        dimLayer.setVisible(false);
        glowLayer.clear();
        particles.clear();
        // A fresh level starts with no leftover fixed-step time.
        accumulator = 0f;
    }

    /**
     * Returns a new Array of the plain, selectable, unlocked type-0 gems, in column-major order.
     */
    public final Array getGems() {
        Array gems = new Array<>();
        for (int i = 0; i < BoardConfig.level.columns; i++) {
            for (int _c = 0; _c < BoardConfig.level.rows; _c++) {
                Gem el = getCell(i, _c).gem;
                if (el != null && el.type == 0 && isSelectable(getCell(i, _c)) && !el.isLocked()) gems.add(el);
            }
        }
        return gems;
    }

    /**
     * Starts at a random cell. The rest of the start row is scanned first, then its earlier
     * columns, then each later row and finally the earlier rows, the first ready cell winning.
     * Each row is scanned from the start column onward before wrapping to column 0. With no ready
     * cell, the random start cell is returned anyway.
     */
    public final Cell randomCell() {
        int startRow = MathUtils.random.nextInt(BoardConfig.level.rows);
        int startCol = MathUtils.random.nextInt(BoardConfig.level.columns);
        for (int i = startRow; i < BoardConfig.level.rows; i++) {
            for (int _c = startCol; _c < BoardConfig.level.columns; _c++) {
                if (getCell(_c, i).ready) return getCell(_c, i);
            }
            for (int e = 0; e < startCol; e++) {
                if (getCell(e, i).ready) return getCell(e, i);
            }
        }
        for (int i = 0; i < startRow; i++) {
            for (int _c = startCol; _c < BoardConfig.level.columns; _c++) {
                if (getCell(_c, i).ready) return getCell(_c, i);
            }
            for (int e = 0; e < startCol; e++) {
                if (getCell(e, i).ready) return getCell(e, i);
            }
        }
        return getCell(startCol, startRow);
    }

    public final Gem randomFreeGem() {
        // Reuses gemList. Returns null when no unlocked plain gem exists; otherwise any one has
        // the same chance.
        gemList.clear();
        for (int y = 0; y < BoardConfig.level.columns; y++)
            for (int x = 0; x < BoardConfig.level.rows; x++) {
                Gem el = getCell(y, x).gem;
                if (el != null && el.type == 0 && !el.isLocked()) gemList.add(el);
            }
        if (gemList.isEmpty()) {
            return null;
        }
        int random = MathUtils.random(gemList.size() - 1);
        return gemList.get(random);
    }

    public final boolean isHintVisible() {
        return dimLayer.isVisible();
    }

    public final boolean hasMatchAvailable() {
        // False while a hint is shown, while any busy handle is held, or while the slot grid is
        // unsettled or busy.
        if (!isHintVisible() && !particles.isActive()) {
            SlotGrid slots = slotGrid;
            if (slots.settled && !slots.busy) {
                MatchChecker mc = this.matchChecker;
                for (int y = 0; y < BoardConfig.level.columns; y++)
                    for (int x = 0; x < BoardConfig.level.rows; x++) {
                        // The match table is rebuilt from the cells before each scan.
                        mc.matched[y][x] = isMatchable(mc.grid.cellAt(y, x));
                    }
                boolean _has = false;

                rows:
                for (int row = 0; row < BoardConfig.level.columns; row++) {
                    int col = 0;
                    // A run continues while cells are matchable and share the first cell's colour.
                    // Three in a row along either index stops the scan.
                    while (col <= BoardConfig.level.rows - 3) {
                        if (mc.matched[row][col]) {
                            int h0 = mc.grid.cellAt(row, col).gem.color;
                            int count = 1;  // Start at 1, already have this cell
                            while (++col < BoardConfig.level.rows && mc.matched[row][col]
                                    && mc.grid.cellAt(row, col).gem.color == h0) {
                                count++;
                            }
                            if (count >= 3) {
                                _has = true;
                                break rows;
                            }
                            continue;
                        }
                        col++;
                    }
                }
                if (!_has) {
                    columns:
                    for (int col = 0; col < BoardConfig.level.rows; col++) {
                        int row = 0;
                        while (row <= BoardConfig.level.columns - 3) {
                            if (mc.matched[row][col]) {
                                int h0 = mc.grid.cellAt(row, col).gem.color;
                                int count = 1;  // Start at 1
                                while (++row < BoardConfig.level.columns && mc.matched[row][col]
                                        && mc.grid.cellAt(row, col).gem.color == h0) {
                                    count++;
                                }
                                if (count >= 3) {
                                    _has = true;
                                    break columns;
                                }
                                continue;
                            }
                            row++;
                        }
                    }
                }

                // The result is inverted: true means a settled board with no run of three
                // anywhere.
                return !_has;
            }
        }
        return false;
    }

    /**
     * Picks the gem the automatic hint points at (GameScreen.update) from the gems that can make a
     * match with one swap.
     */
    public final SwipeCellShuffler cellShuffler = new SwipeCellShuffler(this);

    /**
     * True when the board is at rest: nothing holds a busy handle (isBusy) and, as the last
     * update counted, no gem falls, slides or swaps and no cell or gem has work pending.
     */
    public final boolean isSettled() {
        return !isBusy() && slotGrid.settled && !slotGrid.busy;
    }
}
