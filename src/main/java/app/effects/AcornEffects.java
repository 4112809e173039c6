/*
 * Animates acorns falling onto board cells. An AcornFallAction attached to an Acorn actor builds
 * its motion on its first act call from its from and to cells and its dx/dy offset, then queues
 * path moves that end in an AcornStepRunnable which calls back into playFall. playFall plays a
 * sound, spawns a hit effect at the target cell and queues the landing step, which sets ready so
 * that the next act returns true. The static activeCount is shared with AcornStepRunnable, which
 * decrements it when each acorn lands.
 */
package app.effects;

import animation.ActionFactory;
import app.image.ScaledImage;
import app.scene.ActorCleanupTask;
import app.scene.Cell;
import app.scene.SpriteRegions;
import app.screens.GameScreen;
import audio.SoundPlayer;
import board.BoardGroup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import config.BoardConfig;
import game.sweep.EffectRenderer;
import particles.ParticlePools;

import java.util.TreeMap;

public final class AcornEffects {
    public static String[] acornFrames;
    public static int acornCount;
    public static TreeMap<Integer, Array<Actor>> candidates;
    public static int activeCount;

    static {
        // Three frame names, matching acornCount; activeCount starts at zero.
        candidates = new TreeMap<Integer, Array<Actor>>();
        AcornEffects.acornCount = 3;
        AcornEffects.acornFrames = new String[]{"acorn_full_a", "acorn_full_b", "acorn_full_c"};
        AcornEffects.activeCount = 0;
    }

    /**
     * done makes playFall run once per use; ready is set by the landing step and ends the action;
     * a nonzero lockId is passed once to BoardGroup.setScore and then zeroed, either when the
     * action finishes or on reset.
     */
    public static final class AcornFallAction extends Action {
        public boolean ready;
        public boolean done;
        public int lockId;

        public AcornFallAction() {
            this.done = false;
            this.ready = false;
            this.lockId = 0;
            // Stays null until the first act builds the path.
            this.sequence = null;
            new Vector2();
        }

        @Override
        public void reset() {
            this.to = null;
            this.from = null;
            this.done = false;
            this.ready = false;
            this.pathBuilt = false;
            if (this.lockId != 0) {
                BoardGroup.getInstance().setScore(this.lockId);
                this.lockId = 0;
            }
        }

        /**
         * Called by AcornStepRunnable steps 0 and 1 when the motion path ends. It does nothing
         * after done is set or once the action has left its actor.
         */
        public void playFall() {
            if (!this.done && this.getActor() != null) {
                ((Acorn) this.getActor()).effect.allowCompletion();
                SoundPlayer.play(175);
                this.to.setLocked(false);
                this.getActor().getScaleX();
                final EffectRenderer acornExplosion = new EffectRenderer();
                TeskinParticleEffectPool.PooledEffect explodeEffect = ParticlePools.acornHit.obtain();
                acornExplosion.setEffect(explodeEffect);
                GameScreen.instance.addActorToLayer(1, acornExplosion);
                // After 2 s, ActorCleanupTask receives the renderer, its pooled effect and 2.
                acornExplosion.addAction(Actions.delay(2.0f, Actions.run(new ActorCleanupTask(acornExplosion, explodeEffect, 2))));
                // Alignment 1 is centre, so the explosion sits on the centre of the target cell.
                acornExplosion.setPosition(this.to.getX(1), this.to.getY(1));
                GameScreen.instance.addActorToLayer(1, acornExplosion);
                // The landing step runs before removeActor takes the acorn out of its parent, so
                // the cell is filled while the acorn still has a parent.
                this.getActor().addAction(Actions.sequence(Actions.run(new AcornStepRunnable(this, 2)), Actions.removeActor()));
                this.done = true;
            }
        }

        /**
         * to is the landing cell and from is the start cell; dx/dy is a board-relative point used
         * only by the arc branch.
         */
        public Cell to;
        public Cell from;
        public float dx;
        public float dy;
        /**
         * Makes sure the path is built only once, on the first act call.
         */
        public boolean pathBuilt;
        public SequenceAction sequence;

