/*
 * Launches homing projectiles from a board cell and resolves their hits. spawnEffect builds one or
 * three EffectGroup actors, each driven by a pooled TrackAction, plus a short-lived particle at
 * the cell. On its first act a TrackAction flies its actor along a Catmull-Rom curve toward a
 * corner cell. TrackCallback phase 0 then takes a target from the shared targetsByRow map and
 * flies the actor there. onArrive applies the hit when the tip enters the target tile or when that
 * flight ends, and the static activeEffects set keeps simultaneous projectiles off the same tile.
 */
package game.effects;

import androidx.browser.trusted.f_2;

import com.applovin.impl.sdk.a0_2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import app.image.AnimatedImage;
import app.image.ScaledImage;
import app.screens.GameScreen;
import app.scene.Cell;
import app.bubble.BubbleTextures;
import app.bubble.Gem;
import app.gamecore.Constants;
import board.BoardGroup;
import animation.ActionFactory;
import app.assets.Assets;
import particles.ParticlePools;
import audio.SoundPlayer;
import config.BoardConfig;
import game.sweep.EffectRenderer;

import java.util.HashSet;
import java.util.TreeMap;

public final class Effects {

    /**
     * Cells currently claimed by a projectile: TrackCallback adds the chosen tile, onArrive
     * removes it, and the target search skips cells found here.
     */
    public static HashSet activeEffects = new HashSet();

    /**
     * start == 5 gives one projectile and anything else three; mode becomes each TrackAction's
     * row, picks the EffectGroup decoration and, through isSpecialType, goes to sortRenderLayers,
     * which fills the candidate map.
     */
    public static void spawnEffect(int start, int mode, Cell targetCell) {
        int activeEffectCount = 3;
        if (start == 5) {
            activeEffectCount = 1;
        }
        // One candidate map is shared by every projectile from this call; TrackCallback pops
        // candidates out of it, so an actor taken or rejected by one projectile is not offered to
        // the next.
        TreeMap<Integer, Array<Actor>> actorArray = new TreeMap<>();
        ((BoardGroup) targetCell.board.game).sortRenderLayers(actorArray, Assets.isSpecialType(mode));

        targetCell.scheduleDelay(0.25f);

        EffectGroup[] activeEffects = new EffectGroup[activeEffectCount];
        for (int i = 0; i < activeEffectCount; i++) {
            activeEffects[i] = new EffectGroup(targetCell.gem.color, mode);
            // Each projectile starts 10 px left of and 5 px above the cell, tilted 30 degrees; the
            // nonzero tilt makes the first act run its angle-matching loop.
            activeEffects[i].setPosition(targetCell.getX() - 10.0F, targetCell.getY() + 5.0F);
            activeEffects[i].setRotation(30.0f);
            TrackAction track = Actions.action(TrackAction.class);
            track.owner = targetCell;
            track.target = null;
            track.seekingTarget = false;
            track.started = false;
            // side 0 and 2 aim at the column-0 and last-column corners, side 1 at whichever corner
            // is farther from the owner; a single projectile only gets side 0.
            track.side = i;
            track.row = mode;
            track.targetsByRow = actorArray;
            activeEffects[i].addAction(track);
        }

        EffectRenderer effect = new EffectRenderer();
        effect.setEffect(ParticlePools.planeOut.obtain());
        effect.addAction(Actions.delay(2.0f, Actions.run(new ActorRemover(effect, 0))));
        effect.setX(targetCell.getX(1), 1);
        effect.setY(targetCell.getY(1), 1);
        GameScreen.instance.addActorToLayer(1, effect);

        SoundPlayer.play(110);
        BoardGroup.getInstance().sparkLayer.addActor(activeEffects[0]);
        for (int i2 = 0; i2 < activeEffectCount; i2++) {
            GameScreen.instance.addActorToLayer(0, activeEffects[i2]);
        }
    }

