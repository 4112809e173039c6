/*
 * Runs once per board update as a single pass. It marks which cells can match, scans every column
 * and row for runs of three or more, and links runs that share a cell through a small union-find
 * over run ids. It then builds and resolves one GemGroup per linked set, and finally clears the
 * landing records and moved marks. The arrays are fields reused across calls and rebuilt at the
 * start of each, so the pass is not reentrant.
 */
package app.match.resolve;

import app.assets.Assets;
import app.bubble.Gem;
import app.scene.Cell;
import board.BoardGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import config.BoardConfig;
import grid.GridMath;
import logic.ComboTracker;

/**
 * Finds the runs of three or more same-coloured gems that have come to rest and hands each group
 * of them to a resolver. The board calls it once per update, after its run marking: removeGlow on
 * ordinary boards, applyGlow on bonus-mode boards, where cleared gems also play the bonus pop.
 *
 * <p>Runs that share a gem form one group. A lone run of three clears plainly; a longer run or two
 * crossing runs go to LineMatchResolver, which picks the special gem from the group's extent (4 in
 * a line: line gem 2/3, L or T: bomb 1/9, 5 in a line: 4); three or more runs tied together go to
 * GridMatchResolver, which makes one special per crossing and per long run.
 */
public final class MatchChecker {
    /**
     * Gem flags that keep a gem out of a run: 1 swapping, 4 falling, 8 removed, 32 sliding,
     * 128 pooled.
     */
    private static final int BUSY_FLAGS = 1 | 4 | 8 | 32 | 128;
    /**
     * Flag of a gem the player has just moved; the owner of the swap sets it.
     */
    public static final int MOVED_FLAG = 256;

    public final GridMath grid;
    /**
     * matched[column][row]: the cell's gem may take part in a run now.
     */
    public final boolean[][] matched = new boolean[9][11];
    /**
     * Run id per cell along each axis, -1 for none, and each run's group.
     */
    private final int[][] rowRun = new int[9][11];
    private final int[][] columnRun = new int[9][11];
    /**
     * Each run is {kind, x, y, length}, and its index here is the run id stored in rowRun and
     * columnRun.
     */
    private final Array<int[]> runs = new Array<>();
    /**
     * Union-find parents: runGroup.get(i) == i marks a root. join points the larger root at the
     * smaller, so a set's root is its lowest run id.
     */
    private final Array<Integer> runGroup = new Array<>();

    public MatchChecker(GridMath grid) {
        this.grid = grid;
    }

    /**
     * Resolves the runs at rest, with the bonus pop.
     */
    public void applyGlow() {
        resolveRuns(true);
    }

    /**
     * Resolves the runs at rest.
     */
    public void removeGlow() {
        resolveRuns(false);
    }

