/*
 * Runs a three-stage cauldron on one board cell: each onCell hit lowers stage and plays the
 * matching out animation, and the third hit starts the acorn release. Two BoardView instances
 * built from one shared ItemEffectAsset draw the cauldron body in the base layer and the acorn
 * animation in the overlay. One CauldronListener reacts when their tracks complete: it restarts
 * idle loops, picks target cells, launches the acorn flights, and sets the static finished flag
 * once enough acorns are accounted for. After that, update waits for track 3 to end and plays the
 * close animation once.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import app.effects.AcornEffects;
import app.assets.Assets;
import app.context.BoardView;
import app.context.ItemEffectAsset;
import app.context.SkeletonAsset;
import app.screens.GameScreen;
import app.state.GameState;
import particles.ParticlePools;
import app.bubble.Gem;
import audio.SoundPlayer;
import board.BoardGroup;
import config.BoardConfig;
import game.sweep.EffectRenderer;

import java.util.TreeMap;

public final class CauldronActor extends GameObject implements CellCallback, LayeredDrawable {

    /**
     * Draws the cauldron body; tracks 0 to 4 hold the idle loop, the per-stage out animations, the
     * release and clear animations on track 3, and the close on track 4.
     */
    public BoardView cauldronAnim;
    /**
     * Draws the acorn overlay; it starts on 00_clear_all and plays 03_acorn_out on track 3 at
     * release.
     */
    public BoardView acornAnim;
    /**
     * Hits left before a release: counts down 3, 2, 1, and at 0 onCell sets it straight back to 3.
     */
    public int stage;
    public boolean closing;
    /**
     * Static, so every cauldron on the board shares it; once true, onCell ignores hits and no
     * further acorns launch, until a new cauldron is constructed.
     */
    public static boolean finished;

    public CauldronActor(final Cell tile) {
        this.tile = tile;
        // Example: a cell size of 110 gives a scale of 110 * 0.48 / 55 = 0.96.
        final float scale = BoardConfig.cellSize() * 0.48f / 55.0f;
        final SkeletonAsset asset = Assets.cauldronAsset;
        // The shared asset is rebuilt only when it is absent or was built at a different scale, so
        // cauldrons at one cell size reuse one skeleton asset.
        if (asset == null || asset.skeleton.getScale() != scale) {
            Assets.cauldronAsset = new ItemEffectAsset(scale, 1);
        }
        final ItemEffectAsset item = Assets.cauldronAsset;
        this.cauldronAnim = new BoardView(item);
        this.acornAnim = new BoardView(item);
        // Track 0 holds the idle; this first idle does not loop, while the idles the listener
        // starts later do.
        this.cauldronAnim.getEffect(0, "01_cauldron_idle", false);
        this.acornAnim.getEffect(0, "00_clear_all", false);
        // One listener serves both views, so complete receives entries from either and tells them
        // apart by track index and animation name.
        final CauldronListener listener = new CauldronListener(this);
        this.cauldronAnim.dispatch(listener);
        this.acornAnim.dispatch(listener);
        this.stage = 3;
        // Resets the static finish flag and the global count of acorns in flight, so constructing
        // a cauldron starts a fresh release cycle for the whole board.
        CauldronActor.finished = false;
        this.closing = false;
        AcornEffects.activeCount = 0;
    }

    @Override
    public final int getLayer() {
        return 1;
    }

    @Override
    public final void render(final Batch batch, final float alpha) {
        this.cauldronAnim.render(batch, alpha, this.tile.getX(), this.tile.getY());
    }

    @Override
    public final void renderOverlay(final Batch batch, final float alpha) {
        this.acornAnim.render(batch, alpha, this.tile.getX(), this.tile.getY());
    }

    @Override
    public final void onCell(final int col, final int row) {
        // Hits after the cycle has finished or the close has begun change nothing, not even stage.
        if (this.closing || CauldronActor.finished) {
            return;
        }
        --this.stage;
        // Clearing track 0 stops the idle so the out animation on the stage's own track plays
        // alone; the listener starts the next idle when that animation completes.
        this.cauldronAnim.board.getAnimationState().clearTrack(0);
        // Example: the first hit takes stage from 3 to 2 and plays 01_cauldron_out on track 1; the
        // third hit reaches 0, plays both release animations on track 3 and resets stage to 3 at
        // once.
        switch (this.stage) {
            case 0:
                this.cauldronAnim.getEffect(3, "03_cauldron_out", false);
                this.acornAnim.getEffect(3, "03_acorn_out", false);
                SoundPlayer.play(174);
                this.stage = 3;
                break;
            case 1:
                this.cauldronAnim.getEffect(2, "02_cauldron_out", false);
                SoundPlayer.play(173);
                break;
            case 2:
                this.cauldronAnim.getEffect(1, "01_cauldron_out", false);
                SoundPlayer.play(172);
                break;
        }
    }

    @Override
    public final void update(final float delta) {
        // Both skeletons advance every frame, and the listener callbacks fire from these act
        // calls.
        this.cauldronAnim.board.act(delta);
        this.acornAnim.board.act(delta);
        // Once finished, waits until track 3 is empty or its entry's track time has reached its animation end. Setting
        // closing ensures the close animation starts only once.
        if (CauldronActor.finished && !this.closing) {
            final Array tracks = this.cauldronAnim.board.getAnimationState().getTracks();
            AnimationState.TrackEntry entry;
            // A track list with fewer than four entries means track 3 was never set, which counts
            // as done.
            if (3 >= tracks.size) {
                entry = null;
            }
            else {
                entry = (AnimationState.TrackEntry) tracks.get(3);
            }
            boolean trackDone = true;
            if (entry == null || (entry.getTrackTime() >= entry.getAnimationEnd() - 0.0f)) {
                trackDone = true;
            }
            else {
                trackDone = false;
            }
            if (trackDone) {
                this.closing = true;
                // The close runs on track 4; when it completes, the listener switches track 0 to
                // 04_cauldron_idle.
                this.cauldronAnim.getEffect(4, "04_cauldron_close", false);
            }
        }
    }

    @Override
    public final void returnToPool() {
        // Only stage is reset here; closing and finished are set only by the constructor, update
        // and the listener.
        super.returnToPool();
        this.stage = 3;
    }

    /**
     * Receives callbacks for both views of one owner; complete is the only callback with a body.
     */
    public static final class CauldronListener implements AnimationState.AnimationStateListener {

        public CauldronActor owner;

        public CauldronListener(final CauldronActor owner) {
            this.owner = owner;
        }

        @Override
        public final void end(AnimationState.TrackEntry entry) {
        }

        @Override
        public final void interrupt(AnimationState.TrackEntry entry) {
        }

        @Override
        public final void dispose(AnimationState.TrackEntry entry) {
        }

        @Override
        public final void event(final AnimationState.TrackEntry entry, final Event event) {
        }

        @Override
        public final void start(AnimationState.TrackEntry entry) {
        }

        @Override
        public final void complete(final AnimationState.TrackEntry entry) {
            // Entries on track 0 are ignored.
            if (entry.getTrackIndex() == 0) {
                return;
            }
            // Dispatch is by animation name, because entries from both the cauldron view and the
            // acorn view arrive here.
            switch (entry.getAnimation().getName()) {
                case "00_clear_acorn":
                    // Emptying track 3 here is what update waits for before closing once finished
                    // is set.
                    this.owner.cauldronAnim.board.getAnimationState().clearTrack(3);
                    break;
                case "01_cauldron_out":
                    this.owner.cauldronAnim.board.getAnimationState().clearTrack(1);
                    // The next idle starts only if no further hit has changed stage meanwhile;
                    // after the first hit stage is 2, so 02_cauldron_idle loops on track 0.
                    if (this.owner.stage == 2) {
                        this.owner.cauldronAnim.getEffect(0, "02_cauldron_idle", true);
                        break;
                    }
                    break;
                case "02_cauldron_out":
                    this.owner.cauldronAnim.board.getAnimationState().clearTrack(2);
                    if (this.owner.stage == 1) {
                        this.owner.cauldronAnim.getEffect(0, "03_cauldron_idle", true);
                        break;
                    }
                    break;
                case "03_cauldron_out":
                    // Queues the clear animation on track 3; stage was already reset to 3 by
                    // onCell, so the first idle loops again.
                    this.owner.cauldronAnim.getEffect(3, "00_clear_acorn", false);
                    if (this.owner.stage == 3) {
                        this.owner.cauldronAnim.getEffect(0, "01_cauldron_idle", true);
                    }
                    // Acorns launch only while the cycle is open; this block also decides whether
                    // this release is the last one.
                    if (!this.owner.closing && !CauldronActor.finished) {
                        final Cell cauldronCell = this.owner.tile;
                        final BoardGroup board = (BoardGroup) cauldronCell.board.game;
                        final TreeMap<Integer, Array<Actor>> candidates = AcornEffects.candidates;
                        // candidates is a shared TreeMap; it is cleared so cells from an earlier
                        // release cannot be picked again.
                        candidates.clear();
                        // Collect the cells an acorn may fly to
                        for (int col = 0; col < BoardConfig.level.columns; col++) {
                            for (int row = 0; row < BoardConfig.level.rows; row++) {
                                final Cell cell = board.getCell(col, row);
                                if (cell.ready) {
                                    if (cell.isIdle()) {
                                        final Gem gem = cell.gem;
                                        if (gem == null || !gem.isLocked() && cell.gem.type == 0) {
                                            BoardGroup.addToRenderLayer(1, cell, candidates);
                                            // The continue keeps a cell that qualifies for the
                                            // first group from also being tested for the second.
                                            continue;
                                        }
                                    }
                                    if (cell.isIdle()) {
                                        final Gem gem = cell.gem;
                                        if (gem != null && !gem.isLocked() && Assets.isCollectible(cell.gem)) {
                                            BoardGroup.addToRenderLayer(0, cell, candidates);
                                        }
                                    }
                                }
                            }
                        }
                        // The goal total is the value stored under 1000032, read only when key 32
                        // exists and otherwise 0, minus the acorns already in flight.
                        final int remaining = (GameState.playerScores.containsKey(Integer.valueOf(32))
                                ? ((Integer) GameState.playerScores.get(Integer.valueOf(1000032))).intValue() : 0) - AcornEffects.activeCount;
                        int onBoard = 0;
                        // Counts type-32 gems over a fixed 9-column, 11-row scan; missing is what
                        // remains after them, e.g. remaining 5 with 1 on the board gives 4.
                        for (int row = 0; row < 11; row++) {
                            for (int col = 0; col < 9; col++) {
                                final Gem gem = BoardGroup.getInstance().getCell(col, row).gem;
                                if (gem != null && gem.type == 32) {
                                    onBoard++;
                                }
                            }
                        }
                        final int missing = remaining - onBoard;
                        final BoardView cauldronView = ((CauldronActor) cauldronCell.state).cauldronAnim;
                        final int acornCount = AcornEffects.acornCount;
                        // Both arrays are sized by acornCount; slots stay null once candidates run
                        // out.
                        final Cell[] targets = new Cell[acornCount];
                        final AcornEffects.Acorn[] acorns = new AcornEffects.Acorn[acornCount];
                        float topY = cauldronCell.getY();
                        for (int i = 0; i < AcornEffects.acornCount; i++) {
                            Cell target;
                            // Pops from the highest-keyed list and drops keys whose list is empty,
                            // until a cell is found or the map is empty; with {0:[a], 1:[]}, key 1
                            // is polled away and a is taken.
                            while (true) {
                                if (AcornEffects.candidates.size() <= 0) {
                                    target = null;
                                    break;
                                }
                                final Array<Actor> value = AcornEffects.candidates.lastEntry().getValue();
                                if (value.size > 0) {
                                    target = (Cell) value.pop();
                                    break;
                                }
                                AcornEffects.candidates.pollLastEntry();
                            }
                            targets[i] = target;
                            if (target != null) {
                                final Gem gem = target.gem;
                                if (gem != null) {
                                    // Each target's gem is flagged and removed before the flight;
                                    // topY keeps the highest target Y, or the cauldron's own Y,
                                    // and sets the arc peak.
                                    gem.addFlags(8);
                                    targets[i].gem.remove();
                                    topY = Math.max(topY, targets[i].getY());
                                }
                            }
                        }
                        for (int i = 0; i < AcornEffects.acornCount; i++) {
                            final Cell target = targets[i];
                            if (target != null) {
                                final int targetColumn = target.column;
                                final int cauldronColumn = cauldronCell.column;
                                // An acorn flies right unless its column is at or left of the
                                // cauldron's; when the cauldron is in column 0, every acorn flies
                                // right.
                                final boolean toRight = !(targetColumn <= cauldronColumn && cauldronColumn != 0);
                                final float arcX = com.applovin.mediation.adapters.a_2.c(2.0F, cauldronCell.getX()) + (toRight
                                        ? Math.min(BoardConfig.cellSize() * 2.0F, target.getX() - cauldronCell.getX())
                                        : Math.max(BoardConfig.cellSize() * -2.0F, target.getX() - cauldronCell.getX()));
                                // The arc peak sits two and a half cells above topY.
                                final float arcY = BoardConfig.cellSize() * 2.5F + topY;
                                // Each acorn starts at the bone named by acornFrames[i] in the
                                // cauldron skeleton, offset by the cauldron cell's position.
                                final Bone bone = cauldronView.findAnimation(AcornEffects.acornFrames[i]);
                                (acorns[i] = new AcornEffects.Acorn()).setPosition(cauldronCell.getX() + bone.getX(), cauldronCell.getY() + bone.getY(), 1);
                                final Actor acorn = acorns[i];
                                final AcornEffects.AcornFallAction flight = Actions.action(AcornEffects.AcornFallAction.class);
                                flight.from = cauldronCell;
                                flight.lockId = BoardGroup.getInstance().getScore();
                                flight.to = target;
                                flight.dx = arcX;
                                flight.dy = arcY;
                                // The target is locked, and activeCount counts this flight, which
                                // the remaining calculation of later releases subtracts.
                                target.setLocked(true);
                                acorn.addAction(flight);
                                AcornEffects.activeCount++;
                            }
                        }
                        // acorns[0] is null only when no candidate existed, so the burst and
                        // sounds play only when at least one acorn flies.
                        if (acorns[0] != null) {
                            BoardGroup.getInstance().sparkLayer.addActor(acorns[0]);
                            final AcornEffects.Acorn third = acorns[2];
                            if (third != null) {
                                GameScreen.instance.addActorToLayer(0, third);
                            }
                            final AcornEffects.Acorn second = acorns[1];
                            if (second != null) {
                                GameScreen.instance.addActorToLayer(0, second);
                            }
                            GameScreen.instance.addActorToLayer(0, acorns[0]);
                            final EffectRenderer burst = new EffectRenderer();
                            final TeskinParticleEffectPool.PooledEffect effect = ParticlePools.acornHit.obtain();
                            burst.setEffect(effect);
                            GameScreen.instance.addActorToLayer(1, burst);
                            // After two seconds, an ActorCleanupTask handed the burst and its
                            // pooled effect runs.
                            burst.addAction(Actions.delay(2.0F, Actions.run(new ActorCleanupTask(burst, effect, 1))));
                            burst.setX(cauldronCell.getX(1), 1);
                            burst.setY(cauldronCell.getY(4), 2);
                            GameScreen.instance.addActorToLayer(1, burst);
                            SoundPlayer.play(110);
                        }
                        // The cycle ends once the acorns still missing fit within one release;
                        // missing 3 with acornCount 3 sets finished, missing 4 does not.
                        if (missing <= AcornEffects.acornCount) {
                            CauldronActor.finished = true;
                        }
                        SoundPlayer.play(169);
                        break;
                    }
                    break;
                case "03_acorn_out":
                    // Empties the acorn view's track 3 after its out animation.
                    this.owner.acornAnim.board.getAnimationState().clearTrack(3);
                    break;
                case "04_cauldron_close":
                    // Finishes the close by switching track 0 to a non-looping final idle.
                    this.owner.cauldronAnim.getEffect(0, "04_cauldron_idle", false);
                    break;
            }
        }
    }
}
