/*
 * Clears lines of gems across the board. A SweepAction removes its origin gem when run, queues one
 * or more SweepStep line actions, and schedules the cells along those lines. Each step's settings
 * are first written into the one shared StepPool builder and then copied out by fromBuilder, so
 * the writes and the build must stay together. Each frame, a SweepStep moves its travelled
 * distance forward by its speed. It moves one cursor forward and one backward across the grid,
 * sweeps gems within reach and pushes nearby gems aside. Both classes take an id from
 * BoardGroup.getScore when built and hand it back through setScore when they finish or reset.
 */
package game.sweep;

import logic.Hook;

import com.applovin.mediation.adapters.a_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashSet;

import actions.Action2;
import app.bubble.Gem;
import app.effects3.PoolableGemRenderer;
import app.gamecore.Constants;
import app.match.resolve.GroupRegistry;
import app.scene.Cell;
import app.scene.PathCursor;
import app.assets.Assets;
import board.BoardGroup;
import config.BoardConfig;
import grid.GridMath;

/**
 * Sweep effect action (special gem destruction).
 * Creates one or more SweepStep actions in a grid pattern.
 */
public final class SweepAction extends Action2 {

    /** The origin gem (null for spawnAt variant). */
    public Gem origin;

    /** Origin X pixel position. */
    public float originX;

    /** Origin Y pixel position. */
    public float originY;

    /** Color index from the origin gem. */
    public int colorIndex;

    /** Kind index from the origin gem. */
    public int kind;

    /** Number of horizontal passes (0 = vertical only). */
    public int rowCount;

    /** Number of vertical passes (0 = horizontal only). */
    public int colCount;

    /** Acceleration step. */
    public float accel;

    /** Initial sweep speed. */
    public float speedY;

    /** Animation duration limit. */
    public float speedLimit;

    /** Set of gems already swept (avoid double-processing). */
    public HashSet<Gem> skipped;

    /** Id taken from the board on spawn and handed back once done. */
    public int timerId;

    /**
     * Creates a new SweepAction with all fields at defaults.
     */
    public SweepAction() {
        // These defaults match what reset restores and what initFull writes into the builder: a
        // speed of 1050 pixels per second of delta, no acceleration, and the sweep duration as the
        // time limit.
        this.speedLimit = Constants.SWEEP_DURATION;
        this.speedY = 1050F;
        this.accel = 0F;
        this.timerId = 0;
    }

    /**
     * Static factory — spawns a SweepAction and adds it to the board.
     *
     * @param origin  the origin gem (or null)
     * @param originX origin X pixel position
     * @param originY origin Y pixel position
     * @param rows    horizontal passes (0 = vertical only)
     * @param cols    vertical passes (0 = horizontal only)
     * @param skipped set of gems to skip (may be null)
     * @return the new SweepAction
     */
    public static SweepAction spawn(Gem origin, float originX, float originY,
                                     int rows, int cols, HashSet<Gem> skipped) {
        // Actions.action takes the instance from the libGDX pool for this class, so a reused
        // instance holds the values left by reset, not by the constructor; accel, speedY and
        // speedLimit are not set here and keep those defaults.
        SweepAction action = Actions.action(SweepAction.class);
        action.origin = origin;
        action.originX = originX;
        action.originY = originY;
        action.rowCount = rows;
        action.colCount = cols;
        action.skipped = skipped;
        // The id is held until run or reset passes it back through setScore; both check for zero,
        // so an id of 0 is never passed back.
        action.timerId = BoardGroup.getInstance().getScore();
        // The instance is returned after it is attached, so callers can still change public fields
        // such as speedY or accel; run reads them only when it executes.
        BoardGroup.getInstance().addAction(action);
        return action;
    }

