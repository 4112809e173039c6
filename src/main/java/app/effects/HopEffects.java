/*
 * Flies a hopping projectile across the board in two legs and resolves where it lands. HopAction's
 * first act picks a bottom-row corner cell, builds a four-point Catmull-Rom path toward it, turns
 * the path's start to match the actor's rotation and queues the move, which ends in
 * HopStepRunnable step 2. That step picks the real target and queues the second leg. After
 * arriving, each act checks whether the actor's tip lies inside the target cell and, if so, cuts
 * the flight short with playImpact; step 3 calls it when the flight runs out. playImpact acts on
 * the cell's gem, spawns an explosion and queues steps 0 and 1, where step 1 sets ready so act
 * returns true.
 */
package app.effects;

import animation.ActionFactory;
import app.bubble.Gem;
import app.image.ScaledImage;
import app.scene.ActorCleanupTask;
import app.scene.Cell;
import app.scene.SpriteRegions;
import app.screens.GameScreen;
import audio.SoundPlayer;
import board.BoardGroup;
import com.applovin.impl.sdk.a0_2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import config.BoardConfig;
import app.gamecore.Constants;
import game.sweep.EffectRenderer;
import particles.ParticlePools;
import app.assets.Assets;

import java.util.TreeMap;

public final class HopEffects {
    public static int maxLives;
    /**
     * Candidate targets grouped by integer key. HopStepRunnable step 2 takes them from the highest
     * key down and removes entries that run empty.
     */
    public static TreeMap<Integer, Array<Actor>> rowAcorns;

    static {
        HopEffects.rowAcorns = new TreeMap<Integer, Array<Actor>>();
        HopEffects.maxLives = 3;
    }

    /**
     * mode 0 aims the first leg at the bottom-left corner and 2 at the bottom-right; any other
     * value picks a corner from the start column. cell is that corner and to is the final target
     * cell.
     */
    public static final class HopAction extends Action {
        public Cell from;
        public Actor target;
        public Cell cell;
        public Cell to;
        /**
         * Four control points, relative to the actor's position when the current leg starts.
         */
        public Vector2[] path;
        public boolean started;
        public boolean arrived;
        public boolean hasScale;
        public int mode;
        public boolean done = false;
        public boolean ready = false;
        public int lockId = 0;
        /**
         * The rotated tip offset from the last hit test, reused by step 0 to place debris.
         */
        public Vector2 offset = new Vector2();
        public SequenceAction sequence = null;

        @Override
        public void reset() {
            this.target = null;
            this.from = null;
            this.cell = null;
            this.to = null;
            this.path = null;
            this.started = false;
            this.arrived = false;
            this.mode = 0;
            this.hasScale = false;
            this.done = false;
            this.ready = false;
            if (this.lockId != 0) {
                BoardGroup.getInstance().setScore(this.lockId);
                this.lockId = 0;
            }
        }

