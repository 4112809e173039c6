/*
 * Destroys a group of matched gems laid out on a column/row grid. It works out from runs of three
 * or more which gems become special, and sends every plain gem sliding toward one of them. resolve
 * copies the group into grid by position and counts each cell's membership in vertical and
 * horizontal runs in counts. It then raises the centre of any full 3x3 block of crossings and
 * turns counts into kinds. Finally it rescans the runs to mark lines, choose merge targets through
 * findMergeTarget and add score, then schedules each gem's removal. resolveInstant instead plays
 * an immediate strike, collect or pop effect per gem, and instances are reused through POOL.
 */
package app.match.resolve;

import app.action.RemoveAction;
import audio.SoundPlayer;
import app.bubble.Gem;
import config.BoardConfig;
import app.assets.Assets;
import logic.Hook;
import app.scene.ActionUtils;
import app.scene.SequenceStep;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.zentafen.three.game.GameMain;
import effects.CollectEffects;

import java.util.HashSet;

// Grid match resolver: horizontal/vertical run matching and destroy pipeline.
public final class GridMatchResolver extends GemGroup {
    /**
     * Shared pool capped at 6 idle instances by the libGDX Pool max. The static block fills it,
     * and recycle hands an instance back here.
     */
    public static GridPool POOL = new GridPool(6, 6);
    /**
     * DX and DY together give the four orthogonal steps in this order: previous row, previous
     * column, next column, next row. The plain-gem search in resolve tries them in that order at
     * each distance.
     */
    public static final int[] DX = {0, -1, 1, 0};
    public static final int[] DY = {-1, 0, 0, 1};

    /**
     * Scratch arrays indexed [getColumn][getRow], so positions must stay below 9 and 11. resolve
     * returns them to zero/null so a pooled instance starts clean.
     */
    public final byte[][] counts;
    /**
     * Gems of the group placed at [getColumn][getRow]. Every run scan treats a null cell as the
     * end of a run.
     */
    public final Gem[][] grid;
    /**
     * Per-cell result: 0 for a plain gem, 1 for a crossing cell, 4 for the centre of a full 3x3
     * crossing block or the target of a run of 5 or more, and 2 or 3 for the target of a vertical
     * or horizontal run of 4. A nonzero value gives the gem a TileFinisher with that value and
     * draws plain gems toward it.
     */
    public final int[][] kinds;

    static {
        // Pre-fills the pool with six instances at class load, which equals its max, so the first
        // obtain calls reuse these instead of constructing.
        for (int i = 0; i < 6; ++i) {
            GridMatchResolver.POOL.free(new GridMatchResolver());
        }
    }

    public GridMatchResolver() {
        this.counts = new byte[9][11];
        this.grid = new Gem[9][11];
        this.kinds = new int[9][11];
    }

    @Override
    public final void recycle() {
        // Once freed, the next obtain may hand this instance out again, so the caller must not
        // keep using it.
        GridMatchResolver.POOL.free(this);
    }