    private void resolveRuns(boolean bonus) {
        BoardConfig level = BoardConfig.level;
        int columns = level.columns;
        int rows = level.rows;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                Cell cell = grid.cellAt(x, y);
                Gem gem = cell.gem;
                // A cell counts only if every test passes. A gem that is swapping, falling,
                // removed, sliding, pooled or tweening is left out this update and can join a run
                // on a later one.
                matched[x][y] = gem != null && BoardGroup.isMatchable(cell) && Assets.isColored(gem)
                        && !gem.hasFlag(BUSY_FLAGS) && gem.tween == null && gem.canBeMatched();
                // Cleared on each pass so that run ids from the last call do not leak into this
                // one.
                rowRun[x][y] = -1;
                columnRun[x][y] = -1;
            }
        }
        runs.clear();
        runGroup.clear();
        // Runs along the second index (kind 0) and along the first (kind 1): {kind, x, y, length}.
        for (int x = 0; x < columns; x++) {
            int y = 0;
            while (y < rows) {
                // Kind 0 steps dy = 1 along the second index; kind 1 steps dx = 1 along the first.
                int length = runLength(x, y, 0, 1);
                if (length >= 3) {
                    addRun(0, x, y, length);
                }
                // Skipping past the whole run, or at least one cell, finds each run once from its
                // start. For colours A A A B in a column, the scan finds length 3 at y = 0 and
                // resumes at y = 3.
                y += Math.max(1, length);
            }
        }
        for (int y = 0; y < rows; y++) {
            int x = 0;
            while (x < columns) {
                int length = runLength(x, y, 1, 0);
                if (length >= 3) {
                    addRun(1, x, y, length);
                }
                x += Math.max(1, length);
            }
        }
        // Even with no runs, the pass still releases the landing records and moved marks.
        if (runs.size == 0) {
            releaseLanded();
            return;
        }
        // Runs crossing in a cell share a group.
        for (int i = 0; i < runs.size; i++) {
            // Every run starts as its own root.
            runGroup.add(i);
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // A cell on both a kind-0 run and a kind-1 run is a crossing. Two runs of the same
                // kind never share a cell, because the scan skips past each run.
                if (rowRun[x][y] >= 0 && columnRun[x][y] >= 0) {
                    join(rowRun[x][y], columnRun[x][y]);
                }
            }
        }
        BoardGroup board = grid.game;
        for (int root = 0; root < runs.size; root++) {
            // Only roots build groups, so each linked set is resolved once, starting from its
            // lowest-id run.
            if (find(root) != root) {
                continue;
            }
            int count = 0;
            int[] first = null;
            // count is the number of runs in the set, and first is its lowest-id run, so first[3]
            // is that run's length.
            for (int i = 0; i < runs.size; i++) {
                if (find(i) == root) {
                    count++;
                    if (first == null) {
                        first = runs.get(i);
                    }
                }
            }
            GemGroup group;
            // A lone run of exactly three, one longer run, and two linked runs all come from the
            // line resolver's pool; only the lone three later takes resolveInstant. Three or more
            // linked runs go to the grid resolver. Example: a single run of 4 has count 1 and
            // length 4, so it takes the second branch and is resolved with resolve.
            if (count == 1 && first[3] == 3) {
                group = LineMatchResolver.POOL.obtain();
            } else if (count <= 2) {
                group = LineMatchResolver.POOL.obtain();
            } else {
                group = GridMatchResolver.POOL.obtain();
            }
            // The group is filled before bonusFx is set and before it resolves, since resolving
            // works on its gems and holders.
            fill(group, root, board);
            group.bonusFx = bonus;
            if (count == 1 && first[3] == 3) {
                group.resolveInstant();
            } else {
                group.resolve();
            }
            // Raised once per group, so one update with two separate groups adds two. cascadeHits
            // grows only for groups with no moved gem.
            Assets.pendingMatches++;
            if (!group.preferHorizontal) {
                Assets.cascadeHits++;
            }
            board.cascadeTimer.pending = true;
            board.cascadeTimer.dirty = true;
            // The group goes back to its pool within this same pass.
            group.recycle();
        }
        releaseLanded();
    }

    /**
     * Length of the same-coloured run of matchable gems from (x, y) in direction (dx, dy).
     */
    private int runLength(int x, int y, int dx, int dy) {
        // A matched cell always has a gem, so the colour is read only after this test. Further
        // cells are tested in the loop.
        if (!matched[x][y]) {
            return 0;
        }
        int color = grid.cellAt(x, y).gem.color;
        int length = 1;
        int cx = x + dx;
        int cy = y + dy;
        // Only the upper bounds are checked, since dx and dy are never negative.
        while (cx < BoardConfig.level.columns && cy < BoardConfig.level.rows && matched[cx][cy]
                && grid.cellAt(cx, cy).gem.color == color) {
            length++;
            cx += dx;
            cy += dy;
        }
        return length;
    }

    private void addRun(int kind, int x, int y, int length) {
        int id = runs.size;
        runs.add(new int[]{kind, x, y, length});
        for (int i = 0; i < length; i++) {
            if (kind == 0) {
                // rowRun records kind-0 runs (along y) and columnRun kind-1 runs (along x), one
                // run id per cell per axis.
                rowRun[x][y + i] = id;
            } else {
                columnRun[x + i][y] = id;
            }
        }
    }

    private int find(int run) {
        // Walks parent links up to the root without compressing them.
        while (runGroup.get(run) != run) {
            run = runGroup.get(run);
        }
        return run;
    }

    private void join(int a, int b) {
        int rootA = find(a);
        int rootB = find(b);
        if (rootA != rootB) {
            // Pointing the larger root at the smaller keeps the lowest id as the root.
            runGroup.set(Math.max(rootA, rootB), Math.min(rootA, rootB));
        }
    }

    /**
     * Puts the gems of every run of the group in it and picks the holders: the moved gems first,
     * then the gem that landed most recently; the anchors are the first cells of a run on each
     * axis.
     */
    private void fill(GemGroup group, int root, BoardGroup board) {
        ComboTracker landed = board.comboTracker;
        Gem freshest = null;
        boolean freshestLanded = false;
        for (int i = 0; i < runs.size; i++) {
            if (find(i) != root) {
                continue;
            }
            int[] run = runs.get(i);
            int kind = run[0];
            int x = run[1];
            int y = run[2];
            Gem start = grid.cellAt(x, y).gem;
            // Only the first run of each kind met in id order sets that kind's anchor.
            if (kind == 0 && group.horizontalAnchor == null) {
                group.horizontalAnchor = start;
            } else if (kind == 1 && group.verticalAnchor == null) {
                group.verticalAnchor = start;
            }
            for (int j = 0; j < run[3]; j++) {
                Gem gem = kind == 0 ? grid.cellAt(x, y + j).gem : grid.cellAt(x + j, y).gem;
                group.add(gem);
                // primary is the first moved gem met and secondary the first different moved gem
                // after it; any further moved gems are ignored.
                if (gem.hasFlag(MOVED_FLAG)) {
                    if (group.primary == null) {
                        group.primary = gem;
                    } else if (group.secondary == null && group.primary != gem) {
                        group.secondary = gem;
                    }
                }
                boolean isLanded = landed.contains(gem);
                // A landed gem beats any gem that has not landed; among gems with the same landed
                // state, the smaller elapsed wins. Example: a landed gem with elapsed 0.3 beats an
                // unlanded one with elapsed 0.1.
                if (freshest == null || isLanded && !freshestLanded
                        || isLanded == freshestLanded && gem.elapsed < freshest.elapsed) {
                    freshest = gem;
                    freshestLanded = isLanded;
                }
            }
        }
        group.tertiary = freshest;
        // True exactly when the group holds a moved gem, so a group without one counts as a
        // cascade in resolveRuns.
        group.preferHorizontal = group.primary != null;
    }

    /**
     * Lets go of the landing records and of the moved marks of gems at rest: a move is judged on
     * the update after it ends.
     */
    private void releaseLanded() {
        ComboTracker tracker = grid.game.comboTracker;
        for (int i = 0; i < tracker.matches.size(); i++) {
            ComboTracker.Match match = tracker.matches.get(i);
            if (match.gem != null) {
                // Each recorded gem loses flag 64 before its record goes back to the pool and the
                // list is emptied.
                match.gem.clearFlags(64);
            }
            // The record returns to its type's pool and must not be read after this.
            Pools.free(match);
        }
        tracker.matches.clear();
        for (int x = 0; x < BoardConfig.level.columns; x++) {
            for (int y = 0; y < BoardConfig.level.rows; y++) {
                Gem gem = grid.cellAt(x, y).gem;
                // A moved gem that is still busy or tweening keeps its mark, so its move is judged
                // on a later update once it is at rest.
                if (gem != null && gem.hasFlag(MOVED_FLAG) && !gem.hasFlag(BUSY_FLAGS) && gem.tween == null) {
                    gem.clearFlags(MOVED_FLAG);
                }
            }
        }
    }
}
