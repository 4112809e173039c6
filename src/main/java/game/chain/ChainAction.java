/*
 * Runs one chain effect on the board as a scene2d Action. start() lifts and pulses the source gem.
 * The first act() call then settles on a lane, scans every cell, converts, destroys or queues the
 * matching gems, and sends a bolt from the source to each affected cell. On later frames the
 * queued gems are collected one at a time, spaced by speedA, and the action completes once
 * spreading is set, the bolt group is empty and the queue is drained. PoolRegistry.activeByLane
 * and activeChains are shared with other chains. Instances are pooled, and reset() returns their
 * queued items to the pools.
 */
package game.chain;

import app.bubble.CoralPoolItem;
import app.bubble.Gem;
import app.gamecore.GameSpeed;
import app.scene.Cell;
import app.screens.GameScreen;
import board.BoardGroup;
import com.applovin.exoplayer2.d.b0_2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import app.collections.PoolEntry;

import app.assets.Assets;

import java.util.HashSet;

import grid.GridMath;

import config.BoardConfig;

public final class ChainAction extends Action {
    public static float scaleSquared = 1.0f;
    public static float speedA = 0.15f;
    public static float speedB = 0.1f;
    public static float holdTime = 0.7f;
    public static float fadeTime = 0.05f;
    /**
     * Equals the length of start's pulse sequence, 0.1 + 0.7 + 0.05 = 0.85 at the default values,
     * so work scheduled with it begins once the pulse has finished.
     */
    public static float effectDelay = speedB + holdTime + fadeTime;

    public boolean initialized;
    public BoardGroup board;
    public boolean done, hasTarget, spreading;
    public float elapsed;
    public Group effects = new Group();
    public Gem source, target;
    public int lane, type;
    public boolean fromPlayer;
    public float originX, originY;
    /**
     * Queue of collectible gems found during the scan. Items come from the CoralPoolItem pool and
     * must be freed whenever they are removed.
     */
    public PoolEntry<CoralPoolItem> pending;
    /**
     * Neighbour cells already enqueued by spreadFrom for this chain, so each neighbour is enqueued
     * at most once. The list is cleared in reset.
     */
    public HashSet visited;
    public int effectId, poolId, turnId;
    public boolean targetSet;

    public ChainAction() {
        pending = new PoolEntry<CoralPoolItem>();
        visited = new HashSet();
    }

    /**
     * Divides every timing by the game speed multiplier and squares the multiplier for bolt
     * durations. For a multiplier of 2: speedA 0.1, speedB 0.05, holdTime 0.35, fadeTime 0.025,
     * effectDelay 0.425.
     */
    public static void updateScale() {
        float m = GameSpeed.getInstance().speedMultiplier;
        scaleSquared = m * m;
        speedA = 0.2f / GameSpeed.getInstance().speedMultiplier;
        speedB = 0.1f / GameSpeed.getInstance().speedMultiplier;
        holdTime = 0.7f / GameSpeed.getInstance().speedMultiplier;
        fadeTime = 0.05f / GameSpeed.getInstance().speedMultiplier;
        effectDelay = speedB + holdTime + fadeTime;
    }

    public final void spawnAt(float x, float y, float delay, boolean radial) {
        spreadFrom(x, y, delay, radial, null);
    }