    /**
     * Whether a gem can be hit by the sweep.
     *
     * @param gem the gem (may be null)
     * @return true if the gem is sweepable
     */
    public static boolean canSweep(Gem gem) {
        // The result is true only for a non-null gem that is not locked, dead or moving and is not
        // of a blocked type, and whose renderer reports an edge fraction or a visible fraction
        // below 1. A gem whose behavior is still null after ensureBehavior, or whose two fractions
        // are both at 1, is not sweepable.
        boolean result = false;
        if (gem != null && !gem.isLocked() && !gem.isDead() && !gem.isMoving()
                && !Assets.isBlockedType(gem.type)) {
            gem.ensureBehavior();
            if (gem.behavior != null) {
                gem.ensureBehavior();
                PoolableGemRenderer renderer = gem.behavior;
                if (renderer.getEdgeFraction() < 1F || renderer.getVisibleFraction() < 1F) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Spawns a sweep action at a grid column/row position.
     *
     * @param col  grid column
     * @param row  grid row
     * @param rows horizontal pass count (0 = vertical only)
     * @param cols vertical pass count (0 = horizontal only)
     * @return the new SweepAction
     */
    public static SweepAction spawnAt(int col, int row, int rows, int cols) {
        // Grid coordinates are turned into pixels. With no origin, run uses colour 7 and kind 3,
        // and with a null skipped set each step obtains its own set from GroupRegistry.
        return spawn(null, GridMath.cellX(col), GridMath.rowToY(row), rows, cols, null);
    }

    /**
     * Spawns a sweep action from a gem, choosing the pass layout from its type.
     *
     * @param tile    the tile gem
     * @param skipped set of gems to skip
     * @return the new SweepAction, or null for other types
     */
    public static SweepAction spawnFromTile(Gem tile, HashSet<Gem> skipped) {
        // The position is read before the gem is destroyed in run; retain here is paired with
        // origin.releaseRef in run.
        float tileX = tile.getX();
        float tileY = tile.getY();
        tile.retain();
        int tt = tile.type;
        SweepAction action;
        // Type 1 gives rows 1 and cols 1, so run takes its grid branch and makes one vertical and
        // one horizontal step at the origin. Type 2 (rows 1, cols 0) gives a horizontal-only step
        // and type 3 (rows 0, cols 1) a vertical-only step, because run tests rowCount == 0 first.
        if (tt == 1) {
            action = spawn(tile, tileX, tileY, 1, 1, skipped);
        } else if (tt == 2) {
            action = spawn(tile, tileX, tileY, 1, 0, skipped);
        } else if (tt == 3) {
            action = spawn(tile, tileX, tileY, 0, 1, skipped);
        } else {
            action = null;
        }
        return action;
    }

    /**
     * Spawns a sweep action for a gem at a grid column/row position.
     *
     * @param origin the origin gem
     * @param col    grid column
     * @param row    grid row
     * @param rows   horizontal pass count (0 = vertical only)
     * @param cols   vertical pass count (0 = horizontal only)
     */
    public static void spawnOn(Gem origin, int col, int row, int rows, int cols) {
        // Works like spawnAt but keeps the origin gem, so run takes its colour and type; the new
        // action is not returned.
        spawn(origin, GridMath.cellX(col), GridMath.rowToY(row), rows, cols, null);
    }

    @Override
    public final void run() {
        // Runs once per spawn. It consumes the origin, builds the step actions from the settings
        // fixed at spawn, schedules the affected cells and then returns the id.
        BoardGroup bg = BoardGroup.getInstance();

        // The origin's colour and type travel to each step as startCol and startRow, which are
        // later passed to enqueueTarget and slideTo. releaseRef pairs with the retain taken in
        // spawnFromTile.
        if (origin != null) {
            colorIndex = origin.color;
            kind = origin.type;
            origin.releaseRef();

            // A locked origin stays on the board. Any other origin gets the remove delay, is
            // destroyed and is prepared for removal.
            if (!origin.isLocked()) {
                origin.scheduleDelay(Constants.REMOVE_DELAY);
                origin.destroy();
                Assets.prepareGemRemoval(origin);
            }
        } else {
            colorIndex = 7;
            kind = 3;
        }

        // Create sweep step actions
        if (rowCount == 0) {
            // Vertical only pass
            SweepStep.StepPool.shared.initFull();
            // initFull must come first: it clears the previous step's values and gives a new
            // visited array. The start fields are written next, and initVertical derives the
            // cursor cells from startX and startY, so it has to follow them.
            SweepStep.StepPool.shared.step.startCol = colorIndex;
            SweepStep.StepPool.shared.step.startRow = kind;
            SweepStep.StepPool.shared.step.startX = a_2.c(2F, originX);
            SweepStep.StepPool.shared.step.startY = a_2.c(2F, originY);
            SweepStep.StepPool.shared.step.speedY = speedY;
            SweepStep.StepPool.shared.step.speedLimit = speedLimit;
            SweepStep.StepPool.shared.step.accel = accel;
            // Puts the forward cursor one row before the start row and the backward bound one row
            // after it (see StepPool).
            SweepStep.StepPool.shared.initVertical();
            // With no caller set, each step gets its own set from GroupRegistry. A step hands a
            // set it obtained itself to GroupRegistry.free when it finishes.
            SweepStep.StepPool.shared.step.skippedSet = skipped;
            // fromBuilder copies every value out of the shared builder at once, so the builder can
            // be refilled for the next step straight away.
            bg.addAction(SweepStep.fromBuilder(SweepStep.StepPool.shared));
        } else if (colCount == 0) {
            // Horizontal only pass
            SweepStep.StepPool.shared.initFull();
            // This branch matches the vertical one except that initHorizontal places the cursors
            // one column to either side of the start column.
            SweepStep.StepPool.shared.step.startCol = colorIndex;
            SweepStep.StepPool.shared.step.startRow = kind;
            SweepStep.StepPool.shared.step.startX = a_2.c(2F, originX);
            SweepStep.StepPool.shared.step.startY = a_2.c(2F, originY);
            SweepStep.StepPool.shared.step.speedY = speedY;
            SweepStep.StepPool.shared.step.speedLimit = speedLimit;
            SweepStep.StepPool.shared.step.accel = accel;
            SweepStep.StepPool.shared.initHorizontal();
            SweepStep.StepPool.shared.step.skippedSet = skipped;
            bg.addAction(SweepStep.fromBuilder(SweepStep.StepPool.shared));
        } else {
            // Full grid sweep
            for (int r = 0; r < rowCount; ++r) {
                // Every one of the rowCount × colCount offsets gets one vertical and one
                // horizontal step. For example, rows 2 and cols 3 give 6 offsets and 12 steps,
                // while rows 1 and cols 1 give 2 steps at the origin.
                for (int c = 0; c < colCount; ++c) {
                    // Vertical step at offset
                    SweepStep.StepPool.shared.initFull();
                    SweepStep.StepPool.shared.step.startCol = colorIndex;
                    SweepStep.StepPool.shared.step.startRow = kind;
                    // Each offset is a whole number of cells from the origin; for example, c = 2
                    // and r = 1 add two cell widths to x and one to y.
                    SweepStep.StepPool.shared.step.startX =
                            a_2.c(2F, originX)
                            + (float) c * BoardConfig.cellSize();
                    SweepStep.StepPool.shared.step.startY =
                            a_2.c(2F, originY)
                            + (float) r * BoardConfig.cellSize();
                    SweepStep.StepPool.shared.step.speedY = speedY;
                    SweepStep.StepPool.shared.step.speedLimit = speedLimit;
                    SweepStep.StepPool.shared.step.accel = accel;
                    SweepStep.StepPool.shared.initVertical();
                    SweepStep.StepPool.shared.step.skippedSet = skipped;
                    bg.addAction(SweepStep.fromBuilder(
                            SweepStep.StepPool.shared));

                    // Horizontal step at offset
                    SweepStep.StepPool.shared.initFull();
                    // The builder is reset again because the vertical step just built left
                    // vertical set to true and its cursor cells behind; this also gives the
                    // horizontal step its own visited array.
                    SweepStep.StepPool.shared.step.startCol = colorIndex;
                    SweepStep.StepPool.shared.step.startRow = kind;
                    SweepStep.StepPool.shared.step.startX =
                            a_2.c(2F, originX)
                            + (float) c * BoardConfig.cellSize();
                    SweepStep.StepPool.shared.step.startY =
                            a_2.c(2F, originY)
                            + (float) r * BoardConfig.cellSize();
                    SweepStep.StepPool.shared.step.speedY = speedY;
                    SweepStep.StepPool.shared.step.speedLimit = speedLimit;
                    SweepStep.StepPool.shared.step.accel = accel;
                    SweepStep.StepPool.shared.initHorizontal();
                    SweepStep.StepPool.shared.step.skippedSet = skipped;
                    bg.addAction(SweepStep.fromBuilder(
                            SweepStep.StepPool.shared));
                }
            }
        }

        // Notify the board cells along the sweep lines
        int centerCol = GridMath.xToCol(
                Math.round(originX) + BoardConfig.cellSize() / 2.0F);
        // Half a cell is added to the rounded origin so the cell lookup uses the midpoint of the
        // origin's cell rather than its edge.
        int centerRow = GridMath.yToRow(
                Math.round(originY) + BoardConfig.cellSize() / 2.0F);

        // Only the origin cell gets scheduleDelay, and only when it lies on the board.
        if (bg.isInBounds(centerCol, centerRow)) {
            bg.getCell(centerCol, centerRow).scheduleDelay(speedLimit);
        }

        // dr runs from 1 to one less than the larger board dimension, scheduling cells dr steps
        // out on both sides. For example, on a board 9 rows by 11 columns, dr takes the values 1
        // to 10. Cells off the board are skipped by isInBounds.
        int radius = 1;
        for (int dr = radius;
             dr < Math.max(BoardConfig.level.rows, BoardConfig.level.columns);
             ++dr) {
            // Each of the rowCount horizontal lines, starting at the centre row and going down by
            // c, has its left and right cells scheduled with false.
            for (int c = 0; c < rowCount; ++c) {
                if (bg.isInBounds(centerCol + dr, centerRow + c)) {
                    bg.getCell(centerCol + dr, centerRow + c)
                            .schedule(speedLimit, false);
                }
                if (bg.isInBounds(centerCol - dr, centerRow + c)) {
                    bg.getCell(centerCol - dr, centerRow + c)
                            .schedule(speedLimit, false);
                }
            }
            // Each of the colCount vertical lines, starting at the centre column, has its upper
            // and lower cells scheduled with true.
            for (int c = 0; c < colCount; ++c) {
                if (bg.isInBounds(centerCol + c, centerRow + dr)) {
                    bg.getCell(centerCol + c, centerRow + dr)
                            .schedule(speedLimit, true);
                }
                if (bg.isInBounds(centerCol + c, centerRow - dr)) {
                    bg.getCell(centerCol + c, centerRow - dr)
                            .schedule(speedLimit, true);
                }
            }
        }

        // The id is zeroed after it is handed back, so a later reset does not hand it back a
        // second time.
        if (timerId != 0) {
            BoardGroup.getInstance().setScore(timerId);
            timerId = 0;
        }
    }

    @Override
    public final void reset() {
        // Row and column counts, origin position and skipped set are not cleared, because spawn
        // overwrites all of them. If run never executed, the held id is handed back here.
        super.reset();
        origin = null;
        kind = 0;
        colorIndex = 0;
        accel = 0F;
        speedLimit = Constants.SWEEP_DURATION;
        speedY = 1050F;
        if (timerId != 0) {
            BoardGroup.getInstance().setScore(timerId);
            timerId = 0;
        }
    }

    /* ================================================================ */
    /* Inner SweepStep action                                           */
    /* ================================================================ */

    /**
     * Inner action class that performs a single sweep line.
     * Either sweeps vertically (row by row) or horizontally (column by column).
     */
    public static final class SweepStep extends Action {
        /**
         * Holds the origin's colour index, not a column; it is passed to enqueueTarget and
         * slideTo.
         */
        public int startCol;
        /**
         * Holds the origin's kind, not a row; it is used together with startCol.
         */
        public int startRow;
        /**
         * Distance travelled in pixels. It grows by speedY × delta each frame and is the reach
         * limit given to sweepCell.
         */
        public float elapsedX;
        /**
         * Seconds acted so far. Once the line has left the board, the step ends when this reaches
         * speedLimit.
         */
        public float elapsed;
        /**
         * Current speed. Each frame it rises by accel × delta, after the distance has been
         * advanced with the old speed.
         */
        public float speedY;
        public float speedLimit;
        public float accel;
        /**
         * Pixel origin of the line. sweepCell measures each gem's distance from it along the sweep
         * axis.
         */
        public float startX;
        public float startY;
        /**
         * Backward cursor cell. It moves the opposite way to curCol and curRow, one cell for each
         * forward step.
         */
        public int boundX;
        public int boundY;
        /**
         * Forward cursor cell. It starts one cell before the start cell and moves by at most one
         * cell per frame.
         */
        public int curCol;
        public int curRow;
        public boolean finished;
        public boolean vertical;
        /**
         * Indexed by row for vertical steps and by column for horizontal ones. A true entry marks
         * a line cell the cursors found closed or swept, and sweepCell then skips that cell.
         */
        public boolean[] visited;
        /**
         * Gems this step must not sweep. Fixed gems are added after they are hit, so later frames
         * and steps that share the set pass over them.
         */
        public HashSet<Gem> skippedSet;
        /**
         * True only when fromBuilder took the set from GroupRegistry; only then is the set freed
         * when the step finishes.
         */
        private boolean ownsSkippedSet;
        /**
         * Path cursors that walk the cells reached from the forward cell and from the backward
         * cell.
         */
        public PathCursor rangeX;
        public PathCursor rangeY;
        /**
         * Id taken from the board when the step is built. It is handed back on finish or reset and
         * zeroed so it is not handed back twice.
         */
        public int sweepTimerId;

        /**
         * Creates a SweepStep from a StepPool builder.
         */
        public static SweepStep fromBuilder(StepPool pool) {
            // The instance is pooled, so rangeX and rangeY can survive from an earlier use and are
            // only created when null.
            SweepStep action = Actions.action(SweepStep.class);

            action.startCol = pool.step.startCol;
            action.startRow = pool.step.startRow;
            action.vertical = pool.step.vertical;
            action.boundX = pool.step.boundX;
            action.boundY = pool.step.boundY;
            action.curCol = pool.step.curCol;
            action.curRow = pool.step.curRow;
            action.startX = pool.step.startX;
            action.startY = pool.step.startY;
            // The array is shared by reference with the builder; initFull makes a new one before
            // each build, so no two steps share it.
            action.visited = pool.step.visited;

            // Ownership is decided before the null set is replaced; a caller's set is used as
            // given and is never freed here.
            action.ownsSkippedSet = pool.step.skippedSet == null;
            action.skippedSet = pool.step.skippedSet != null
                    ? pool.step.skippedSet : GroupRegistry.obtain();
            action.speedY = pool.step.speedY;
            action.speedLimit = pool.step.speedLimit;
            action.accel = pool.step.accel;

            if (action.rangeX == null) {
                action.rangeX = new PathCursor();
            }
            if (action.rangeY == null) {
                action.rangeY = new PathCursor();
            }

            // Direction codes 1 and 2 are used for vertical steps and 3 and 4 for horizontal
            // steps; they are handed to PathCursor as they stand.
            int dir = action.vertical ? 1 : 3;
            action.rangeX.column = action.curCol;
            action.rangeX.row = action.curRow;
            action.rangeX.direction = dir;
            action.rangeX.blocker = null;

            // The backward cursor starts at the start cell itself, worked out from the pixel
            // origin, while rangeX starts at the forward cell.
            int crossRow = GridMath.yToRow(
                    action.startY);
            int crossCol = GridMath.xToCol(
                    action.startX);
            dir = action.vertical ? 2 : 4;
            action.rangeY.column = crossCol;
            action.rangeY.row = crossRow;
            action.rangeY.direction = dir;
            action.rangeY.blocker = null;

            // If the step is freed before it finishes, reset hands this id back instead.
            action.sweepTimerId = BoardGroup.getInstance().getScore();

            return action;
        }

        @Override
        public final boolean act(float delta) {
            // After finishing, every later call returns true at once.
            if (finished) {
                return true;
            }

            // Distance advances with the speed before acceleration. For example, speed 1050, accel
            // 500 and delta 0.02 add 21 pixels, then the speed becomes 1060.
            float travelled = elapsedX;
            float speed = speedY;
            elapsedX = speed * delta + travelled;
            speedY = accel * delta + speed;
            BoardGroup bg = (BoardGroup) getActor();
            int i = 0;

            // The vertical branch runs while the leading edge (start plus distance minus half a
            // cell) is still above the board height, or while the a_2.c term on the backward side
            // is above zero.
            if (vertical
                    && (startY + elapsedX - BoardConfig.cellSize() / 2.0F
                            < BoardConfig.cellSize() * BoardConfig.level.rows
                    || a_2.c(2F, startY - elapsedX) > 0F)) {
                int newRow = GridMath.yToRow(
                        startY + elapsedX - BoardConfig.cellSize() / 2.0F);
                // Only one row is taken per frame even if newRow jumped several rows, so a fast
                // line catches up over later frames.
                if (newRow > curRow) {
                    ++curRow;
                    --boundY;
                    if (bg.isInBounds(curCol, curRow)) {
                        // Push neighbors
                        Cell centerCell = bg.getCell(
                                curCol, curRow);
                        // Neighbours in the same row are pushed away from the line: the adjacent
                        // left and right cells with force 90, and the cells two away with force
                        // 50.
                        pushAway(centerCell,
                                centerCell.getLeftNeighbor(), 90F);
                        pushAway(centerCell,
                                centerCell.getLeftNeighbor() != null
                                        ? centerCell.getLeftNeighbor()
                                            .getLeftNeighbor()
                                        : null,
                                50F);
                        pushAway(centerCell,
                                centerCell.getRightNeighbor(), 90F);
                        pushAway(centerCell,
                                centerCell.getRightNeighbor() != null
                                        ? centerCell.getRightNeighbor()
                                            .getRightNeighbor()
                                        : null,
                                50F);

                        // Each cell the cursor reaches is flushed and gets a target queued. A
                        // closed cell counts as consumed, and an open cell with a sweepable gem
                        // has that gem swept. The result goes into visited by row so sweepCell
                        // does not sweep that cell again.
                        while (rangeX.isPathClear(curCol, curRow)) {
                            Cell c = rangeX.stepToNextTile(
                                    curCol, curRow);
                            c.flushPending();
                            boolean consumed = !Assets.isOpenCell(c);
                            Gem occ = bg.getGemAt(
                                    c.column, c.row);
                            if (!consumed && SweepAction.canSweep(occ)) {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                                sweepTile(occ);
                                consumed = true;
                            } else {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                            }
                            visited[c.row] = consumed;
                        }
                    }
                    // The backward side is skipped while it shares the forward cell, which is the
                    // case on the first advance from the start row.
                    if (curRow != boundY
                            && bg.isInBounds(boundX, boundY)) {
                        Cell cell = bg.getCell(boundX, boundY);
                        pushAway(cell, cell.getLeftNeighbor(), 90F);
                        pushAway(cell,
                                cell.getLeftNeighbor() != null
                                        ? cell.getLeftNeighbor()
                                            .getLeftNeighbor()
                                        : null,
                                50F);
                        pushAway(cell, cell.getRightNeighbor(), 90F);
                        pushAway(cell,
                                cell.getRightNeighbor() != null
                                        ? cell.getRightNeighbor()
                                            .getRightNeighbor()
                                        : null,
                                50F);

                        while (rangeY.isPathClear(boundX, boundY)) {
                            Cell c = rangeY.stepToNextTile(
                                    boundX, boundY);
                            c.flushPending();
                            boolean consumed = !Assets.isOpenCell(c);
                            Gem occ = bg.getGemAt(
                                    c.column, c.row);
                            if (!consumed && SweepAction.canSweep(occ)) {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                                sweepTile(occ);
                                consumed = true;
                            } else {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                            }
                            visited[c.row] = consumed;
                        }
                    }
                }

                // Every frame, each row from 0 to rows + 2 in the current column is offered to
                // sweepCell; rows past the board skip the cell test there.
                for (; i < BoardConfig.level.rows + 3; ++i) {
                    sweepCell(elapsedX, curCol, i);
                }
            } else if (!vertical
                    && (curCol < BoardConfig.level.columns || boundX >= 0)) {
                // Unlike the vertical branch, this branch uses the raw startX + elapsedX with no
                // half-cell offset.
                int nextCol = GridMath.xToCol(
                        startX + elapsedX);
                if (nextCol > curCol) {
                    ++curCol;
                    --boundX;
                    if (bg.isInBounds(curCol, curRow)) {
                        // Push neighbors
                        Cell centerCell = bg.getCell(
                                curCol, curRow);
                        // The forward cell pushes its top and bottom neighbours with force 90 and
                        // the cell two below with force 50.
                        pushAway(centerCell,
                                centerCell.getTopNeighbor(), 90F);
                        pushAway(centerCell,
                                centerCell.getBottomNeighbor(), 90F);
                        pushAway(centerCell,
                                centerCell.getBottomNeighbor() != null
                                        ? centerCell.getBottomNeighbor()
                                            .getBottomNeighbor()
                                        : null,
                                50F);

                        while (rangeX.isPathClear(curCol, curRow)) {
                            Cell c = rangeX.stepToNextTile(
                                    curCol, curRow);
                            c.flushPending();
                            boolean consumed = !Assets.isOpenCell(c);
                            Gem occ = bg.getGemAt(
                                    c.column, c.row);
                            if (!consumed && SweepAction.canSweep(occ)) {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                                sweepTile(occ);
                                consumed = true;
                            } else {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                            }
                            // For horizontal steps, visited is indexed by column.
                            visited[c.column] = consumed;
                        }
                    }
                    if (curCol != boundX
                            && bg.isInBounds(boundX, boundY)) {
                        Cell cell = bg.getCell(boundX, boundY);
                        // The backward cell pushes the cell two above and the cell two below with
                        // force 50, and its bottom neighbour with force 90.
                        pushAway(cell,
                                cell.getTopNeighbor() != null
                                        ? cell.getTopNeighbor()
                                            .getTopNeighbor()
                                        : null,
                                50F);
                        pushAway(cell, cell.getBottomNeighbor(), 90F);
                        pushAway(cell,
                                cell.getBottomNeighbor() != null
                                        ? cell.getBottomNeighbor()
                                            .getBottomNeighbor()
                                        : null,
                                50F);

                        while (rangeY.isPathClear(boundX, boundY)) {
                            Cell c = rangeY.stepToNextTile(
                                    boundX, boundY);
                            c.flushPending();
                            boolean consumed = !Assets.isOpenCell(c);
                            Gem occ = bg.getGemAt(
                                    c.column, c.row);
                            if (!consumed && SweepAction.canSweep(occ)) {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                                sweepTile(occ);
                                consumed = true;
                            } else {
                                c.enqueueTarget(0F,
                                        startCol, startRow);
                            }
                            visited[c.column] = consumed;
                        }
                    }
                }

                // For i from 0 to columns inclusive, the cells i to the left of curCol and i to
                // the right of boundX in the current row are offered to sweepCell. For example,
                // curCol 6 and boundX 2 with i = 1 give columns 5 and 3; columns off the board are
                // rejected there.
                for (; i <= BoardConfig.level.columns; ++i) {
                    sweepCell(elapsedX, curCol - i, curRow);
                    sweepCell(elapsedX, boundX + i, curRow);
                }
            } else if (elapsed < speedLimit) {
                if (vertical) {
                    for (; i < BoardConfig.level.rows + 3; ++i) {
                        sweepCell(elapsedX, curCol, i);
                    }
                } else {
                    // Covers only the columns between the start and the forward cursor, on both
                    // sides.
                    for (; i <= curCol - GridMath.xToCol(startX); ++i) {
                        sweepCell(elapsedX, curCol - i, curRow);
                        sweepCell(elapsedX, boundX + i, curRow);
                    }
                }
            } else {
                // Runs once: the set is freed only when the step obtained it itself, and the id is
                // passed back only if it is non-zero.
                if (ownsSkippedSet) {
                    GroupRegistry.free(skippedSet);
                }

                if (sweepTimerId != 0) {
                    BoardGroup.getInstance().setScore(sweepTimerId);
                    sweepTimerId = 0;
                }
                finished = true;
            }

            // Time is counted after the branch, so on the first frame elapsed is still 0 when
            // compared with speedLimit.
            elapsed = elapsed + delta;
            return finished;
        }

        /**
         * Any running tween is cancelled first. The gem is destroyed unless it is type 4 or fixed.
         * A gem that cannot slide gets moveAction(20), while one that can slides using the step's
         * colour and kind. A fixed gem is added to skippedSet so later passes leave it alone.
         */
        public final void sweepTile(Gem tile) {
            Hook tw = tile.tween;
            if (tw != null) {
                tw.cancel();
            }
            if (tile.type != 4
                    && !Assets.isFixed(tile)) {
                tile.destroy();
            }
            if (!Assets.canSlide(tile)) {
                tile.moveAction(20);
            } else {
                tile.slideTo(0F,
                        startCol, startRow);
            }
            if (Assets.isFixed(tile)) {
                skippedSet.add(tile);
            }
        }

        public final void sweepCell(float limit, int col, int row) {
            BoardGroup bg = (BoardGroup) getActor();
            // The row test short-circuits, so getCell is never called for rows at or past the
            // board's row count.
            if (col >= 0 && row >= 0 && col < BoardConfig.level.columns
                    && (row >= BoardConfig.level.rows
                            || Assets.isOpenCell(bg.getCell(col, row)))) {
                Gem tile = bg.getGemAt(col, row);
                // A gem qualifies if it is active or below its minLimit, is not in the skipped
                // set, and has its top below 800 minus the board actor's y.
                if (tile != null
                        && (tile.active || tile.getY() < tile.minLimit)
                        && (skippedSet == null
                                || !skippedSet.contains(tile))
                        && tile.getTop() < 800 - getActor().getY()) {
                    boolean canSweepTile = false;

                    if (SweepAction.canSweep(tile)) {
                        canSweepTile = true;
                    }

                    if (canSweepTile) {
                        // The closed-cell and visited checks apply only on the board; rows past
                        // the end go straight to the distance test.
                        if (bg.isInBounds(col, row)) {
                            if (!Assets.isOpenCell(bg.getCell(col, row))) {
                                canSweepTile = false;
                            } else if (vertical && visited[row]) {
                                canSweepTile = false;
                            } else if (!vertical && visited[col]) {
                                canSweepTile = false;
                            }
                        }

                        // The distance along the sweep axis must be below the travelled limit. For
                        // example, startY 200 and limit 150 sweep a gem at grid y 320 (120 < 150)
                        // but not one at 400 (200).
                        if (canSweepTile
                                && ((vertical
                                        && Math.abs(tile.getGridY() - startY)
                                                < limit)
                                        || (!vertical
                                                && Math.abs(
                                                        tile.getGridX() - startX)
                                                < limit))) {
                            sweepTile(tile);
                        }
                    }
                }
            }
        }

        /**
         * A movable gem in an open target cell is pushed away from the source along the direction
         * between them, by force pixels added to its offsets. It uses the same fraction test as
         * canSweep. A zero distance is skipped to avoid dividing by zero. For example, a gem 60
         * pixels to the right with force 90 gains offsetX 90.
         */
        public final void pushAway(Cell source, Cell target, float force) {
            if (target != null) {
                Cell cell = target;
                if (Assets.isOpenCell(cell)
                        && cell.gem != null && cell.gem.canMove()) {
                    Gem tile = cell.gem;
                    boolean canPush = false;

                    tile.ensureBehavior();
                    PoolableGemRenderer renderer = tile.behavior;
                    if (renderer.getEdgeFraction() < 1F) {
                        canPush = true;
                    } else if (renderer.getVisibleFraction() < 1F) {
                        canPush = true;
                    }

                    if (canPush) {
                        float tx = tile.getX();
                        float ty = tile.getY();
                        float sx = source.getX();
                        float dx = tx - sx;
                        float ddx = tx - source.getX();
                        float ddy = ty - source.getY();
                        float dist = (float) Math.sqrt(
                                (double) (ddx * dx
                                        + (ty - source.getY()) * ddy));
                        if (dist > 0F) {
                            tile.offsetX += (tx - source.getX()) / dist * force;
                            tile.offsetY += (ty - source.getY()) / dist * force;
                        }
                    }
                }
            }
        }

        @Override
        public final void reset() {
            // Cursor cells, start position, visited array and skippedSet are not cleared here,
            // because fromBuilder overwrites them all. A held id is handed back if the step never
            // finished.
            super.reset();
            startCol = 0;
            startRow = 0;
            accel = 0F;
            vertical = false;
            speedY = 1050F;
            speedLimit = Constants.SWEEP_DURATION;
            if (sweepTimerId != 0) {
                BoardGroup.getInstance().setScore(sweepTimerId);
                sweepTimerId = 0;
            }
        }

        @Override
        public final void restart() {
            // libGDX Action.reset calls restart, so pooled reuse also clears time, the finished
            // flag and visited; visited must already be set when this runs.
            super.restart();
            elapsed = 0F;
            elapsedX = 0F;
            finished = false;
            for (int i = 0; i < visited.length; ++i) {
                visited[i] = false;
            }
        }

        /**
         * Shared builder holding the settings for the next SweepStep.
         */
        public static final class StepPool {
            /**
             * One builder shared by every caller. Its fields must be written and then passed to
             * fromBuilder before anyone else writes to it.
             */
            public static StepPool shared;
            public SweepStep step;

            static {
                shared = new StepPool();
            }

            public StepPool() {
                // This step is a template that is never attached to an actor; fromBuilder copies
                // values out of it.
                step = new SweepStep();
                initFull();
            }

            /**
             * Resets the builder to its defaults.
             */
            public final void initFull() {
                // Start values are zeroed. The cursor cells are derived from the zero start, and
                // the visited array, of length 11 (the larger of 11 and 9), is made new on every
                // call.
                step.startCol = 0;
                step.startRow = 0;
                step.startX = 0F;
                step.startY = 0F;
                step.vertical = false;
                step.boundX = GridMath.xToCol(
                        0F) + 1;
                step.boundY = GridMath.yToRow(
                        step.startY);
                step.curCol = GridMath.xToCol(
                        step.startX) - 1;
                step.curRow = GridMath.yToRow(
                        step.startY);
                step.visited = new boolean[Math.max(11, 9)];
                step.accel = 0F;
                step.speedY = 1050F;
                step.speedLimit = Constants.SWEEP_DURATION;
                step.skippedSet = null;
                // Cursors are kept once made, because fromBuilder does not copy them.
                if (step.rangeX == null) {
                    step.rangeX = new PathCursor();
                }
                if (step.rangeY == null) {
                    step.rangeY = new PathCursor();
                }
            }

            /**
             * Horizontal-only re-initialization.
             */
            public final void initHorizontal() {
                // For example, start column 4 gives curCol 3 and boundX 5. On the first advance
                // both become 4, so the backward side is skipped, and on the next advance they
                // become 5 and 3.
                step.vertical = false;
                step.boundX = GridMath.xToCol(
                        step.startX) + 1;
                step.boundY = GridMath.yToRow(
                        step.startY);
                step.curCol = GridMath.xToCol(
                        step.startX) - 1;
                step.curRow = GridMath.yToRow(
                        step.startY);
            }

            /**
             * Vertical-only re-initialization.
             */
            public final void initVertical() {
                // Uses the same layout on rows: curRow is one before the start row and boundY one
                // after it, and both meet at the start row on the first advance.
                step.vertical = true;
                step.boundX = GridMath.xToCol(
                        step.startX);
                step.boundY = GridMath.yToRow(
                        step.startY) + 1;
                step.curCol = GridMath.xToCol(
                        step.startX);
                step.curRow = GridMath.yToRow(
                        step.startY) - 1;
            }
        }
    }
}