    /**
     * Drives one projectile through its flight; act returns true, ending the action, only after
     * TrackCallback phase 1 sets released.
     */
    public static final class TrackAction extends Action {
        /**
         * Board score read on the first act and written back when the action ends.
         */
        public int energy = 0;
        public Actor target;
        public Cell owner;
        public Cell originTile;
        public Cell targetTile;
        /**
         * Four offsets from the actor; a non-continuous CatmullRomSpline travels only from path[1]
         * to path[2], while path[0] and path[3] shape the tangents at those ends.
         */
        public Vector2[] path;
        public boolean started;
        public boolean seekingTarget;
        public int side;
        public int row;
        public Vector2 offset = new Vector2();
        public boolean finished = false;
        public TreeMap<Integer, Array<Actor>> targetsByRow;
        /**
         * Set by TrackCallback phase 1; the next act restores the score and returns true.
         */
        public boolean released = false;
        /**
         * The descent sequence built in phase 0; an early hit removes it so its trailing onArrive
         * callback never runs.
         */
        public SequenceAction pending = null;

        @Override public final void reset() {
            this.target = null;
            this.owner = null;
            this.originTile = null;
            this.targetTile = null;
            this.path = null;
            this.started = false;
            this.seekingTarget = false;
            this.side = 0;
            this.finished = false;
            this.released = false;
            this.row = 0;
        }