        @Override
        public boolean act(final float delta) {
            if (!this.started) {
                if (this.mode == 0) {
                    this.cell = this.from.getGame().getCell(0, BoardConfig.level.rows - 1);
                } else if (this.mode == 2) {
                    this.cell = this.from.getGame().getCell(BoardConfig.level.columns - 1, BoardConfig.level.rows - 1);
                } else if (Math.abs(this.from.column - (BoardConfig.level.columns - 1)) <= this.from.column) {
                    this.cell = this.from.getGame().getCell(0, BoardConfig.level.rows - 1);
                } else {
                    this.cell = this.from.getGame().getCell(BoardConfig.level.columns - 1, BoardConfig.level.rows - 1);
                }
                // Inclusive range; the lead-out control point sits this many units below.
                final int loop = MathUtils.random(3, 5);
                final float px = BoardGroup.getInstance().getX() + this.cell.getX();
                final float py = BoardGroup.getInstance().getY() + this.cell.getY();
                // Points are relative to the actor. The leg goes from the origin to one cellSize
                // above the corner cell, with lead-in three units down.
                final Vector2[] p0 = {new Vector2(px - this.getActor().getX(), Constants.unitSize * -3.0f),
                        new Vector2(0.0f, 0.0f),
                        new Vector2(px - this.getActor().getX(), py - this.getActor().getY() + BoardConfig.cellSize()),
                        new Vector2(px - this.getActor().getX(), -Constants.unitSize * loop)};
                // When the corner is within two rows, the lead-out drop is halved, e.g. loop 4
                // goes from -4 units to -2.
                if (Math.abs(this.cell.row - this.from.row) <= 2) {
                    final Vector2[] array = p0;
                    final int n = 3;
                    array[n].y *= 0.5f;
                }
                // When the start is within one column of the chosen corner on its own side, the
                // lead-out x moves to one unit left; for larger row gaps the lead-in y also grows
                // by half, from -3 to -4.5 units.
                if (Math.abs(this.cell.column - this.from.column) <= 1 && ((this.cell.column == 0 && this.mode == 0) || (this.cell.column == BoardConfig.level.columns - 1 && this.mode == 2))) {
                    if (Math.abs(this.cell.row - this.from.row) <= 2) {
                        final Vector2[] array2 = p0;
                        final int n2 = 3;
                        array2[n2].x = -Constants.unitSize;
                    } else {
                        final Vector2[] array3 = p0;
                        final int n3 = 3;
                        array3[n3].x = -Constants.unitSize;
                        final Vector2[] array4 = p0;
                        final int n4 = 0;
                        array4[n4].y *= 1.5f;
                    }
                }
                this.path = p0;
                // Moves path[0].x in 5-pixel steps, the direction set by the rotation's sign,
                // until the start tangent is within 1 degree of 90 minus the rotation.
                if (this.getActor().getRotation() != 0.0f) {
                    // Nudge the first control point until the path starts along the current heading
                    final CatmullRomSpline<Vector2> curve = (CatmullRomSpline<Vector2>) new CatmullRomSpline();
                    curve.set(this.path, false);
                    final Vector2 dis = new Vector2();
                    curve.derivativeAt(dis, 0.001f);
                    float angle = dis.angle();
                    final float step = (this.getActor().getRotation() < 0.0f) ? 5.0f : -5.0f;
                    final float target = 90.0f - this.getActor().getRotation();
                    while (Math.abs(angle - target) > 1.0f) {
                        this.path[0].x += step;
                        curve.set(this.path, false);
                        curve.derivativeAt(dis, 1.0E-4f);
                        angle = dis.angle();
                    }
                }
                // The leg lasts 1 s with sineIn easing; the 270 offset matches the heading set
                // below, where the tangent angle plus 270 becomes the rotation.
                final ActionFactory move = ActionFactory.create(this.path, true);
                move.setDuration(1.0f);
                move.rotationOffset = 270.0f;
                move.setInterpolation(Interpolation.sineIn);
                // Both branches wait 0.1 s: one snaps the scale to 0.85 and eases it back to 1,
                // the other just waits.
                final Action delay = this.hasScale ? Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.0f), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.fade)) : Actions.delay(0.1f);
                // Step 2 must follow the move, because it computes the second leg from where the
                // actor ends up.
                this.getActor().addAction(Actions.sequence(delay, Actions.run(new a0_2(9)), move, Actions.run(new HopStepRunnable(this, 2))));
                final CatmullRomSpline<Vector2> mapper = (CatmullRomSpline<Vector2>) new CatmullRomSpline();
                mapper.set(this.path, false);
                final Vector2 dp = new Vector2();
                // Aligns the actor's rotation with the path tangent before the first frame, so the
                // move does not start with a turn.
                mapper.valueAt(dp, 0.0f);
                this.getActor().setPosition(this.getActor().getX() + dp.x, this.getActor().getY() + dp.y);
                mapper.derivativeAt(dp, 0.0f);
                final float angle = dp.angle();
                this.getActor().setRotation(angle + 270.0f);
                this.started = true;
            }
            // arrived is set by step 2; from then on every frame tests whether the tip has reached
            // the target cell.
            if (this.arrived) {
                boolean hit = false;
                if (this.target != null) {
                    // end is at the actor's top centre, so half its y, rotated by the actor's
                    // rotation and added to its bottom centre, gives a point halfway up the
                    // rotated body.
                    final Actor target = ((HopActor) this.getActor()).end;
                    this.offset.x = 0.0f;
                    this.offset.y = target.getY() / 2.0f;
                    this.offset = this.offset.rotate(this.getActor().getRotation());
                    final float ox2 = this.getActor().getX(1) + this.offset.x;
                    final float oy2 = this.getActor().getY() + this.offset.y;
                    final float tx1 = BoardGroup.getInstance().getX() + this.to.getX();
                    final float ty1 = BoardGroup.getInstance().getY() + this.to.getY();
                    // The cell bounds in stage coordinates are inclusive on every side.
                    if (tx1 <= ox2 && ox2 <= tx1 + this.to.getWidth() && ty1 <= oy2 && oy2 <= ty1 + this.to.getHeight()) {
                        hit = true;
                    }
                }
                // sequence is non-null only while the second leg is queued; removing it stops step
                // 3, and done keeps playImpact from running twice.
                if (hit && this.sequence != null) {
                    this.getActor().removeAction(this.sequence);
                    this.sequence = null;
                    this.playImpact();
                }
            }
            if (this.ready) {
                if (this.lockId != 0) {
                    BoardGroup.getInstance().setScore(this.lockId);
                    this.lockId = 0;
                }
                return true;
            }
            return false;
        }

        public void playImpact() {
            // Runs at most once per use; does nothing once the actor is gone.
            if (!this.done && this.getActor() != null) {
                ((HopActor) this.getActor()).effect.allowCompletion();
                SoundPlayer.play(112);

                Cell cellIn = this.to;

                final Gem checkGem0;
                // If the stored cell is a Gem, that gem is checked and its getGemAt result is used
                // as the cell; otherwise the gem is looked up by column and row.
                if ((Object) cellIn instanceof Gem) {
                    checkGem0 = (Gem) (Object) cellIn;
                    cellIn = checkGem0.getGemAt();
                } else {
                    checkGem0 = BoardGroup.getInstance().getGemAt(cellIn.column, cellIn.row);
                }
                // With upperState 0 the gem is handled directly; otherwise the cell gets
                // enqueueTarget(0, 7, 5).
                if (cellIn.upperState == 0) {
                    if (checkGem0 != null) {
                        // Destroys the gem unless it is fixed or of type 4. It then either calls
                        // moveAction(20), or adds its score plus 20 and calls moveToGemNow.
                        if (!Assets.isFixed(checkGem0) && checkGem0.type != 4) {
                            checkGem0.destroy();
                        }
                        if (!Assets.canSlide(checkGem0)) {
                            checkGem0.moveAction(20);
                        } else {
                            Assets.addScore(Assets.scoreOf(checkGem0) + 20);
                            checkGem0.moveToGemNow(null);
                        }
                    }
                    // An empty cell, or a blocker that is not fixed, is also queued through
                    // enqueueFrom.
                    if (checkGem0 == null || (Assets.isBlockerType(checkGem0.type) && !Assets.isFixedType(checkGem0.type))) {
                        cellIn.enqueueFrom(0.0f, null);
                    }
                } else {
                    cellIn.enqueueTarget(0.0f, 7, 5);
                }
                // Step 0 scatters debris at the tip, step 1 sets ready, and the actor is removed
                // last.
                this.getActor().addAction(Actions.sequence(Actions.run(new HopStepRunnable(this, 0)), Actions.run(new HopStepRunnable(this, 1)), Actions.removeActor()));
                BoardGroup.getInstance().shakeBoard(0.2f);

                final EffectRenderer explosion = new EffectRenderer();
                final TeskinParticleEffectPool.PooledEffect effect = ParticlePools.missleRocketOut.obtain();
                explosion.setEffect(effect);

                GameScreen.instance.addActorToLayer(1, explosion);
                // After 2 s, ActorCleanupTask receives the renderer, its pooled effect and 4.
                explosion.addAction(Actions.delay(2.0f, Actions.run(new ActorCleanupTask(explosion, effect, 4))));
                explosion.setPosition(this.to.getX(1), this.to.getY(1));
                GameScreen.instance.addActorToLayer(1, explosion);
                this.done = true;
            }
        }
    }

    /**
     * Like Acorn, but end sits at the top centre and start at the horizontal centre at y 0, so the
     * hit test measures along the body. A fire effect from the pool is attached through the hint
     * overlay.
     */
    public static final class HopActor extends Group implements Pool.Poolable {
        public ScaledImage sprite;
        public Actor start;
        public Actor end;
        public TeskinParticleEffectPool.PooledEffect effect;

        public HopActor() {
            this.setPosition(0.0f, 0.0f);
            (this.sprite = new ScaledImage(SpriteRegions.hopRegion)).setOrigin(12);
            this.sprite.setPosition(0.0f, 0.0f);
            this.setSize(this.sprite.getWidth(), this.sprite.getHeight());
            this.start = new Actor();
            this.start.setX(this.getWidth() / 2.0f, 16);
            this.end = new Actor();
            this.end.setPosition(this.getWidth() / 2.0f, this.getHeight());
            this.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            this.addActor(this.sprite);
            this.addActor(this.start);
            this.addActor(this.end);
            this.effect = ParticlePools.missleRocketFire.obtain();
            GameScreen.instance.hintOverlay.addEffect(this.effect, this, this.start.getX() + -BoardGroup.getInstance().getX(),
                    this.start.getY() + -BoardGroup.getInstance().getY());
            this.setOrigin(4);
        }

        @Override
        public void act(final float delta) {
            super.act(delta);
        }

        @Override
        public void draw(final Batch batch, final float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        @Override
        public void reset() {
            // Detaches the actor and makes the sprite opaque white again for pooled reuse.
            this.remove();
            this.sprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
