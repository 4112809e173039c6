/*
 * A grid cell actor that stacks four things: a layered under tile, an upper tile type with an
 * optional behaviour object, an occupant gem, and a shape field that ties the cell to a connected
 * group. Hits arrive through notifyNeighbors, enqueue, enqueueTarget or enqueueFrom. Each hit
 * pushes a pooled Marker onto history and either resolves at once or raises pendingDelays or
 * pendingRemovals and shortens timeLeft. Every frame act calls tick, which waits for timeLeft to
 * run out and then drains both counters through resolve, emitSparks, consumeUnder and popTarget
 * before reset5 clears the queue. act also launches a flight image toward the goal panel once the
 * whole group's under layers are gone. draw renders the under layer, its step-down animation and
 * glows, and drawState renders the upper tile. init must run before a cell is reused.
 */
package app.scene;

import app.bubble.BubbleTextures;
import app.bubble.Gem;
import app.gamecore.GameSpeed;
import app.goals.GoalRegistry;
import app.image.UpperPanel;
import app.screens.GameScreen;
import app.image.GoalCounter;
import app.image.RewardBar;

import board.BoardGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import config.BoardConfig;
import effects.CollectEffects;
import effects.EffectConstants;
import effects.FlyOutEffects;
import app.events.GoalEvent;
import audio.SoundPlayer;
import game.data.Coord;
import game.data.LevelData;
import game.data.Typed;
import game.effects2.WaveEffect;
import game.sweep.Effects;
import render.Drawer;
import util.ParticleSystem;
import grid.GridMath;
import com.esotericsoftware.spine.Skeleton;
import app.assets.Assets;
import anim.ActionChain;
import anim.RotateAction;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A single cell on the grid. Holds an under layer, an upper layer and an
 * optional occupant gem, and handles the local effects of clearing them.
 */
public final class Cell extends Actor {

    // ── nested types ─────────────────────────────────────────────────────

    public static final class Marker implements Pool.Poolable {
        /**
         * Pooled record of one queued hit, holding a colour-like type and a variant. reset
         * restores the pair 7/31, the same pair that enqueue, popTarget and reset5 fall back to
         * when there is no target.
         */
        public int variant;
        public int type;

        /**
         * Pools.free calls this when popTarget and reset5 hand a marker back, so a marker reused
         * from the pool never carries a stale pair.
         */
        @Override
        public final void reset() {
            this.type = 7;
            this.variant = 31;
        }
    }

    /**
     * Step-down animation of the under layer as draw drives it. bounces is the layer count being
     * shown, duration is the length of the current step (0 means no step is running), and elapsed
     * is the time into that step.
     */
    public final class Jiggle {
        public int bounces;
        public float duration;
        public float elapsed;
    }

    /**
     * Snapshot that prepareFlight fills and act reads when the group clears. startX and startY are
     * this cell's position plus a shape offset, width and height size the image, angle rotates it,
     * and kind picks the sprite.
     */
    public final class Flight {
        public float startX, startY, height, width;
        public float angle;
        public int kind;
        public TextureRegion region;
        public boolean active = false;
    }

    // ── fields ───────────────────────────────────────────────────────────

    public GameObject state;                                // behaviour of the current upper tile
    /**
     * act iterates this without a null check whenever the under layer is active, so such cells
     * need it set; init clears the list and drops it.
     */
    public LinkedList<Cell> group;                          // connected component
    /**
     * Bit 0x1 marks the cell busy and is set by scheduleDelay and setLocked; it blocks isAvailable
     * and isIdle. schedule adds 0x2 or 0x4 depending on its sticky argument.
     */
    public int flags;                                       // per-cell flag bits
    public Gem gem;                                         // occupant gem
    /**
     * Number of enqueueTarget hits that tick still has to apply; tick drains them in its second
     * loop, after the delays.
     */
    public int pendingRemovals;
    /**
     * Number of delayed enqueue hits that tick still has to resolve; tick drains them first.
     */
    public int pendingDelays;
    /**
     * Together with targetType this is the pair of the hit being handled. resolve reads it, and
     * consumeUnder and emitSparks pass it to a CellCallback behaviour.
     */
    public int targetVariant;
    public int targetType;
    /**
     * The low two bits count the under layers (0 to 3). Bits 0x7c hold a shape field, which
     * prepareFlight reads shifted right by two and compares with 4, 8, 12 and 16.
     */
    public int underBits;                                   // under layer encoding
    /**
     * 0 means no upper tile. Any other value selects the behaviour in setUpper, the sprite in
     * drawState, the reaction in enqueue and the debris in emitSparks.
     */
    public int upperState;                                  // upper tile type
    public final Jiggle jiggle = new Jiggle();
    public Flight flight = new Flight();
    public boolean ready = true;
    /**
     * 100 is the resting value that reset5 restores. Each new hit takes the minimum, so all
     * pending hits resolve together at the earliest delay. For example, a hit with 0.3 followed by
     * one with 0.1 leaves 0.1, and both resolve 0.1 s later.
     */
    public float timeLeft = 100f;                           // countdown until pending work resolves
    /**
     * Grows by delta every act. draw shows a sine glow only while it is at most 0.3, and sets it
     * to 100 while a step animation plays so the glow stays off.
     */
    public float idleTime = 100f;                           // drives the idle glow
    /**
     * add appends at the tail and pop takes from the head, so after each resolution popTarget
     * loads the oldest queued pair.
     */
    public LinkedList<Marker> history = new LinkedList<Marker>(); // queue of pending targets
    /**
     * Grid used for neighbour lookups through cellAt; its game field is cast to BoardGroup by
     * getGame, enqueue and enqueueTarget.
     */
    public final GridMath board;
    public final int column;
    public final int row;
    /**
     * Created once and reused. drawState scales the alpha of upper type 2 by its value only while
     * it is attached to this cell.
     */
    public final FloatAction fade;
    /**
     * scheduleDelay takes an id from it, setLocked(false) checks isActive before clearing the busy
     * bit, and init clears it.
     */
    public ParticleSystem timer;

    // ── ctor ─────────────────────────────────────────────────────────────

    public Cell(GridMath board, int column, int row) {
        this.board = board;
        this.column = column;
        this.row = row;
        // Runs from 0 to 1 over half a second whenever something attaches it to this cell.
        fade = new FloatAction(0f, 1f);
        fade.setDuration(0.5f);
        timer = new ParticleSystem();
    }