        @Override public final boolean act(float delta) {
            if (!this.started) {
                // pick the corner cell the projectile flies out from
                if (this.side == 0) {
                    this.originTile = this.owner.getGame().getCell(0, BoardConfig.level.rows - 1);
                } else if (this.side == 2) {
                    this.originTile = this.owner.getGame().getCell(BoardConfig.level.columns - 1, BoardConfig.level.rows - 1);
                } else if (Math.abs(this.owner.column - (BoardConfig.level.columns - 1)) > this.owner.column) {
                    // Side 1 example with 9 columns and owner column 2: |2 - 8| = 6 > 2, so the
                    // last-column corner (column 8) is used.
                    this.originTile = this.owner.getGame().getCell(BoardConfig.level.columns - 1, BoardConfig.level.rows - 1);
                } else {
                    this.originTile = this.owner.getGame().getCell(0, BoardConfig.level.rows - 1);
                }
                this.energy = BoardGroup.getInstance().getScore();
                final int rand = MathUtils.random(3, 5);
                final Vector2[] aray = new Vector2[4];
                final float baseX = BoardGroup.getInstance().getX() + this.originTile.getX();
                final float moveRegion = BoardGroup.getInstance().getY() + this.originTile.getY();
                // path[1] (0, 0) is the actor's current spot, and path[2] ends cellSize above the
                // corner tile's position in stage coordinates. path[0] and path[3] sit 3 and rand
                // (3 to 5, inclusive) units below, at the corner's x, to bend the curve.
                aray[0] = new Vector2(baseX - this.getActor().getX(), -3.0f * Constants.unitSize);
                aray[1] = new Vector2(0.0f, 0.0f);
                aray[2] = new Vector2(baseX - this.getActor().getX(), moveRegion - this.getActor().getY() + BoardConfig.cellSize());
                aray[3] = new Vector2(baseX - this.getActor().getX(), -rand * Constants.unitSize);
                // Origin within two rows of the owner halves the end tangent's drop, e.g. rand 4
                // gives -2 units instead of -4.
                if (Math.abs(this.originTile.row - this.owner.row) <= 2) {
                    final Vector2 last = aray[3];
                    last.y /= 2.0f;
                }
                // When the projectile's own corner is within one column of the owner, the end
                // tangent moves to -unitSize in x; more than two rows away, the start tangent's
                // drop also grows by half, -3 to -4.5 units.
                if (Math.abs(this.originTile.column - this.owner.column) <= 1 && (this.originTile.column == 0 && this.side == 0 || this.originTile.column == BoardConfig.level.columns - 1 && this.side == 2)) {
                    if (Math.abs(this.originTile.row - this.owner.row) <= 2) {
                        aray[3].x = -Constants.unitSize;
                    } else {
                        aray[3].x = -Constants.unitSize;
                        final Vector2 first = aray[0];
                        first.y *= 1.5f;
                    }
                }
                this.path = aray;
                // shift the first control point until the path starts at the actor's current angle
                if (this.getActor().getRotation() != 0.0f) {
                    final CatmullRomSpline<Vector2> catmullRomSpline = new CatmullRomSpline<>();
                    catmullRomSpline.set(this.path, false);
                    final Vector2 derivative = new Vector2();
                    catmullRomSpline.derivativeAt(derivative, 0.001f);
                    float angle = derivative.angle();
                    float step;
                    if (this.getActor().getRotation() < 0.0f) {
                        step = 5.0f;
                    } else {
                        step = -5.0f;
                    }
                    // wantedAngle is 90 minus the tilt, so spawnEffect's 30 degrees asks for a 60
                    // degree start tangent; a positive tilt moves path[0] left in 5 px steps, a
                    // negative one right, until within 1 degree.
                    final float wantedAngle = 90.0f - this.getActor().getRotation();
                    while (Math.abs(angle - wantedAngle) > 1.0f) {
                        this.path[0].x += step;
                        catmullRomSpline.set(this.path, false);
                        catmullRomSpline.derivativeAt(derivative, 0.0001f);
                        angle = derivative.angle();
                    }
                }

                // One-second sineIn flight with the same 270 degree offset applied by hand below;
                // the sequence waits 0.1 s, runs a0_2(11), flies, then runs TrackCallback phase 0.
                final ActionFactory moveTo = ActionFactory.create(this.path, true);
                moveTo.setDuration(1.0f);
                moveTo.rotationOffset = 270.0f;
                moveTo.setInterpolation(Interpolation.sineIn);
                final DelayAction delay = Actions.delay(0.1f);
                this.getActor().addAction(Actions.sequence(delay, Actions.run(new a0_2(11)), moveTo, Actions.run(new TrackCallback(this, 0))));
                final CatmullRomSpline<Vector2> placementSpline = new CatmullRomSpline<>();
                placementSpline.set(this.path, false);
                final Vector2 point = new Vector2();
                // valueAt(0) is path[1], which is (0, 0), so the position is unchanged; rotation
                // becomes the start tangent plus 270, e.g. 330 degrees after a 60 degree tangent.
                placementSpline.valueAt(point, 0.0f);
                this.getActor().setPosition(this.getActor().getX() + point.x, this.getActor().getY() + point.y);
                placementSpline.derivativeAt(point, 0.0f);
                final float angle = point.angle();
                this.getActor().setRotation(angle + 270.0f);
                this.started = true;
            }
            if (this.seekingTarget) {
                boolean hit = false;
                hitTest:
                {
                    // The tip point is half the group's height along its facing: tip sits at the
                    // group's top, so its halved y is rotated and added to the center x and bottom
                    // y, the rotation origin set by setOrigin(4).
                    if (this.target != null) {
                        final Actor tip = ((EffectGroup) this.getActor()).tip;
                        this.offset.x = 0.0f;
                        this.offset.y = tip.getY() / 2.0f;
                        this.offset = this.offset.rotate(this.getActor().getRotation());
                        final float tipX = this.getActor().getX(1) + this.offset.x;
                        final float tipY = this.getActor().getY() + this.offset.y;
                        final float tileX = BoardGroup.getInstance().getX() + this.targetTile.getX();
                        final float tileY = BoardGroup.getInstance().getY() + this.targetTile.getY();
                        if (tileX <= tipX && tipX <= this.targetTile.getWidth() + tileX && tileY <= tipY && tipY <= this.targetTile.getHeight() + tileY) {
                            hit = true;
                            break hitTest;
                        }
                    }
                    hit = false;
                }
                // An early hit drops the pending descent so its phase 2 callback cannot arrive
                // again, and applies the hit now.
                if (hit && this.pending != null) {
                    this.getActor().removeAction(this.pending);
                    this.pending = null;
                    this.onArrive();
                }
            }
            if (this.released) {
                BoardGroup.getInstance().setScore(this.energy);
                return true;
            }
            return false;
        }