    @Override
    public final boolean act(float dt) {
        elapsed += dt;
        // Returning true tells the owning actor that the action is finished. This happens one
        // frame after completion, because the completing frame returns false.
        if (done) return true;

        if (!initialized) {
            effects.setTransform(false);
            boolean allLanes = (type == 4);
            int[] counts = BoardGroup.getInstance().slotGrid.counts;
            // An unusable or already busy lane falls back to the lane holding the most cells
            if (lane == 7 || counts[lane] == 0 || PoolRegistry.activeByLane[lane] > 0) {
                // Type 4 covers all lanes, so its lane is never replaced. Other types take the
                // largest count among indices 0 to length minus 2, and ties keep the lower index:
                // counts {3,5,5,...} gives lane 1.
                if (type != 4) {
                    lane = 0;
                    int[] laneCounts = BoardGroup.getInstance().slotGrid.counts;
                    for (int i = 0; i < laneCounts.length - 1; i++) {
                        if (laneCounts[i] > laneCounts[lane]) {
                            lane = i;
                        }
                    }
                }
            }
            if (hasTarget && target.isLocked()) {
                targetSet = true;
                target.releaseRef();
            }
            // Incremented only after the lane is final, so the decrement at completion hits the
            // same lane.
            PoolRegistry.activeByLane[lane]++;
            float maxY = 5.0f;

            // y is decremented before use, so the scan visits rows from rows-1 down to 0 and,
            // within each row, columns from left to right.
            for (int y = BoardConfig.level.rows; y > 0;) {
                y--;
                for (int x = 0; x < BoardConfig.level.columns; x++) {
                    Cell cell = board.getCell(x, y);
                    Gem gem = cell.gem;
                    boolean valid = gem != null && gem != target && !gem.isLocked()
                        && !Assets.isFrozen(gem) && Assets.isPlainFloor(cell.upperState);
                    if (valid) {
                        // True while the gem's y is below the board height of cellSize times rows,
                        // so a gem above that height gets no bolt and is not added to the board.
                        boolean aboveTop = gem.getY() < BoardConfig.cellSize() * BoardConfig.level.rows;
                        boolean active = gem.active
                            || gem.getY() < gem.minLimit - BoardConfig.cellSize() / 2.0f;
                        boolean hasEffect = aboveTop && active;

                        if (allLanes || gem.color == lane) {
                            // When the player triggered the chain, the gem's type is changed to
                            // suit the chain type before it is handled. Type 1 upgrades only
                            // type-0 gems, spawn types randomly pick 2 or 3, and type 9 applies
                            // only while bombsLeft is set.
                            if (fromPlayer) {
                                if (type == 1) {
                                    if (gem.type == 0) {
                                        gem.setTypeAndUpdate(1);
                                    }
                                } else if (Assets.isSpawnType(type)
                                    && (gem.type == 0 || BoardGroup.getInstance().doubleBomb && Assets.isReplaceable(gem))) {
                                    gem.setTypeAndUpdate(MathUtils.randomBoolean() ? 2 : 3);
                                } else if (type == 5) {
                                    gem.setTypeAndUpdate(5);
                                } else if (BoardGroup.getInstance().bombsLeft && type == 9) {
                                    gem.setTypeAndUpdate(9);
                                }
                            }

                            if (hasEffect) gem.addToBoard();

                            // Collectible gems are queued instead of destroyed. Spawn-type chains
                            // on one lane accept any plain floor, while all other chains require
                            // upperState 0.
                            boolean dirClear = Assets.isCollectible(gem.type)
                                && ((Assets.isSpawnType(type) && !allLanes)
                                    ? Assets.isPlainFloor(cell.upperState) : (cell.upperState == 0));
                            if (dirClear) {
                                // collected later, one per step, once the gem has settled in its cell
                                PoolEntry<CoralPoolItem> entry = pending;
                                CoralPoolItem item = (CoralPoolItem) Pools.get(CoralPoolItem.class).obtain();
                                item.parent = gem;
                                entry.add(item);
                            } else {
                                // Under doubleBomb only cells with upperState 0 count; otherwise
                                // Assets.hasFlightTarget decides.
                                boolean hasTargetHere = BoardGroup.getInstance().doubleBomb
                                    ? (cell.upperState == 0)
                                    : Assets.hasFlightTarget(cell);
                                if (hasTargetHere) {
                                    if (!Assets.isFixed(gem)) gem.destroy();
                                    gem.applyTimedAction(effectDelay, 20);
                                    gem.scheduleDelay(effectDelay);
                                    gem.slideTo(effectDelay, lane, type);
                                    // The spread reaches neighbouring cells only for a single-lane
                                    // chain under doubleBomb.
                                    spreadFrom(gem.getGridX(), gem.getGridY(), effectDelay,
                                        BoardGroup.getInstance().doubleBomb && !allLanes, gem);
                                } else {
                                    spawnAt(gem.getGridX(), gem.getGridY(), effectDelay, false);
                                }
                            }

                            if (hasEffect) {
                                BoltActor effect = createEffect(gem.getGridX(), gem.getGridY());
                                effects.addActor(effect);
                                maxY = Math.min(maxY, effect.duration);
                            }
                        }
                    } else if (BoardGroup.getInstance().doubleBomb && allLanes) {
                        // Reached for cells whose gem failed the validity checks, and only when
                        // doubleBomb is set for an all-lanes chain. Cells with an upper layer,
                        // eligible gems, and empty ready cells with underBits each start a spread.
                        if (cell.hasUpper()) {
                            spawnAt(GridMath.cellX(cell.column),
                                GridMath.rowToY(cell.row), effectDelay, false);
                        } else if (gem != null && gem != source && gem != target
                            && !gem.isLocked() && !gem.isMoving() && !gem.isDead()
                            && !Assets.isBlockedType(gem.type)) {
                            if (!Assets.isFixed(gem)) gem.destroy();
                            gem.scheduleDelay(effectDelay);
                            if (!Assets.canSlide(gem) || gem.type == 4) {
                                gem.applyTimedAction(effectDelay, 20);
                            } else {
                                gem.slideTo(effectDelay, lane, type);
                            }
                            // doubleBomb is always true inside this branch, so only special gems
                            // that are not a spawn type spread from here.
                            if (!BoardGroup.getInstance().doubleBomb
                                || Assets.isSpecialType(gem.type) && !Assets.isSpawnType(gem.type)) {
                                spawnAt(gem.getGridX(), gem.getGridY(), effectDelay, false);
                            }
                        } else if (cell.ready && gem == null && cell.underBits != 0) {
                            spawnAt(GridMath.cellX(cell.column),
                                GridMath.rowToY(cell.row), effectDelay, false);
                        }
                        // Here every ready cell gets a bolt, whereas a valid gem above needs
                        // hasEffect.
                        if (cell.ready) {
                            BoltActor effect = createEffect(GridMath.cellX(cell.column),
                                GridMath.rowToY(cell.row));
                            effects.addActor(effect);
                            maxY = Math.min(maxY, effect.duration);
                        }
                    }
                }
            }
            GameScreen.instance.addActorToLayer(1, effects);
            initialized = true;
        }

        // Collection and completion both wait for spreading to be true. Each collection resets
        // elapsed, so queued gems are taken at least speedA apart and never while a hint is
        // showing.
        if (spreading && pending.head != null && elapsed > speedA && board.isHintVisible() == false) {
            CoralPoolItem item = pending.head;
            while (item != null) {
                Gem gem = item.parent;
                // Locked gems are dropped from the queue and returned to the pool, and the walk
                // then continues with the next item.
                if (gem.isLocked()) {
                    CoralPoolItem next = (CoralPoolItem) item.next;
                    pending.remove(item);
                    Pools.get(CoralPoolItem.class).free(item);
                    item = next;
                } else {
                    // Only a gem close to the centre of the cell under its position is collected.
                    // For example, a gem at (103, 98) whose cell centre is (100, 100) is 3.6 away
                    // and qualifies, while gems farther off stay queued for a later frame.
                    int row = GridMath.yToRow(gem.getGridY());
                    int col = GridMath.xToCol(gem.getGridX());
                    float tx = GridMath.cellX(col) + BoardConfig.cellSize() / 2f;
                    float ty = GridMath.rowToY(row) + BoardConfig.cellSize() / 2f;
                    float dx = gem.getGridX() - tx;
                    float dy = gem.getGridY() - ty;
                    float dist = (float) Math.sqrt(dx * dx + dy * dy);

                    // only a gem resting close to its cell centre is collected
                    if (!gem.hasAllFlags(4) && dist < 5.0f) {
                        Cell cell = board.getCell(col, row);
                        if (!BoardGroup.getInstance().doubleBomb || cell.hasUpper()) {
                            spawnAt(gem.getGridX(), gem.getGridY(), 0.0f, false);
                        }
                        gem.setHighlighted(false);
                        if (!Assets.isFixed(gem)) gem.destroy();
                        if (!Assets.canSlide(gem)) {
                            gem.moveAction(20);
                        } else {
                            Assets.addScore(Assets.scoreOf(gem) + 20);
                            gem.slideTo(0.0f, lane, type);
                        }
                        // Adds a second spread under doubleBomb when the cell has either of the
                        // two lowest underBits set.
                        if (board.doubleBomb && board.canSelect(col, row) && !Assets.isSpawnType(gem.type)
                            && (cell.underBits & 3) >> 0 > 0) {
                            spawnAt(gem.getGridX(), gem.getGridY(), 0.0f, false);
                        }
                        elapsed = 0.0f;
                        pending.remove(item);
                        Pools.get(CoralPoolItem.class).free(item);
                        // At most one gem is collected per frame.
                        break;
                    }
                    item = (CoralPoolItem) item.next;
                }
            }
        }

        // Completion undoes start's registration: the lane count drops, the score is set back to
        // the snapshot taken in start, and the effectId from start is applied as a move.
        if (spreading && effects.getChildren().size == 0 && pending.head == null) {
            effects.remove();
            PoolRegistry.activeByLane[lane]--;
            BoardGroup.getInstance().setScore(turnId);
            GameScreen.instance.applyMove(effectId);
            done = true;
        }
        return false;
    }