    // ── state getters ────────────────────────────────────────────────────

    public final boolean isAvailable() {
        // The cell is available only when it is not busy and its upper type counts as plain floor.
        return !hasFlag(1) && Assets.isPlainFloor(upperState);
    }

    /**
     * Every bit of mask must be set, so hasFlag(0x3) needs both 0x1 and 0x2.
     */
    public final boolean hasFlag(int mask) {
        return (flags & mask) == mask;
    }

    public final boolean hasUpper() {
        return upperState != 0;
    }

    /**
     * Each neighbour getter checks bounds before asking the grid and returns null off the board.
     * The right and top getters check against the level's column and row counts, and "top" means
     * row + 1.
     */
    public final Cell getLeftNeighbor() {
        return column - 1 >= 0 ? board.cellAt(column - 1, row) : null;
    }

    public final Cell getRightNeighbor() {
        return column + 1 < BoardConfig.level.columns ? board.cellAt(column + 1, row) : null;
    }

    public final Cell getTopNeighbor() {
        return row + 1 < BoardConfig.level.rows ? board.cellAt(column, row + 1) : null;
    }

    public final Cell getBottomNeighbor() {
        return row - 1 >= 0 ? board.cellAt(column, row - 1) : null;
    }

    /**
     * Types 1–14, 16, 17, 19, 21, 23–36 and 38–43 block movement. 0, 15, 18, 20, 22 and 37 return
     * true, as do values outside the listed ranges.
     */
    public final boolean canMove() {
        switch (upperState) {
            case 1: case 2: case 3: case 4: case 5: case 6: case 7:
            case 8: case 9: case 10: case 11: case 12: case 13: case 14:
            case 16: case 17: case 19: case 21:
            case 23: case 24: case 25: case 26: case 27: case 28: case 29:
            case 30: case 31: case 32: case 33: case 34: case 35: case 36:
            case 38: case 39: case 40: case 41: case 42: case 43:
                return false;
            default:
                return true;
        }
    }

    // ── timing & scheduling ──────────────────────────────────────────────

    /**
     * Resolves pending work once the countdown has run out.
     */
    public final void tick(float delta) {
        // The && short-circuits, so timeLeft only counts down while work is pending. For example,
        // with 2 delays and 1 removal pending, timeLeft 0.1 and delta 0.15, it drops to −0.05 and
        // everything resolves in this call.
        if ((pendingDelays > 0 || pendingRemovals > 0) && (timeLeft -= delta) <= 0f) {
            // Each resolve already pops one marker, so every delayed hit consumes its own pair
            // from history.
            if (pendingDelays > 0) {
                while (pendingDelays > 0) {
                    resolve();
                    --pendingDelays;
                }
            }
            // A removal strikes the upper tile when there is one; otherwise it strikes the under
            // layer if any under bits are set.
            if (pendingRemovals > 0) {
                while (pendingRemovals > 0) {
                    if (upperState != 0) {
                        emitSparks();
                    } else if (underBits != 0) {
                        Gem g = BoardGroup.getInstance().getGemAt(column, row);
                        // While doubleBomb is on, the under layer is hit only when the gem at this
                        // spot is absent, locked, a blocker, special or frozen.
                        if (!BoardGroup.getInstance().doubleBomb || (g == null || g.isLocked() || Assets.isBlocker(g) || Assets.isSpecialGem(g) || Assets.isFrozen(g))) {
                            consumeUnder();
                        }
                    }
                    popTarget();
                    --pendingRemovals;
                }
            }
            // Clears both counters, puts timeLeft back to 100 and frees any markers that were not
            // popped.
            reset5();
        }
    }