        public final void onArrive() {
            // Runs its effects at most once and only while attached to an actor. It frees the tile
            // in activeEffects, then mostly destroys or moves the gem and calls
            // enqueueTarget(delay, 7, 5) on the tile.
            if (this.finished) {
                return;
            }
            if (this.getActor() == null) {
                return;
            }
            final EffectGroup ac = (EffectGroup) this.getActor();
            ac.effect.allowCompletion();
            SoundPlayer.play(112);
            activeEffects.remove(this.targetTile);
            final Cell targetTile = this.targetTile;
            int mode = this.row;
            float delay = 0.0f;
            final Gem gemAt = BoardGroup.getInstance().getGemAt(targetTile.column, targetTile.row);
            // A plain hit counts the tile as open when upperState is 0 under doubleBomb, otherwise
            // by isOpenCell. A special mode acts only with doubleBomb and no upper layer; the last
            // else just enqueues the tile.
            if (!Assets.isSpecialType(mode)) {
                if (BoardGroup.getInstance().doubleBomb ? (targetTile.upperState == 0) : Assets.isOpenCell(targetTile)) {
                    if (gemAt != null) {
                        if (!Assets.isFixed(gemAt) && gemAt.type != 4) {
                            gemAt.destroy();
                        }
                        // A gem that cannot slide gets moveAction(20); one that can adds its score
                        // plus 20 and moves at once.
                        if (!Assets.canSlide(gemAt)) {
                            gemAt.moveAction(20);
                        } else {
                            Assets.addScore(Assets.scoreOf(gemAt) + 20);
                            gemAt.moveToGemNow(null);
                        }
                    }
                    if (gemAt == null || Assets.isClearableType(gemAt.type) && !Assets.isSpawnType(gemAt.type)) {
                        targetTile.enqueueTarget(0.0f, 7, 5);
                    }
                } else {
                    targetTile.enqueueTarget(0.0f, 7, 5);
                }
            } else if (BoardGroup.getInstance().doubleBomb && !targetTile.hasUpper()) {
                if (gemAt != null) {
                    if (Assets.canChangeType(gemAt)) {
                        // A spawn-type mode becomes 2 or 3 at random before retyping, so the spawn
                        // check at the enqueue below sees the new mode.
                        if (Assets.isSpawnType(mode)) {
                            if (MathUtils.randomBoolean()) {
                                mode = 2;
                            } else {
                                mode = 3;
                            }
                        }
                        gemAt.setTypeAndUpdate(mode);
                    }
                    final float randomDelay = MathUtils.random(0.3f, 0.6f);
                    if (!Assets.isFixed(gemAt) && gemAt.type != 4) {
                        gemAt.destroy();
                    }
                    if (!Assets.canSlide(gemAt)) {
                        gemAt.moveAction(50);
                    } else {
                        Assets.addScore(Assets.scoreOf(gemAt) + 50);
                        gemAt.moveToGem(randomDelay, null, null);
                    }
                    // True when either of the two low bits of underBits is set.
                    if ((targetTile.underBits & 3) >> 0 > 0 && !Assets.isSpawnType(mode)) {
                        targetTile.enqueueTarget(randomDelay, 7, 5);
                    }
                } else if ((targetTile.underBits & 3) >> 0 > 0) {
                    if (gemAt != null) {
                        delay = 0.3f;
                    }
                    targetTile.enqueueTarget(delay, 7, 5);
                }
            } else {
                targetTile.enqueueTarget(0.0f, 7, 5);
            }
            this.getActor().addAction(Actions.sequence(Actions.run(new f_2(22, this, ac)), Actions.run(new TrackCallback(this, 1)), Actions.removeActor()));
            BoardGroup.getInstance().shakeBoard(0.2f);
            final EffectRenderer effect = new EffectRenderer();
            final TeskinParticleEffectPool.PooledEffect obtain = ParticlePools.affectedV1.obtain();
            obtain.reset();
            effect.setEffect(obtain);
            GameScreen.instance.addActorToLayer(1, effect);
            effect.addAction(Actions.delay(2.0f, Actions.run(new ActorRemover(effect, 1))));
            effect.setPosition(this.targetTile.getX(1), this.targetTile.getY(1));
            GameScreen.instance.addActorToLayer(1, effect);
            this.finished = true;
        }
    }