    /**
     * Enqueues the cell under (x, y) with no origin when the board allows selecting it. When
     * recursive, the four neighbours are also enqueued with origin, in the order bottom, top,
     * right, left. The centre cell itself is never added to visited.
     */
    public final void spreadFrom(float x, float y, float delay, boolean recursive, Gem origin) {
        int col = GridMath.xToCol(x);
        int row = GridMath.yToRow(y);
        if (board.canSelect(col, row)) {
            Cell cell = board.getCell(col, row);
            cell.enqueueFrom(delay, null);
            if (recursive) {
                Cell n;
                n = cell.getBottomNeighbor();
                if (n != null && !visited.contains(n)) {
                    n.enqueue(delay, origin);
                    visited.add(n);
                }
                n = cell.getTopNeighbor();
                if (n != null && !visited.contains(n)) {
                    n.enqueue(delay, origin);
                    visited.add(n);
                }
                n = cell.getRightNeighbor();
                if (n != null && !visited.contains(n)) {
                    n.enqueue(delay, origin);
                    visited.add(n);
                }
                n = cell.getLeftNeighbor();
                if (n != null && !visited.contains(n)) {
                    n.enqueue(delay, origin);
                    visited.add(n);
                }
            }
        }
    }

    /**
     * Draws a bolt from the source gem to (tx, ty). A random region is stretched to span the
     * distance, and the angle is converted from radians to degrees.
     */
    public final BoltActor createEffect(float tx, float ty) {
        BoltActor effect = (BoltActor) Pools.obtain(BoltActor.class);
        effect.setPosition(originX, originY);
        effect.startColor = BoltStyle.startColor;
        effect.endColor = BoltStyle.endColor;
        float dx = tx - originX, dy = ty - originY;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        int idx = MathUtils.random(PoolRegistry.boltLengths.length - 1);
        effect.region = PoolRegistry.boltRegions[idx];
        effect.stretch = dist / PoolRegistry.boltLengths[idx];
        effect.rotation = MathUtils.atan2(dy, dx) * 57.295776f;
        // With a cellSize of 100, a distance of 400 gives sqrt(400) / 100 = 0.2 s at a multiplier
        // of 1, and 0.05 s at a multiplier of 2.
        effect.duration = (float) (Math.sqrt(dist) / BoardConfig.cellSize()) / scaleSquared;
        return effect;
    }