    /**
     * tick runs before super.act, so hits that became due resolve before this frame's actions,
     * such as the RunnableTask from scheduleDelay, are advanced.
     */
    @Override public final void act(float delta) {
        idleTime += delta;
        tick(delta);
        super.act(delta);

        // The group-clear check runs only while the under layer is active and no hint is shown.
        if (Assets.isUnderActive(underBits) && !getGame().isHintVisible()) {
            // jigOff means this cell has no layers left and its last step animation has finished,
            // so the launch never cuts an animation short.
            boolean jigOff = (underBits & 0x3) == 0 && jiggle.duration == 0f;
            boolean upperClear = upperState == 0;

            if (jigOff && upperClear) {
                boolean allClearNear = true;

                Cell n;
                boolean nJig, nUpper;

                // Any member that still has layers, a running step, an upper tile, or an empty
                // shape field makes allClearNear false. The update clause ANDs nUpper once more
                // after each member.
                for (Iterator<Cell> it = group.iterator(); it.hasNext(); allClearNear &= nUpper) {
                    n = it.next();
                    nJig = (n.underBits & 0x3) == 0 && n.jiggle.duration == 0f;
                    nUpper = n.upperState == 0;
                    allClearNear &= nJig & nUpper;
                    allClearNear &= (n.underBits & 0x7c) != 0;
                }

                if (allClearNear) {
                    // The flight is marked inactive before launching, using the values
                    // prepareFlight stored.
                    flight.active = false;

                    // Removing the shape bits from every member means this check cannot pass again
                    // on a later frame, so the group launches only once.
                    for (Iterator<Cell> it = group.iterator(); it.hasNext(); ) {
                        Cell nn = it.next();
                        if ((nn.underBits & 0x7c) != 0) {
                            nn.underBits = nn.underBits & ~0x7c;
                        }
                    }

                    SoundPlayer.play(0x2d);
                    GoalRegistry.pickListener().onSwap(16, 0);

                    AbstractCollection<Cell> cl = group;
                    Flight fl = flight;
                    int fk = fl.kind;
                    float fx = fl.startX, fy = fl.startY, fw = fl.width, fh = fl.height, fa = fl.angle;
                    int fl2 = EffectConstants.NONE;

                    // The image and the column sweep below run only when BoardGroup's shared
                    // instance shows no hint.
                    if (!BoardGroup.getInstance().isHintVisible()) {
                        Image img = new Image(SpriteRegions.pickPlayerSprite(fk));
                        img.setPosition(fx, fy);
                        img.setSize(fw, fh);
                        img.setOrigin(1);
                        img.setRotation(fa);
                        // A rotated kind 6 image moves left by half a cell and down by its height
                        // plus half a cell; a rotated kind 2 gets its own offset.
                        if (fa != 0f && fk == 2) {
                            img.moveBy(com.applovin.mediation.adapters.a_2.c(2f, -fh), -BoardConfig.cellSize() / 2f);
                        } else if (fa != 0f && fk == 6) {
                            img.moveBy(-BoardConfig.cellSize() / 2f, -fh - BoardConfig.cellSize() / 2f);
                        }

                        // For each group cell, walks its column from row 0 up to its own row and
                        // takes gems with refCount 0 whose grid y lies between that cell's bottom
                        // and top edges.
                        for (Iterator<?> it = cl.iterator(); it.hasNext(); ) {
                            Cell trail = (Cell) it.next();
                            int ucol = trail.column;
                            BoardGroup trailGame = trail.getGame();
                            for (int yy = 0; yy <= trail.row; yy++) {
                                Gem g = trailGame.getCell(ucol, yy).gem;
                                if (g != null && g.refCount == 0 && g.getGridY() >= trail.getY() && g.getGridY() <= trail.getTop()) {
                                    // Each matched gem keeps the trail cell busy for 0.1 s while
                                    // the gem is collected, slid, or scaled away.
                                    trail.scheduleDelay(0.1f);
                                    if (CollectEffects.canCollect(g)) {
                                        CollectEffects.playCollect(null, g);
                                    } else if (!Assets.isBlockedType(g.type)) {
                                        // A slidable gem jumps to its target now and is destroyed
                                        // unless it is fixed, locked or of type 4.
                                        if (Assets.canSlide(g)) {
                                            g.moveToGemNow(null);
                                            if (!Assets.isFixed(g) && !g.isLocked() && g.type != 4) {
                                                g.destroy();
                                            }
                                        } else {
                                            // A non-slidable gem is marked removed and retained,
                                            // so it stays alive while it shrinks to zero over 0.2
                                            // s before ResultPopup runs.
                                            g.markRemoved();
                                            g.retain();
                                            g.addAction(Actions.sequence(
                                                Actions.scaleTo(0f, 0f, 0.2f, Interpolation.sineOut),
                                                Actions.run(new ResultPopup(g, 20))
                                            ));
                                        }
                                    }
                                    // Every matched gem scores scoreOf plus 20, including blocked
                                    // types that take neither branch.
                                    Assets.addScore(Assets.scoreOf(g) + 20);
                                }
                            }
                        }

                        // The target is the centre of goal counter 16's icon in stage space: icon
                        // centre plus the counter, bar and panel offsets, minus half the image so
                        // the image centres on the icon.
                        UpperPanel panel = (UpperPanel) GameScreen.instance.levelPanel.getUpperPanel();
                        int targetIndex = UpperPanel.mode;
                        RewardBar barTarget = (RewardBar) panel.getChild("TARGETS");
                        GoalCounter c2 = (GoalCounter) barTarget.tileActors.get(16);
                        Actor p = c2.icon;
                        float abx = p.getX(1) + (c2.getX() + (barTarget.getX() + panel.getX())) - img.getWidth() / 2f;
                        float aby = p.getY(1) + (c2.getY() + (barTarget.getY() + panel.getY())) - img.getHeight() / 2f;
                        // The first leg moves the image halfway toward the board centre. For
                        // example, with a board width of 600 and an image centre x of 100, sw =
                        // (300 − 100) / 2 = 100.
                        float sw = (BoardGroup.getInstance().getWidth() / 2f - img.getX(1)) / 2f;
                        float sh = (BoardGroup.getInstance().getHeight() / 2f - img.getY(1)) / 2f;
                        GameScreen.instance.addActorToLayer(2, img);
                        SoundPlayer.play(0x55);

                        Action[] steps = new Action[5];
                        // Durations are divided by the speed multiplier. At a multiplier of 2 the
                        // rotate and scale take 0.15 s and the move takes 0.2 s.
                        float fl_3 = 0.3f / GameSpeed.getInstance().speedMultiplier;
                        steps[0] = Actions.parallel(
                                Actions.rotateTo(0f, fl_3, Interpolation.sineOut),
                                Actions.scaleTo(1.2f, 1.2f, 0.3f / GameSpeed.getInstance().speedMultiplier, Interpolation.sineOut),
                                Actions.moveBy(sw, sh, 0.4f / GameSpeed.getInstance().speedMultiplier, Interpolation.sineOut));
                        steps[1] = Actions.run(new androidx.appcompat.widget.e(img, 15));
                        // The wobble is obtained from the action pool with speed 1, angle −10 and
                        // time 0.
                        RotateAction wobble = Actions.action(RotateAction.class);
                        wobble.speed = 1f;
                        wobble.angle = -10f;
                        wobble.time = 0f;
                        steps[2] = wobble;
                        // The move to the icon lasts 0.6 s divided by the multiplier, while the
                        // scale to 1.1 and then to 0 always takes a fixed 0.6 s.
                        steps[3] = Actions.parallel(
                                Actions.moveTo(abx, aby, 0.6f / GameSpeed.getInstance().speedMultiplier, Interpolation.sineOut),
                                Actions.sequence(
                                    Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.sineOut),
                                    Actions.scaleTo(0f, 0f, 0.4f, Interpolation.sineIn)));
                        // The goal event fires last, after the image has shrunk onto the icon.
                        steps[4] = Actions.run(new GoalEvent(16, 1));
                        img.addAction(ActionChain.of(steps));
                    }
                }
            }
        }