    @Override
    public final void resolve() {
        // The bounding box starts inverted so the first gem sets every bound. With an empty group,
        // the spans come out zero or negative, no cell loop runs, and only the turn score is
        // reported.
        int low0 = BoardConfig.level.columns;
        int low1 = BoardConfig.level.rows;
        int high0 = -1;
        int high1 = -1;

        for (Gem tile : gems) {
            final int x = tile.getColumn();
            low0 = Math.min(x, low0);
            high0 = Math.max(x, high0);
            final int y = tile.getRow();
            low1 = Math.min(y, low1);
            high1 = Math.max(y, high1);
            this.grid[tile.getColumn()][tile.getRow()] = tile;
        }

        // col is the getColumn span and row the getRow span. n and n2 are the last start offsets
        // for a run of 3, so a span under 3 yields no runs on that axis.
        final int col = high0 - low0 + 1;
        final int row = high1 - low1 + 1;
        final int n = col - 3 + 1;
        final int n2 = row - 3 + 1;
        // n3 counts cells that reach 2, meaning cells lying in both a vertical and a horizontal
        // run.
        int n3 = 0;

        // First pass: runs of 3 or more along each getColumn line set counts to 1. A cell lies in at
        // most one such run, so nothing reaches 2 here.
        for (int i = low0; i < col + low0; ++i) {
            for (int j = low1; j <= low1 + n2 - 1; ++j) {
                if (this.grid[i][j] != null) {
                    int k = 1;
                    // j is advanced inside this loop to the run's last cell, so the for loop's ++j
                    // skips the gap after it and each run is visited once.
                    while (j + 1 < low1 + row && this.grid[i][j + 1] != null) {
                        ++j;
                        ++k;
                    }
                    if (k >= 3) {
                        while (k > 0) {
                            // Walks back over the run from its last cell. For example, a run
                            // ending at j=6 with k=3 touches rows 4, 5 and 6.
                            if (++this.counts[i][j - k + 1] == 2) {
                                n3++;
                            }
                            --k;
                        }
                    }
                }
            }
        }

        // Second pass: the same scan along each row over getColumn. A cell already at 1 from a
        // vertical run reaches 2 here and bumps n3.
        for (int j2 = low1; j2 < row + low1; ++j2) {
            for (int k2 = low0; k2 <= low0 + n - 1; ++k2) {
                if (this.grid[k2][j2] != null) {
                    int l = 1;
                    while (k2 + 1 < low0 + col && this.grid[k2 + 1][j2] != null) {
                        ++k2;
                        ++l;
                    }
                    if (l >= 3) {
                        while (l > 0) {
                            if (++this.counts[k2 - l + 1][j2] == 2) {
                                n3++;
                            }
                            --l;
                        }
                    }
                }
            }
        }

        // A 3x3 block of crossings needs nine cells at 2, so fewer skips the search. Example: a
        // solid 3x3 group gives three vertical and three horizontal runs of 3, so all nine cells
        // reach 2 and n3 = 9. Only the centre has all eight neighbours at 2, so only it is raised
        // to 3.
        if (n3 >= 9) {
            for (int i2 = low0; i2 < col + low0; ++i2) {
                for (int l2 = low1; l2 < row + low1; ++l2) {
                    if (this.counts[i2][l2] == 2) {
                        boolean b = true;
                        // The block includes the cell itself. A centre raised to 3 earlier in this
                        // scan still passes the >= 2 test for later cells.
                        for (int i3 = i2 - 1; i3 <= i2 + 1; ++i3) {
                            for (int j3 = l2 - 1; j3 <= l2 + 1; ++j3) {
                                // A neighbour off the board or outside a crossing breaks the 3x3 block.
                                if (i3 < 0 || i3 >= BoardConfig.level.columns || j3 < 0 || j3 >= BoardConfig.level.rows || this.counts[i3][j3] < 2) {
                                    b = false;
                                }
                            }
                        }
                        if (b) {
                            final byte[] array = this.counts[i2];
                            final int n5 = l2;
                            ++array[n5];
                        }
                    }
                }
            }
        }
        // Maps counts to kinds over the box and zeroes counts in the same pass; this is the only
        // place counts is cleared.
        for (int i4 = low0; i4 < low0 + col; ++i4) {
            for (int j4 = low1; j4 < low1 + row; ++j4) {
                if (this.counts[i4][j4] > 2) {
                    this.kinds[i4][j4] = 4;
                } else if (this.counts[i4][j4] == 2) {
                    this.kinds[i4][j4] = 1;
                } else {
                    this.kinds[i4][j4] = 0;
                }
                this.counts[i4][j4] = 0;
            }
        }
        // h collects the score: a per-turn base, one combo term per run and one tile term per gem,
        // reported once at the end.
        int h = Assets.turnScore(this.preferHorizontal);

        // Third pass finds the same vertical runs as the first pass, now to mark their lines, pick
        // merge targets and score each run.
        for (int i5 = low0; i5 < col + low0; ++i5) {
            for (int k5 = low1; k5 <= low1 + n2 - 1; ++k5) {
                if (this.grid[i5][k5] != null) {
                    int l3 = 1;
                    while (k5 + 1 < low1 + row && this.grid[i5][k5 + 1] != null) {
                        ++k5;
                        ++l3;
                    }
                    if (l3 >= 3) {
                        final int n7 = k5 - l3 + 1;
                        // For a vertical run, the line is one column wide and l3 rows tall,
                        // starting at row n7.
                        GemGroup.markLine(i5, n7, 1, l3);
                        if (l3 > 3) {
                            // Only runs longer than 3 get a target. It is chosen among run cells
                            // still at kind 0, so crossing cells are never picked. A null result
                            // leaves the run without one.
                            final Gem field = this.findMergeTarget(i5, i5, n7, k5);
                            if (field != null) {
                                // Length 4 gives 2 here, against 3 for a horizontal run of 4;
                                // length 5 or more gives 4 on either axis.
                                this.kinds[field.getColumn()][field.getRow()] = ((l3 == 4) ? 2 : 4);
                            }
                        }
                        h += Assets.comboScore(l3);
                    }
                }
            }
        }

        // Fourth pass mirrors the third along rows. Targets chosen in the vertical pass now hold a
        // nonzero kind, so findMergeTarget cannot pick the same gem twice.
        for (int j5 = low1; j5 < row + low1; ++j5) {
            for (int i6 = low0; i6 <= low0 + n - 1; ++i6) {
                if (this.grid[i6][j5] != null) {
                    int i7 = 1;
                    while (i6 + 1 < low0 + col && this.grid[i6 + 1][j5] != null) {
                        ++i6;
                        ++i7;
                    }
                    if (i7 >= 3) {
                        final int n9 = i6 - i7 + 1;
                        GemGroup.markLine(n9, j5, i7, 1);
                        if (i7 > 3) {
                            final Gem field2 = this.findMergeTarget(n9, i6, j5, j5);
                            if (field2 != null) {
                                this.kinds[field2.getColumn()][field2.getRow()] = ((i7 == 4) ? 3 : 4);
                            }
                        }
                        h += Assets.comboScore(i7);
                    }
                }
            }
        }

        // af is shared by every TileFinisher and moveToGem call of this resolve; each TileFinisher
        // adds its gem to it.
        final HashSet<Gem> af = GroupRegistry.obtain();

        for (int i8 = low0; i8 < low0 + col; ++i8) {
            for (int k6 = low1; k6 < low1 + row; ++k6) {
                final Gem ball = this.grid[i8][k6];
                if (ball != null) {
                    ball.destroy();
                    ball.addDelayedAction(GemGroup.shortDelay, Actions.action(RemoveAction.class));
                    int type = this.kinds[i8][k6];
                    if (type != 0) {
                        // retain holds the gem until its TileFinisher runs after mediumDelay and
                        // calls releaseRef. Passing 1 selects TileFinisher's non-zero branch.
                        ball.retain();
                        ball.addDelayedAction(GemGroup.mediumDelay, Actions.run(new TileFinisher(type, 1, ball, af)));
                    } else {
                        // A plain gem looks outward for the nearest nonzero-kind cell inside the
                        // box, trying all four directions at distance 1, then 2, and so on.
                        // Example: from (2,3), distance 1 checks (2,2), (1,3), (3,3) and (2,4) in
                        // that order, and the first hit wins. Reaching distance 8 without a hit
                        // throws AssertionError.
                        int i9 = 1;
                        Actor actor = null;
                        while (actor == null) {
                            if (i9 >= 8) {
                                throw new AssertionError();
                            }
                            for (int j6 = 0; j6 < 4; ++j6) {
                                final int n10 = i8 + GridMatchResolver.DX[j6] * i9;
                                final int n11 = k6 + GridMatchResolver.DY[j6] * i9;
                                if (n10 >= low0 && n10 <= low0 + col - 1 && n11 >= low1 && n11 <= low1 + row - 1 && this.kinds[n10][n11] != 0) {
                                    actor = this.grid[n10][n11];
                                    break;
                                }
                            }
                            ++i9;
                        }

                        // The plain gem slides to the target's current position after shortDelay,
                        // and scheduleDelay(totalDelay) covers the whole sequence.
                        ball.addAction(Actions.delay(GemGroup.shortDelay, Actions.moveTo(actor.getX(), actor.getY(), GemGroup.moveDuration, Interpolation.sineIn)));
                        ball.scheduleDelay(GemGroup.totalDelay);
                    }
                    // These three calls and the tile score apply to every gem in the box, special
                    // or plain, all at shortDelay.
                    ball.cell.enqueueFrom(GemGroup.shortDelay, null);
                    ball.cell.notifyNeighbors(GemGroup.shortDelay, ball, null);
                    ball.moveToGem(GemGroup.shortDelay, null, af);
                    h += Assets.tileScore(ball);
                }
            }
        }

        // Clears grid and kinds over the box for the next pooled use; counts was already cleared
        // during the kinds mapping.
        for (int i = low0; i < low0 + col; ++i) {
            for (int j33 = low1; j33 < low1 + row; ++j33) {
                this.grid[i][j33] = null;
                this.kinds[i][j33] = 0;
            }
        }
        Assets.reportScore(h);
        SoundPlayer.play(49);

    }

