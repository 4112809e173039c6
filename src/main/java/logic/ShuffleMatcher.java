/*
 * A shuffle fills pool and candidate, may mark cells locked, then calls apply, which repeats
 * tryArrange. Each try lays the shuffled pool over the candidate cells in column-major order into
 * arrangement and rerolls locked gems that sit in a run. It then judges the result through the
 * shared CellShuffler, whose gemAt falls back to the live board wherever arrangement is null. Only
 * an accepted try writes gems to cells. arrangement is emptied after every try, so it holds
 * nothing between calls.
 */
package logic;

import app.bubble.Gem;
import app.scene.Cell;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import config.BoardConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Deals gems out over the board's cells for a new level or a shuffle. pool holds the gems to
 * deal, candidate[column][row] marks the cells they may go to, and arrangement is the deal being
 * tried; locked marks cells whose gem stays but whose colour may be rolled again. A deal is
 * accepted when it holds no ready run of three (and, when asked, allows a match-making swap).
 */
public final class ShuffleMatcher {
    /**
     * This bound makes apply end even when no deal can be accepted; apply then returns false with
     * the pool emptied.
     */
    private static final int ATTEMPTS = 1000;

    public final CellShuffler shuffler;
    public final boolean[][] locked = new boolean[9][11];
    public final boolean[][] candidate = new boolean[9][11];
    public final ArrayList<Gem> pool = new ArrayList<>();
    /**
     * The table is filled only during tryArrange. A null entry means the cell's current gem
     * counts.
     */
    public final Gem[][] arrangement = new Gem[9][11];

    public ShuffleMatcher(CellShuffler shuffler) {
        this.shuffler = shuffler;
    }

    /**
     * Whether the arrangement already lines up three gems of one colour somewhere, that is, a
     * match the board would make by itself without any move.
     */
    public boolean hasPossibleMove() {
        int columns = BoardConfig.level.columns;
        int rows = BoardConfig.level.rows;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // Checking only runs that start at each cell, going right and up, still covers
                // every run of three.
                if (runThrough(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the gem dealt to (x, y) starts a run of three to the right or upwards.
     */
    private boolean runThrough(int x, int y) {
        int color = colorAt(x, y);
        if (color < 0) {
            return false;
        }
        // For example, colour 2 at x, x+1 and x+2 of one row is a run. A cell returning -1 breaks
        // it, since colour was checked to be non-negative.
        return x + 2 < BoardConfig.level.columns && colorAt(x + 1, y) == color && colorAt(x + 2, y) == color
                || y + 2 < BoardConfig.level.rows && colorAt(x, y + 1) == color && colorAt(x, y + 2) == color;
    }

    /**
     * Colour of the dealt gem at (x, y), or -1 where no coloured gem on a plain cell is.
     */
    private int colorAt(int x, int y) {
        Cell cell = shuffler.grid.cellAt(x, y);
        Gem gem = shuffler.gemAt(arrangement, x, y);
        if (gem == null || !cell.ready || !app.assets.Assets.isPlainFloor(cell.upperState)
                || !app.assets.Assets.isColored(gem) || gem.color >= 7) {
            return -1;
        }
        return gem.color;
    }

    /**
     * One deal: the pool is shuffled onto the candidate cells, and a locked gem in a run gets a
     * new colour. When the deal holds no ready run, and allows a swap that matches where
     * requireMove is set, the gems go to their cells and true is returned; otherwise the board
     * is left as it was. With an empty pool the board itself is judged.
     */
    public boolean tryArrange(boolean requireMove) {
        int columns = BoardConfig.level.columns;
        int rows = BoardConfig.level.rows;
        // The shuffle uses libGDX's shared random, so seeding MathUtils.random repeats the deals.
        Collections.shuffle(pool, MathUtils.random);
        int next = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // Candidate cells past the end of the pool get null, so they are judged with the
                // gem they hold now. Any pool gems beyond the candidate cells are left undealt.
                arrangement[x][y] = candidate[x][y] && next < pool.size() ? pool.get(next++) : null;
            }
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // gemAt may return either the dealt gem or the cell's own gem, and that is the gem
                // recoloured.
                if (locked[x][y] && inRun(x, y)) {
                    Gem gem = shuffler.gemAt(arrangement, x, y);
                    // random(n) is inclusive, so the new colour is 0 to colorCount - 1. The colour
                    // is not checked here; hasPossibleMove judges the deal afterwards, and the
                    // colour is kept even if the deal is rejected.
                    gem.setGemColor(MathUtils.random(BoardConfig.level.colorCount - 1));
                }
            }
        }
        // hasMatch runs only when requireMove is set. It then also leaves the found swap in the
        // shuffler's pending.
        boolean accepted = !hasPossibleMove() && (!requireMove || shuffler.hasMatch(arrangement));
        if (accepted) {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    Gem gem = arrangement[x][y];
                    if (gem != null) {
                        Cell cell = shuffler.grid.cellAt(x, y);
                        // Gems are placed on their new cells at once.
                        cell.setGem(gem);
                        gem.setPosition(cell.getX(), cell.getY());
                    }
                }
            }
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // This runs on every try, accepted or not, so no gem reference lingers and the
                // next try starts empty.
                arrangement[x][y] = null;
            }
        }
        return accepted;
    }

    private boolean inRun(int x, int y) {
        int color = colorAt(x, y);
        if (color < 0) {
            return false;
        }
        // Tries the three windows of three that can contain x, starting at x-2, x-1 and x. At x =
        // 0 only the window starting at 0 is in range.
        for (int start = x - 2; start <= x; start++) {
            if (start >= 0 && start + 2 < BoardConfig.level.columns && colorAt(start, y) == color
                    && colorAt(start + 1, y) == color && colorAt(start + 2, y) == color) {
                return true;
            }
        }
        for (int start = y - 2; start <= y; start++) {
            if (start >= 0 && start + 2 < BoardConfig.level.rows && colorAt(x, start) == color
                    && colorAt(x, start + 1) == color && colorAt(x, start + 2) == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deals until a deal is accepted, at most 1000 times, then empties the pool.
     */
    public boolean apply(boolean requireMove) {
        boolean accepted = false;
        for (int i = 0; i < ATTEMPTS && !accepted; i++) {
            accepted = tryArrange(requireMove);
        }
        // The pool is emptied whether or not a deal was accepted, so the next shuffle must fill it
        // again.
        pool.clear();
        return accepted;
    }

    /**
     * Ends a shuffled gem's slide: it leaves the shuffle and sits exactly on its cell.
     */
    public static final class ArrivalAction extends Action {
        @Override
        public boolean act(float delta) {
            // An actor that is not a Gem is ignored; either way the action ends after one call.
            if (getActor() instanceof Gem) {
                Gem gem = (Gem) getActor();
                gem.setHighlighted(false);
                // A gem with no cell stays where its slide left it.
                if (gem.cell != null) {
                    gem.setPosition(gem.cell.getX(), gem.cell.getY());
                }
            }
            return true;
        }
    }
}