        // Advances the upper tile's behaviour object after the group check.
        if (state != null) {
            state.update(delta);
        }
        Gem bomb = gem;
        // Checked every frame: a special gem on a lit spawner spot whose cell is selectable plays
        // its fly-out and a sound.
        if (bomb != null && Assets.isSpecialGem(bomb) && BoardGroup.getInstance().gemSpawnerStage.isLit(column, row) && BoardGroup.isSelectable(this)) {
            FlyOutEffects.playFlyOut(bomb);
            SoundPlayer.play(0x2d);
        }
    }

    // ── rendering ────────────────────────────────────────────────────────

    @Override public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Jiggle j = jiggle;
        // A step starts only when the shown count is above the real layer count and no step is
        // running. Each step lowers the shown count by one, lasting 0.2 s, or 0.1 s when it lands
        // on zero.
        int under = j.bounces;
        int current = underBits & 0x3;

        if (under > current >> 0 && j.duration == 0f) {
            j.bounces = --under;
            TextureAtlas.AtlasRegion g = SpriteRegions.tileRegionA;
            j.duration = under > 0 ? 0.2f : 0.1f;
        }

        // Elapsed time grows by the frame delta, and the loop catches up on several steps in one
        // frame. For example, with bounces 1 and elapsed 0.25 against 0.2, bounces becomes 0,
        // elapsed 0.05 and duration 0.1.
        if (j.duration != 0f) {
            float elapsed = j.elapsed;
            j.elapsed = Gdx.graphics.getDeltaTime() + elapsed;
            // The loop ends the animation once the shown count has reached the real layer count,
            // resetting elapsed and duration to zero.
            while (j.elapsed > j.duration) {
                current = j.bounces;
                if (current <= (underBits & 0x3) >> 0) {
                    j.elapsed = 0f;
                    j.duration = 0f;
                    break;
                }
                --current;
                j.bounces = current;
                j.elapsed -= j.duration;
                TextureAtlas.AtlasRegion tex = SpriteRegions.tileRegionA;
                j.duration = current > 0 ? 0.2f : 0.1f;
            }
        }
        // True while a step animation is running; the branches below also set it when a static
        // layer is drawn.
        boolean _rendered = j.duration != 0f;

        if (_rendered) {
            // With the plain art set, the step shows the frame of the animation for the current
            // count. With the other art set, nothing is drawn during a step.
            if (!WaveEffect.loaded) {
                current = j.bounces;
                TextureRegion tile = SpriteRegions.animationsByIndex[current].getKeyFrame(j.elapsed);
                drawRegion(batch, tile);
                idleTime = 100f;
            }
        } else {
            // With no step running, a cell with layers draws either unitRegions[count − 1] or the
            // joined art below.
            current = underBits & 0x3;
            if (current > 0) {
                if (!WaveEffect.loaded) {
                    TextureRegion shin = SpriteRegions.unitRegions[current - 1];
                    drawRegion(batch, shin);
                } else {
                    // Joint pieces are drawn toward the top and right neighbours that also have
                    // layers, so adjacent cells look connected.
                    boolean adjy = getTopNeighbor() != null && (getTopNeighbor().underBits & 0x3) > 0;
                    boolean adjx = getRightNeighbor() != null && (getRightNeighbor().underBits & 0x3) > 0;
                    TextureRegion skin2;
                    float fx, fy;
                    if (adjx) {
                        skin2 = SpriteRegions.idleRegionF;
                        fx = getRight() - skin2.getRegionWidth() / 2f;
                        fy = getY() - 1f;
                        batch.draw(skin2, fx, fy);
                    }
                    // joint towards the cell above, rotated
                    if (adjy) {
                        skin2 = SpriteRegions.idleRegionF;
                        fx = getX() - 1f;
                        fy = skin2.getRegionWidth() / 2f + getTop();
                        batch.draw(skin2, fx, fy, 0f, 0f,
                            skin2.getRegionWidth(), skin2.getRegionHeight(),
                            1f, 1f, 270f);
                    }
                    if (adjy && adjx) {
                        // adjx guarantees the right neighbour exists, but the diagonal can still
                        // be null in the top row.
                        Cell diag = getRightNeighbor().getTopNeighbor();
                        if (diag != null && (diag.underBits & 0x3) > 0) {
                            skin2 = SpriteRegions.idleRegionG;
                            fx = getRight() - skin2.getRegionWidth() / 2f;
                            fy = getTop() - skin2.getRegionHeight() / 2f;
                            batch.draw(skin2, fx, fy);
                        }
                    }
                    TextureRegion shinz = SpriteRegions.idleRegionE;
                    drawRegion(batch, shinz);
                }
                _rendered = true;
            }
        }

        // The glow shows only when nothing else was drawn this frame.
        if (!_rendered && idleTime <= 0.3f) {
            float saved = batch.getPackedColor();
            double sin = idleTime;
            // The alpha is sin(idleTime·π/0.3)·0.7, rising from 0 to 0.7 at 0.15 s and falling
            // back to 0 at 0.3 s. The packed colour is saved and restored around the draw.
            batch.setColor(1f, 1f, 1f, (float) (Math.sin(sin * 3.141592653589793 / 0.30000001192092896) * 0.699999988079071));
            drawRegion(batch, SpriteRegions.tileRegionA);
            batch.setPackedColor(saved);
        }

        BoardGroup g = getGame();
        // While the spawner stage is visible and this spot is lit, a highlight is drawn 13 units
        // below the row and lifted by twice the glow amount.
        if (g.gemSpawnerStage.visible && g.gemSpawnerStage.isLit(column, row)) {
            TextureAtlas.AtlasRegion glow = BubbleTextures.highlightRegion;
            float x2 = GridMath.cellX(column);
            float y2 = GridMath.rowToY(row) + -13f;
            float offs = g.gemSpawnerStage.glowAmount * 2f;
            Drawer.drawRegion(batch, glow, x2, offs + y2, 0f);
        }
    }

    /**
     * Draws the upper tile with the given alpha.
     */
    public final void drawState(Batch b, float alpha) {
        // The batch colour is saved and replaced by white at the given alpha before the sprite is
        // chosen by type.
        if (upperState != 0) {
            float opacity = b.getPackedColor();
            b.setColor(1f, 1f, 1f, alpha);

            int upper = upperState;
            switch (upper) {
                case 1:
                    drawRegion(b, SpriteRegions.tileRegionG);
                    return;
                case 2:
                    // While fade runs on this cell, alpha is fade value times alpha; for example
                    // 0.5 × 0.8 = 0.4. The previous colour is pushed and popped around the draw.
                    if (fade.getActor() == this) {
                        Drawer.colorStack.push(b.getPackedColor());
                        b.setColor(1f, 1f, 1f, fade.getValue() * alpha);
                    }
                    drawRegion(b, SpriteRegions.tileRegionF);
                    if (fade.getActor() == this) {
                        b.setPackedColor(Drawer.colorStack.pop().floatValue());
                        return;
                    }
                    break;
                case 3:
                    drawRegion(b, SpriteRegions.tileRegionB);
                    return;
                case 4:
                    drawRegion(b, SpriteRegions.tileRegionC);
                    return;
                case 5:
                    drawRegion(b, SpriteRegions.tileRegionD);
                    return;
                case 6:
                    drawRegion(b, SpriteRegions.tileRegionE);
                    return;
                case 7:
                    drawRegion(b, SpriteRegions.tileRegionH);
                    return;
                case 8: case 9: case 10: case 11:
                case 12: case 13: case 14:
                    // Types 8–14 map to indices 0–6 of the upper sprite array.
                    upper -= 8;
                    drawRegion(b, SpriteRegions.upperRegionsByIndex[upper]);
                    return;
                default:
                    // Other types draw nothing here unless their behaviour object implements
                    // LayeredDrawable.
                    if (state != null && state instanceof LayeredDrawable) {
                        ((LayeredDrawable) state).renderOverlay(b, alpha);
                        return;
                    }
                    break;
            }
            b.setPackedColor(opacity);
        }
    }

    public final void drawRegion(Batch b, TextureRegion r) {
        // Stretches the region to one square cell at the actor's position.
        b.draw(r, getX(), getY(), BoardConfig.cellSize(), BoardConfig.cellSize());
    }

    // ── grouping & flood fill ────────────────────────────────────────────

    /**
     * Spreads to the four neighbours, skipping those whose gem is excluded.
     */
    public final void notifyNeighbors(float delay, Gem bomb, Array<Gem> exclude) {
        Cell left;
        Cell right;
        Cell up;
        Cell down;

        // Here "up" is row − 1 and "down" is row + 1, the reverse of getTopNeighbor and
        // getBottomNeighbor.
        if (column > 0) {
            left = board.cellAt(column - 1, row);
            // The exclude list is matched by identity. A null list or an empty cell never skips,
            // so only cells whose own gem is in the list are spared.
            boolean skip = left.gem != null && exclude != null && exclude.contains(left.gem, true);
            if (!skip) {
                left.enqueue(delay, bomb);
            }
        }
        if (column + 1 < BoardConfig.level.columns) {
            right = board.cellAt(column + 1, row);
            boolean skip = right.gem != null && exclude != null && exclude.contains(right.gem, true);
            if (!skip) {
                right.enqueue(delay, bomb);
            }
        }
        if (row > 0) {
            up = board.cellAt(column, row - 1);
            boolean skip = up.gem != null && exclude != null && exclude.contains(up.gem, true);
            if (!skip) {
                up.enqueue(delay, bomb);
            }
        }
        if (row + 1 < BoardConfig.level.rows) {
            down = board.cellAt(column, row + 1);
            boolean skip = down.gem != null && exclude != null && exclude.contains(down.gem, true);
            if (!skip) {
                down.enqueue(delay, bomb);
            }
        }
    }

    /**
     * Records the incoming target and resolves this cell now or after a delay
     * when its upper tile or gem reacts to it.
     */
    public final void enqueue(float delay, Gem bomb) {
        boolean canFlood = false;

        // With a bomb, its colour and type become the target and a marker is queued. Without one,
        // the target becomes 7/31 and no marker is added.
        if (bomb != null) {
            int t = bomb.color;
            int v = bomb.type;
            // Markers come from a shared pool that keeps up to 16 free instances.
            Marker marker = (Marker) Pools.get(Marker.class, 16).obtain();
            marker.type = t;
            marker.variant = v;
            history.add(marker);
            targetType = t;
            targetVariant = v;
        } else {
            targetType = 7;
            targetVariant = 31;
        }

        // Upper types 2–5 and 16 always react. Types 17/19/21/23 react when their BoardEffect
        // accepts the colour, 8–14 react only to their own colour, and 7, 24–30 and 43 always
        // react.
        if (upperState != 2 && upperState != 3 && upperState != 4 && upperState != 5 && upperState != 16) {
            switch (upperState) {
                case 17: case 19: case 21: case 23:
                    // The cast relies on setUpper having made a BoardEffect for exactly these
                    // types.
                    if (((BoardEffect) state).board.accepts(targetType)) {
                        canFlood = true;
                    }
                    break;
                case 8: case 9: case 10: case 11:
                case 12: case 13: case 14:
                    // For example, upper 10 reacts only to targetType 2.
                    canFlood = (upperState - 8) == targetType;
                    break;
                case 7:
                case 24: case 25: case 26: case 27:
                case 28: case 29: case 30:
                case 43:
                    canFlood = true;
                    break;
                default:
                    break;
            }
        } else {
            canFlood = true;
        }

        // With no upper tile, the gem decides whether the cell reacts; an empty cell without an
        // upper tile does not react.
        if (!canFlood && upperState == 0) {
            Gem g = gem;
            if (g != null) {
                int t2 = targetType;
                // A gem for which hasFlag(141) is true never reacts.
                boolean res = !g.hasFlag(141);
                boolean allowColour = false;
                if (res) {
                    // Types 10, 18–20 and 23–28 always react. Type 17 reacts to its own colour or
                    // to target 7; for example, colour 3 reacts to 3 but not to 5. Other types ask
                    // their rule.
                    switch (g.type) {
                        case 10:
                        case 18: case 19: case 20:
                        case 23: case 24: case 25: case 26: case 27: case 28:
                            allowColour = true;
                            break;
                        case 17:
                            allowColour = g.color == t2 || t2 == 7;
                            break;
                        default:
                            allowColour = Assets.ruleFor(g).acceptsGem(g, t2);
                            break;
                    }
                }
                canFlood = res && allowColour;
            }
        }

        if (canFlood) {
            // Hitting upper type 2 sets the board's cascade timer running.
            if (upperState == 2) {
                BoardGroup group = (BoardGroup) board.game;
                group.cascadeTimer.running = true;
            }
            // A zero delay resolves at once without counting. Otherwise the cell turns busy, the
            // count rises and timeLeft takes the shorter delay.
            if (delay == 0f) {
                resolve();
            } else {
                scheduleDelay(delay);
                ++pendingDelays;
                timeLeft = Math.min(delay, timeLeft);
            }
        }
    }

    /**
     * Records the target and queues a removal when the cell has something to clear.
     */
    public final void enqueueTarget(float delay, int colour, int special) {
        // The marker is recorded even when nothing here reacts; it then waits in history until
        // popTarget or reset5 takes it.
        Marker marker = (Marker) Pools.get(Marker.class, 16).obtain();
        marker.type = colour;
        marker.variant = special;
        history.add(marker);
        targetType = colour;
        targetVariant = special;
        // Any upper tile counts, except type 6, which counts only for a special variant. Any
        // nonzero under bits also count, including shape bits alone.
        boolean _canFlood = upperState != 0 && (upperState != 6 || Assets.isSpecialType(special));
        if (_canFlood || underBits != 0) {
            ++pendingRemovals;
            timeLeft = Math.min(timeLeft, delay);
            if (upperState == 2) {
                BoardGroup group = (BoardGroup) board.game;
                group.cascadeTimer.running = true;
            }
            // tick(0) resolves right away only when timeLeft is already at or below zero. For
            // example, delay 0 resolves now, while delay 0.2 waits for act.
            tick(0f);
        }
    }

    /**
     * Resolves all pending work immediately.
     */
    public final void flushPending() {
        // Forcing timeLeft to 0 makes the tick(0) call pass its countdown test, so everything
        // queued resolves in this call.
        if (pendingDelays > 0 || pendingRemovals > 0) {
            timeLeft = 0f;
            tick(0f);
        }
    }

    // ── state queries ────────────────────────────────────────────────────

    public final boolean isIdle() {
        // Idle means ready, or upper type 36, while not busy and fillable for this cell.
        if ((ready || upperState == 36) && !hasFlag(1) && Assets.isFillable(upperState, this)) {
            return true;
        }
        return false;
    }

    // ── special tile mutations ───────────────────────────────────────────

    /**
     * Removes one layer of the under layer.
     */
    public final void consumeUnder() {
        // A behaviour implementing CellCallback takes over the whole hit, and no layer is removed
        // here.
        if (state != null && state instanceof CellCallback) {
            ((CellCallback) state).onCell(targetVariant, targetType);
            return;
        }
        // A layer is removed only when one remains and the gem's rule allows a shuffle or the gem
        // is locked.
        if ((underBits & 0x3) != 0 && (Assets.ruleFor(gem).allowsShuffle() || gem.isLocked())) {
            int layers = (underBits & 0x3) - 1;
            // Only the count bits change. For example, 0x22 becomes 0x21, keeping the shape field.
            underBits = underBits & ~0x3 | layers;
            // With the joined art set, every skill frame spawns at a random point 12 to 48 units
            // inside the cell and one of three sounds plays.
            if (WaveEffect.loaded) {
                float cx, cy;
                Array<TextureRegion> frames = SpriteRegions.skillFrames;
                for (int i = 0; i < frames.size; i++) {
                    TextureRegion r = frames.get(i);
                    cx = getX() + MathUtils.random(12f, 48f);
                    cy = getY() + MathUtils.random(12f, 48f);
                    Effects.spawn(r, cx, cy);
                }
                SoundPlayer.play(MathUtils.random(166, 168));
            } else {
                SoundPlayer.play(42);
            }
            // The goal listener hears about it only when the last layer goes.
            if (layers == 0) {
                GoalRegistry.pickListener().onClear(1, 0, true);
            }
        }
    }

    /**
     * Clears or weakens the upper tile and spawns its debris.
     */
    public final void emitSparks() {
        if (state != null && state instanceof CellCallback) {
            ((CellCallback) state).onCell(targetVariant, targetType);
            return;
        }
        int old = upperState;
        if (old != 0) {
            // Full clears spawn 10 debris pieces. Types 4 and 5 step down to 3 and 4 and spawn 4
            // pieces; for example 5 becomes 4 and reports onClear(5, 4).
            int n = 10;
            Array<? extends TextureRegion> _arr;
            switch (old) {
                case 1: upperState = 0;
                    _arr = SpriteRegions.frameListT;
                    SoundPlayer.play(72);
                    break;
                case 2: upperState = 0;
                    _arr = SpriteRegions.frameListU;
                    SoundPlayer.play(73);
                    break;
                case 3: upperState = 0;
                    _arr = SpriteRegions.frameListQ;
                    SoundPlayer.play(75);
                    break;
                case 4: upperState = 3;
                    _arr = SpriteRegions.frameListQ;
                    SoundPlayer.play(75);
                    n = 4;
                    break;
                case 5: upperState = 4;
                    _arr = SpriteRegions.frameListQ;
                    SoundPlayer.play(75);
                    n = 4;
                    break;
                case 6: upperState = 0;
                    _arr = SpriteRegions.frameListR;
                    SoundPlayer.play(76);
                    break;
                case 7: upperState = 0;
                    _arr = SpriteRegions.frameListS;
                    SoundPlayer.play(72);
                    break;
                case 8: case 9: case 10: case 11:
                case 12: case 13: case 14:
                    int idx = old - 8;
                    _arr = SpriteRegions.frameArraysByIndex[idx];
                    upperState = 0;
                    SoundPlayer.play(75);
                    break;
                // Types above 14 return with no change, no debris and no score.
                default:
                    return;
            }
            if (upperState != old) {
                GoalRegistry.pickListener().onClear(old, upperState, true);
            }
            // The pre-decrement loop runs exactly n times, each time picking a random frame from
            // the chosen list.
            while (--n >= 0) {
                TextureRegion r = _arr.random();
                float ex = getX() + MathUtils.random(12f, 48f);
                float ey = getY() + MathUtils.random(12f, 48f);
                Effects.spawn(r, ex, ey);
            }
            // Each handled strike adds 50 points, whether it clears the tile or only steps it
            // down.
            Assets.addScore(50);
        }
    }

    /**
     * Pops the upper tile or activates the occupant gem.
     */
    public final void resolve() {
        // An upper tile absorbs the hit. Only with no upper tile does the gem react.
        if (upperState != 0) {
            emitSparks();
        } else if (upperState == 0) {
            Gem bomb = gem;
            if (bomb != null && Assets.isActivatable(bomb)) {
                Gem g = gem;
                int dir = targetVariant;
                int clr = targetType;

                if (!Assets.isActivatable(g) || g.isLocked()) {
                } else {
                    // A gem that is not fixed is destroyed first; then it slides toward the target
                    // colour and direction if it can slide, and otherwise it takes moveAction(20).
                    boolean target = Assets.isFixed(g);
                    boolean useCascade = !target;
                    if (useCascade) {
                        g.destroy();
                    }
                    useCascade = Assets.canSlide(g);
                    if (!useCascade) {
                        g.moveAction(20);
                    } else {
                        g.slideTo(0f, clr, dir);
                    }
                }
                // The under layer below the gem is struck unless doubleBomb is on, even when the
                // gem was locked.
                if (!BoardGroup.getInstance().doubleBomb) {
                    consumeUnder();
                }
            }
        }
        // popTarget runs on every path, so each resolve consumes exactly one queued pair.
        popTarget();
    }

    public final void popTarget() {
        // With an empty history the target falls back to 7/31.
        if (history.size() > 0) {
            Marker target = history.pop();
            targetType = target.type;
            targetVariant = target.variant;
            Pools.free(target);
        } else {
            targetType = 7;
            targetVariant = 31;
        }
    }

    /**
     * Jolts the gems around this cell outward, as when something lands in it hard: each gem of the
     * eight neighbouring cells gets a push away from this cell of strength times 1200 board units
     * per second, which its offset spring then swings back.
     */
    public final void shiftBy(float strength) {
        // Diagonal offsets are divided by their length, so every neighbour gets the same total
        // push. For example, strength 0.5 gives 600, and a diagonal gem gains about 424 on each
        // axis.
        float impulse = strength * 1200f;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                int c = column + dx;
                int r = row + dy;
                if ((dx == 0 && dy == 0) || c < 0 || r < 0 || c >= BoardConfig.level.columns
                        || r >= BoardConfig.level.rows) {
                    continue;
                }
                Gem g = board.cellAt(c, r).gem;
                if (g != null && !g.isLocked()) {
                    // Locked gems are left alone; shift tells a moved gem to spring back.
                    float length = (float) Math.sqrt(dx * dx + dy * dy);
                    g.velocityX += dx / length * impulse;
                    g.velocityY += dy / length * impulse;
                    g.shift = true;
                }
            }
        }
    }

    /**
     * Ends the level for this cell once the finish bonus has taken every move: the hits it still
     * has queued resolve at once, so the board can settle for the result.
     */
    public final void setFinished(boolean finished) {
        // Passing false changes nothing.
        if (finished) {
            flushPending();
        }
    }

    public final BoardGroup getGame() {
        // Requires the grid's game to be a BoardGroup.
        return (BoardGroup) board.game;
    }

    /**
     * Marks the cell busy and releases it after the delay.
     */
    public final void scheduleDelay(float delay) {
        // Each call takes a fresh timer id, so overlapping delays stay distinct and
        // setLocked(false) keeps the busy bit while any of them is active.
        flags |= 0x1;
        int id = timer.acquire();
        addAction(
            Actions.sequence(
                Actions.delay(delay),
                Actions.run(new RunnableTask(this, id, 0))
            )
        );
    }

    public final void schedule(float delay, boolean sticky) {
        // sticky adds 0x2, otherwise 0x4, on top of the busy bit that scheduleDelay sets.
        flags = (sticky ? 0x2 : 0x4) | flags;
        scheduleDelay(delay);
    }

    public final void setLocked(boolean locked) {
        // Unlocking clears the busy bit only when no timer is running; otherwise the bit stays.
        if (locked) flags |= 0x1;
        else if (!timer.isActive()) flags &= ~0x1;
    }

    /**
     * Prepares the sprite that flies to the goal panel once the under layer group is cleared.
     */
    public final void prepareFlight(Cell parent) {
        Flight f = flight;
        f.active = true;
        // The shape field is bits 0x7c shifted down by two.
        int shape = (underBits & 0x7c) >> 2;
        float w = BoardConfig.cellSize();
        float m = 1f;
        float offsetX = 0f;
        float offsetY;

        // Shape 4 gives kind 1, one cell square, with no offset.
        if (shape != 4) {
            // Shape 8 gives kind 4, two cells square, starting one cell below this cell.
            if (shape == 8) {
                f.kind = 4;
                w = BoardConfig.cellSize() * 2f;
                offsetY = BoardConfig.cellSize() - w;
            } else if (shape == 12) {
                f.kind = 2;
                int otherRow = parent.row;
                int ownRow = row;
                f.angle = otherRow != ownRow ? 0f : 90f;
                if (otherRow != ownRow) {
                    offsetY = BoardConfig.cellSize() - w * 2f;
                } else {
                    offsetX = w * 2f;
                    offsetY = 0f;
                }
                m = 2f;
            } else if (shape == 16) {
                f.kind = 6;
                m = 0.6666667f;
                w = BoardConfig.cellSize() * 3f;
                int otherRow = parent.row;
                int ownRow = row;
                f.angle = otherRow != ownRow ? 0f : -90f;
                if (otherRow == ownRow) {
                    offsetY = BoardConfig.cellSize();
                } else {
                    offsetY = 0f;
                }
            } else {
                // Any other shape keeps the previous kind and uses no offset; parent is read only
                // for shapes 12 and 16.
                offsetY = 0f;
            }
        } else {
            f.kind = 1;
            offsetY = 0f;
        }
        // The region is picked from the final kind, and the height is the width times m.
        f.region = SpriteRegions.pickPlayerSprite(f.kind);
        f.startX = getX() + offsetX;
        f.startY = getY() + offsetY;
        f.width = w;
        f.height = w * m;
    }

    public final void enqueueFrom(float delay, Gem bomb) {
        // Sets the target from the bomb's colour and type, or 7/31 without a bomb, then applies
        // enqueueTarget's removal rules to that pair.
        if (bomb != null) {
            Marker tgt = (Marker) Pools.get(Marker.class, 16).obtain();
            tgt.type = bomb.color;
            tgt.variant = bomb.type;
            history.add(tgt);
            targetType = tgt.type;
            targetVariant = tgt.variant;
        } else {
            targetType = 7;
            targetVariant = 31;
        }
        enqueueTarget(delay, targetType, targetVariant);
    }

    // ── init ─────────────────────────────────────────────────────────────

    /**
     * Hard reset before the cell is reused.
     */
    public final void init() {
        // Returns the behaviour to its pool before dropping it, and clears actions so pending
        // RunnableTasks from scheduleDelay never run on the reused cell.
        flags = 0;
        GameObject st = state;
        if (st != null) st.returnToPool();
        state = null;
        timer.clear();
        if (group != null) {
            group.clear();
            group = null;
        }
        clearActions();
        reset5();
        // setGem(null) also clears the old gem's back link to this cell.
        setGem(null);

        ready = true;
        underBits = 0;
        upperState = 0;

        Flight f = flight;
        f.active = false;
        f.startX = 0f;
        f.startY = 0f;
        f.height = 0f;
        f.width = 0f;
        f.angle = 0f;
        f.region = null;

        Jiggle j = jiggle;
        // underBits is zero at this point, so the jiggle starts idle at zero layers.
        j.bounces = (underBits & 0x3) >> 0;
        j.elapsed = 0f;
        j.duration = 0f;
    }

    /**
     * Clears pending work and the target queue.
     */
    public final void reset5() {
        pendingRemovals = 0;
        pendingDelays = 0;
        timeLeft = 100f;

        LinkedList<Marker> hist = history;
        // Every leftover marker goes back to the pool.
        while (hist.size() > 0) {
            Marker m4 = hist.pop();
            Pools.free(m4);
        }
        targetType = 7;
        targetVariant = 31;
    }

    // ── gem ──────────────────────────────────────────────────────────────

    public final void setGem(Gem newGem) {
        // Keeps the gem–cell link one-to-one: the old gem loses its cell, and the new gem's
        // previous cell loses its gem. Setting the same gem does nothing.
        if (gem != newGem) {
            if (gem != null) gem.cell = null;
            if (newGem != null && newGem.cell != null) newGem.cell.gem = null;
            gem = newGem;
            if (gem != null) gem.cell = this;
        }
    }

    // ── under bits ───────────────────────────────────────────────────────

    public final void setUnderBits(int bits) {
        int c;
        // Each field is replaced only when it is nonzero in bits, so this cannot clear layers. A
        // new count snaps the jiggle to it without animation; for example, 0x0B sets count 3 and
        // shape 0x08.
        if ((c = bits & 0x3) != 0) {
            underBits = c | underBits & ~0x3;
            jiggle.bounces = (underBits & 0x3) >> 0;
            jiggle.elapsed = 0f;
            jiggle.duration = 0f;
        }
        if ((c = bits & 0x7c) != 0) {
            underBits = (c >> 2) << 2 | underBits & ~0x7c;
        }
    }

    // ── upper state ──────────────────────────────────────────────────────

    /**
     * Sets the upper tile type and creates its behaviour object.
     */
    public final void setUpper(int val) {
        // Types without a case get a null behaviour.
        upperState = val;
        GameObject st = null;
        switch (upperState) {
            case 16: st = new app.scene.BounceEffect(this); break;
            case 17: case 19: case 21: case 23:
                st = new app.scene.BoardEffect(this);
                break;
            case 24: case 25: case 26: case 27:
                st = new app.scene.RocketComponent(this);
                break;
            case 28: st = new app.scene.WobbleAnimator(this); break;
            case 29: st = new app.scene.RocketIntro(this); break;
            case 30: st = new app.scene.RingBoxBehavior(this); break;
            case 31: case 32:
                st = new RocketEffect(this);
                break;
            case 33: case 34: st = new app.scene.ProgressSlot(this); break;
            case 35:
                // The drop controller gathers level objects of type 3 whose width equals this
                // column and whose height plus 1 equals this row. autoDrop stays true only if all
                // of them are dirty, and positive moves are recorded per object.
                DropController ctrl = new DropController();
                st = ctrl;
                ctrl.tile = this;
                List<Typed> objs = BoardConfig.level.objects;
                ctrl.dropTables.clear();
                ctrl.autoDrop = true;
                for (Iterator<?> it = objs.iterator(); it.hasNext(); ) {
                    Typed top = (Typed) it.next();
                    if (top.getType() == 3) {
                        LevelData pt = (LevelData) top;
                        if (pt.width == ctrl.tile.column && pt.height + 1 == ctrl.tile.row) {
                            ctrl.dropTables.add(pt);
                            ctrl.autoDrop = ctrl.autoDrop & pt.dirty;
                            int mv = pt.moves;
                            if (mv > 0) ctrl.dropCounts.put(pt, mv);
                        }
                    }
                }
                // All six item slots are emptied first, so unused slots stay blank.
                Skeleton sk = ctrl.spinner.skeleton;
                sk.setAttachment("one_item_slot_a", "empty");
                sk.setAttachment("two_item_slot_a", "empty");
                sk.setAttachment("two_item_slot_b", "empty");
                sk.setAttachment("three_item_slot_a", "empty");
                sk.setAttachment("three_item_slot_b", "empty");
                sk.setAttachment("three_item_slot_c", "empty");
                // Up to three distinct nonzero item kinds are collected in order; for example,
                // kinds 2, 2, 5 yield two icons.
                Coord[] pts = new Coord[3];
                int count = 0;
                for (int i = 0; i < ctrl.dropTables.size(); i++) {
                    if (count >= 3) break;
                    LevelData pt2 = ctrl.dropTables.get(i);
                    for (int j = 0; j < pt2.points.size(); j++) {
                        if (count >= 3) break;
                        Coord c = pt2.points.get(j);
                        if (c.first == 0) continue;
                        // show each item kind only once
                        boolean dup = false;
                        for (int k = 0; k < count; k++) {
                            if (c.first == pts[k].first) {
                                dup = true;
                                break;
                            }
                        }
                        if (!dup) {
                            pts[count] = c;
                            ctrl.showing = true;
                            count = count + 1;
                        }
                    }
                }
                // The layout matching the count is filled. With zero items all slots stay empty
                // and showing keeps its value.
                switch (count) {
                    case 1: sk.setAttachment("one_item_slot_a", DropController.iconName(pts[0])); break;
                    case 2:
                        sk.setAttachment("two_item_slot_a", DropController.iconName(pts[0]));
                        sk.setAttachment("two_item_slot_b", DropController.iconName(pts[1]));
                        break;
                    case 3:
                        sk.setAttachment("three_item_slot_a", DropController.iconName(pts[0]));
                        sk.setAttachment("three_item_slot_b", DropController.iconName(pts[1]));
                        sk.setAttachment("three_item_slot_c", DropController.iconName(pts[2]));
                        break;
                }
                break;
            case 36: st = new app.scene.CellHighlight(this); break;
            case 39: case 40: case 41: case 42:
                st = new app.scene.CountdownNode(this);
                break;
            case 43: st = new app.scene.CauldronActor(this); break;
        }
        // Assigned once, after the switch, so the drop controller is fully set up before the cell
        // uses it.
        state = st;
    }

    // ── etc ──────────────────────────────────────────────────────────────

    @Override public final String toString() {
        // Formats the column, row, under bits, upper type and gem, or "none" when the cell is
        // empty.
        StringBuilder sb = androidx.activity.a_2.d("(u:").append(column);
        sb.append(" ,v:").append(row);
        sb.append(" ,under:").append(underBits);
        sb.append(" ,upper:").append(upperState);
        sb.append(" ,gem: ").append(gem == null ? "none" : gem);
        return sb.append(")").toString();
    }
}