    /**
     * Picks the gem in the cell rectangle [i..j] x [j2..j3] that becomes a run's special gem,
     * looking only at cells whose kind is still 0; such cells must hold a gem or AssertionError is
     * thrown. Priority: a gem whose tween's fromGem is itself is returned at once; otherwise the
     * last gem met with any tween; otherwise the gem with the largest elapsed, later cells winning
     * ties. It returns null when every cell already has a kind.
     */
    public final Gem findMergeTarget(int i, int j, int j2, int j3) {
        Gem field = null;
        Gem ball = null;
        float v = Float.NEGATIVE_INFINITY;
        for (int i2 = i; i2 <= j; ++i2) {
            for (int j4 = j2; j4 <= j3; ++j4) {
                if (this.kinds[i2][j4] == 0) {
                    final Gem field2 = this.grid[i2][j4];
                    if (field2 == null) {
                        throw new AssertionError();
                    }
                    final Hook hook = field2.tween;
                    if (hook != null) {
                        if (hook.fromGem == field2) {
                            return field2;
                        }
                        field = field2;
                    } else {
                        if (v == -1.0f || field2.elapsed >= v) {
                            v = field2.elapsed;
                            ball = field2;
                        }
                    }
                }
            }
        }
        if (field != null) {
            return field;
        }
        if (ball != null) {
            return ball;
        }
        return null;
    }