    /**
     * Must run before the first act(), because act reads board, lane, type and the origin set
     * here. A locked source gem still registers the chain but skips the pulse and the glow.
     */
    public final void start(Gem gem, int lane, int type, boolean fromPlayer) {
        this.board = gem.getBoard();
        this.source = gem;
        this.lane = lane;
        this.type = type;
        this.fromPlayer = fromPlayer;
        this.originX = gem.getGridX();
        this.originY = gem.getGridY();
        // Makes this chain's pending queue visible through the shared activeChains map until reset
        // removes it.
        PoolRegistry.activeChains.put(this, pending);
        this.turnId = BoardGroup.getInstance().getScore();

        if (!gem.isLocked()) {
            gem.retain();
            gem.setHighlighted(true);
            gem.destroy();
            effectId = GameScreen.instance.collectResult();

            // An all-lanes chain under doubleBomb takes no glow slot, so poolId stays 0.
            boolean noGlow = (type == 4) && BoardGroup.getInstance().doubleBomb;
            if (!noGlow) {
                // The dim layer fades in only for the first chain to use the glow layer.
                if (!board.glowLayer.isActive()) {
                    board.dimLayer.fadeIn(0.2f);
                }
                poolId = board.glowLayer.acquire();
            }

            GameScreen.instance.addActorToLayer(2, gem);
            // The pulse lasts effectDelay in total, after which the b0_2 runnable receives this
            // chain, the gem, the type and 5.
            gem.addAction(Actions.sequence(
                Actions.scaleTo(1.5f, 1.5f, speedB),
                Actions.delay(holdTime),
                Actions.scaleTo(1f, 1f, fadeTime),
                Actions.run(new b0_2(this, gem, type, 5))
            ));
        }
    }

    @Override
    public final void reset() {
        super.reset();
        board = null;
        source = null;
        target = null;
        initialized = false;
        done = false;
        hasTarget = false;
        spreading = false;
        targetSet = false;
        effectId = 0;
        poolId = 0;
        turnId = 0;
        visited.clear();

        // Drains the queue and returns each item to its pool before the head, tail and size are
        // zeroed.
        PoolEntry<CoralPoolItem> entry = pending;
        while (entry.head != null) {
            Pools.free(entry.poll());
        }
        entry.head = null;
        entry.tail = null;
        entry.size = 0;

        effects.clear();
        // Removing the chain from activeChains pairs with the put in start, so a pooled instance
        // is not left registered.
        PoolRegistry.activeChains.remove(this);
        effects.setPosition(0.0f, 0.0f);
    }
}