    /**
     * Projectile actor: a colored sprite with zero-size anchor and tip markers, optional animated
     * images, and a planeFly trail registered on the hint overlay.
     */
    public static final class EffectGroup extends Group implements Pool.Poolable {
        public ScaledImage sprite;

        public Actor tip;

        public int kind;

        public Actor anchor;

        public TeskinParticleEffectPool.PooledEffect effect;

        /**
         * each_kind 0 to 6 picks its tile region and any other value the eighth; row 2 or 3 adds
         * one animated image, row 9 two images 10 px either side of center.
         */
        public EffectGroup(int each_kind, int row) {
            this.setPosition(0.0f, 0.0f);
            this.kind = each_kind;
            TextureAtlas.AtlasRegion frame;
            switch (each_kind) {
                case 0:
                    frame = BubbleTextures.tileRegion0;
                    break;
                case 1:
                    frame = BubbleTextures.tileRegion1;
                    break;
                case 2:
                    frame = BubbleTextures.tileRegion2;
                    break;
                case 3:
                    frame = BubbleTextures.tileRegion3;
                    break;
                case 4:
                    frame = BubbleTextures.tileRegion4;
                    break;
                case 5:
                    frame = BubbleTextures.tileRegion5;
                    break;
                case 6:
                    frame = BubbleTextures.tileRegion6;
                    break;
                default:
                    frame = BubbleTextures.tileRegion7;
                    break;
            }
            this.sprite = new ScaledImage(frame);
            sprite.setOrigin(12);
            sprite.setPosition(0.0f, 0.0f);
            setSize(sprite.getWidth(), sprite.getHeight());
            anchor = new Actor();
            anchor.setX(getWidth() / 2.0F, 16);
            tip = new Actor();
            tip.setPosition((getWidth() / 2.0F), getHeight());
            setColor(1.0f, 1.0f, 1.0f, 1.0f);
            addActor(sprite);
            if (row == 3 || row == 2) {
                AnimatedImage firstPositioner = new AnimatedImage(Assets.atlas, BubbleTextures.singleAnimation);
                firstPositioner.setOrigin(12);
                // Scale follows a 55 px reference cell: 55 px gives 0.4, 110 px gives 0.8.
                firstPositioner.rescale(BoardConfig.cellSize() / 55.0f * 0.40000004f);
                firstPositioner.setPosition(sprite.getWidth() / 2.0f + 2.0f, 6.0f, 1);
                addActor(firstPositioner);
            } else if (row == 9) {
                AnimatedImage secondPositioner = new AnimatedImage(Assets.atlas, BubbleTextures.twinAnimation);
                secondPositioner.setOrigin(12);
                secondPositioner.rescale(BoardConfig.cellSize() / 55.0f * 0.40000004f);
                secondPositioner.setPosition(sprite.getWidth() / 2.0F + 10.0F, 2.0F, 1);
                addActor(secondPositioner);
                AnimatedImage thirdPositioner = new AnimatedImage(Assets.atlas, BubbleTextures.twinAnimation);
                thirdPositioner.setOrigin(12);
                thirdPositioner.rescale(BoardConfig.cellSize() / 55.0f * 0.40000004f);
                thirdPositioner.setPosition(sprite.getWidth() / 2.0F - 10.0F, 2.0F, 1);
                addActor(thirdPositioner);
            }
            addActor(anchor);
            addActor(tip);
            effect = ParticlePools.planeFly.obtain();
            GameScreen.instance.hintOverlay.addEffect(effect, this, -BoardGroup.getInstance().getX() + anchor.getX(), -BoardGroup.getInstance().getY() + anchor.getY());
            // Alignment 4 is bottom center, so the projectile rotates about the middle of its
            // base, the point the hit test adds the rotated tip offset to.
            setOrigin(4);
        }

        @Override public final void act(float delta) {
            super.act(delta);
        }

        @Override public final void draw(Batch batch, float alpha) {
            super.draw(batch, alpha);
        }

        /**
         * On return to a pool the group leaves its parent and its sprite tint goes back to opaque
         * white.
         */
        @Override public final void reset() {
            this.remove();
            this.sprite.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