    @Override
    public final void resolveInstant() {
        // Starts from the per-turn base plus a run-of-3 combo, without measuring the group's runs.
        int i = Assets.turnScore(this.preferHorizontal);
        i += Assets.comboScore(3);

        // Each gem takes the first branch that applies: a strike for a type-0 gem with a target, a
        // collect effect while clock.value is 3, otherwise a pop and destroy. The first two paths
        // enqueue and notify at 0.1f, the pop path at 0.2f, and unlike the line resolver no cell
        // here is checked for an upper layer.
        for (Gem a : gems) {

                if (ActionUtils.hasTarget(a) && a.type == 0) {
                    ActionUtils.playStrike(gems, a);
                    a.cell.enqueueFrom(0.1f, null);
                    a.cell.notifyNeighbors(0.1f, a, null);
                    i += Assets.tileScore(a);
                } else if ((GameMain.clock.value == 3) && CollectEffects.canCollect(a)) {
                    CollectEffects.playCollect(gems, a);
                    a.cell.enqueueFrom(0.1f, null);
                    a.cell.notifyNeighbors(0.1f, a, null);
                    i += Assets.tileScore(a);
                } else {
                    if (bonusFx) {
                        // The pop runs in parallel: scale to popScale, shrink to 0.382 after
                        // popDuration, run SequenceStep 23 at spawnDelay when bonusFx is set, and
                        // fade alpha to 0 after fadeDelay.
                        a.addAction(Actions.parallel(Actions.scaleTo(popScale, popScale, popDuration, Interpolation.sineOut), Actions.delay(popDuration, Actions.scaleTo(0.382f, 0.382f, shrinkDuration, Interpolation.sineIn)), Actions.delay(spawnDelay, Actions.run(new SequenceStep(a, 23))), Actions.delay(fadeDelay, Actions.alpha(0, fadeDuration, Interpolation.sineOut))));
                    } else {
                        a.addAction(Actions.parallel(Actions.scaleTo(popScale, popScale, popDuration, Interpolation.sineOut), Actions.delay(popDuration, Actions.scaleTo(0.382f, 0.382f, shrinkDuration, Interpolation.sineIn)), Actions.delay(fadeDelay, Actions.alpha(0, fadeDuration, Interpolation.sineOut))));
                    }
                    a.scheduleDelay(spawnDelay);
                    a.cell.enqueueFrom(0.2f, null);
                    a.cell.notifyNeighbors(0.2f, a, null);
                    a.moveToGemNow(null);
                    a.destroy();
                    i += Assets.tileScore(a);
                }
        }

        Assets.reportScore(i);
        SoundPlayer.play(48);

    }

    /**
     * With a max of 6, a free beyond six idle instances is dropped; newObject builds a fresh
     * instance when obtain finds the pool empty.
     */
    public static final class GridPool extends Pool<GridMatchResolver> {
        public GridPool(int initialCapacity, int max) {
            super(initialCapacity, max);
        }

        @Override
        public final GridMatchResolver newObject() {
            return new GridMatchResolver();
        }
    }
}