        @Override
        public boolean act(final float delta) {
            if (!this.pathBuilt) {
                // A same-column drop with a higher target row takes 0.15 s per row, e.g. rows 2 to
                // 6 gives 0.6 s.
                if (this.to.column == this.from.column && this.to.row > this.from.row) {
                    // Straight drop down the same column
                    final Vector2 origin = new Vector2(0.0f, 0.0f);
                    // The end point is measured from the acorn's current centre, so the path
                    // starts at the zero origin. The ends are repeated as the outer points of the
                    // four-point path.
                    final Vector2 target = new Vector2(com.applovin.mediation.adapters.a_2.c(2.0f, this.to.getX() + BoardGroup.getInstance().getX()) - this.getActor().getX(1),
                            com.applovin.mediation.adapters.a_2.c(2.0f, this.to.getY() + BoardGroup.getInstance().getY()) - this.getActor().getY(1));
                    final Vector2[] p0 = {origin, origin, target, target};
                    final TemporalAction s0 = ActionFactory.create(p0, false);
                    s0.setDuration((this.to.row - this.from.row) * 0.15f);
                    s0.setInterpolation(Interpolation.linear);
                    // Step 1 calls playFall when the drop ends.
                    this.sequence = Actions.sequence(s0, Actions.run(new AcornStepRunnable(this, 1)));
                    this.getActor().addAction(this.sequence);
                } else {
                    // Arc to the offset point, then curve down onto the target cell
                    final Vector2 origin = new Vector2(0.0f, 0.0f);
                    // Converts the board-relative dx/dy into stage coordinates.
                    final float actorTx = BoardGroup.getInstance().getX() + this.dx;
                    final float actorTy = BoardGroup.getInstance().getY() + this.dy;
                    final Vector2 rise = new Vector2(actorTx - this.getActor().getX(1), actorTy - this.getActor().getY(1));
                    final float bandSize = BoardConfig.cellSize();
                    // The lead-in control point lies six cells below the start.
                    final Vector2 riseStart = new Vector2(0.0f, bandSize * -6.0f);
                    // The lead-out point goes six cells toward the direction of travel, e.g.
                    // rise.x = 40 gives +6 cells, rise.x = -1 gives -6.
                    final float riseSide = (rise.x >= 0.0f) ? 6.0f : (-6.0f);
                    final Vector2[] p2 = {riseStart, origin, rise, new Vector2(BoardConfig.cellSize() * riseSide, 0.0f)};
                    final Vector2 landOrigin = new Vector2(0.0f, 0.0f);
                    // The second leg starts where the first one ends, so it is measured from dx/dy
                    // to the target cell.
                    final Vector2 land = new Vector2(com.applovin.mediation.adapters.a_2.c(2.0f, this.to.getX()) - this.dx,
                            com.applovin.mediation.adapters.a_2.c(2.0f, this.to.getY()) - this.dy);
                    // The landing leg's lead-in is on the opposite side from the rise's lead-out,
                    // and its lead-out lies eight cells down.
                    final float landSide = !(rise.x >= 0.0f) ? 6.0f : (-6.0f);
                    final Vector2 landStart = new Vector2(BoardConfig.cellSize() * landSide, land.y);
                    final float bandSize2 = BoardConfig.cellSize();
                    final Vector2[] p3 = {landStart, landOrigin, land, new Vector2(landStart.x, bandSize2 * -8.0f)};
                    // Each leg lasts 0.1 s per cell width of straight-line length; a rise of (30,
                    // 40) with 50-pixel cells is 50 px long and lasts 0.1 s.
                    final float l0 = (float) Math.sqrt(p2[2].y * p2[2].y + p2[2].x * p2[2].x);
                    final float l2 = (float) Math.sqrt(p3[2].y * p3[2].y + p3[2].x * p3[2].x);
                    final TemporalAction s2 = ActionFactory.create(p2, false);
                    s2.setDuration(l0 / BoardConfig.cellSize() * 0.1f);
                    final TemporalAction s3 = ActionFactory.create(p3, false);
                    s3.setDuration(l2 / BoardConfig.cellSize() * 0.1f);
                    s2.setInterpolation(Interpolation.linear);
                    s3.setInterpolation(Interpolation.linear);
                    // Step 0 calls playFall after both legs.
                    this.sequence = Actions.sequence(s2, s3, Actions.run(new AcornStepRunnable(this, 0)));
                    this.getActor().addAction(this.sequence);
                }
                this.pathBuilt = true;
            }
            // Returning true ends the action once the landing step has set ready.
            if (this.ready) {
                if (this.lockId != 0) {
                    BoardGroup.getInstance().setScore(this.lockId);
                    this.lockId = 0;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * A group sized to its sprite, with two marker actors at its centre. It takes a tail effect
     * from the pool when built and registers it with the hint overlay at the start marker, in
     * board coordinates.
     */
    public static final class Acorn extends Group implements Pool.Poolable {
        public ScaledImage sprite;
        public Actor start;
        public Actor end;
        public TeskinParticleEffectPool.PooledEffect effect;

        public Acorn() {
            this.setPosition(0.0f, 0.0f);
            (this.sprite = new ScaledImage(SpriteRegions.acornRegion)).setPosition(0.0f, 0.0f);
            this.setSize(this.sprite.getWidth(), this.sprite.getHeight());
            this.start = new Actor();
            this.start.setPosition(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
            this.end = new Actor();
            this.end.setPosition(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
            this.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            this.addActor(this.sprite);
            this.addActor(this.start);
            this.addActor(this.end);
            this.effect = ParticlePools.acornTail.obtain();
            GameScreen.instance.hintOverlay.addEffect(this.effect, this, this.start.getX() + -BoardGroup.getInstance().getX(),
                    this.start.getY() + -BoardGroup.getInstance().getY());
            // Alignment 4 puts the origin at the bottom centre.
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
            this.remove();
            this.sprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
