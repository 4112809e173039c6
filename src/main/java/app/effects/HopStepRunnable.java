/*
 * Runs a scheduled step of a hop flight. Step 0 scatters debris around the impact point and step 1
 * sets ready so HopAction.act finishes. Step 2 ends the first leg: it sets arrived, picks a target
 * from HopEffects.rowAcorns or a random cell, and queues the second leg, which ends in step 3. Any
 * other step calls playImpact.
 */
package app.effects;

import animation.ActionFactory;
import app.bubble.Gem;
import app.scene.Cell;
import app.scene.SpriteRegions;
import board.BoardGroup;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import app.gamecore.Constants;
import game.sweep.Effects;
import app.assets.Assets;

public final class HopStepRunnable implements Runnable {
    public final int step;
    public final HopEffects.HopAction owner;

    public HopStepRunnable(final HopEffects.HopAction action, final int step) {
        this.step = step;
        this.owner = action;
    }

    @Override
    public void run() {
        switch (this.step) {
            case 0: {
                HopEffects.HopAction hop = owner;
                Array<TextureRegion> particles = SpriteRegions.deathFrames;
                // The tip point used by the last hit test, converted to board coordinates.
                float ax = hop.getActor().getX(1) + hop.offset.x - BoardGroup.getInstance().getX();
                float ay = hop.getActor().getY() + hop.offset.y - BoardGroup.getInstance().getY();
                float j = 0.0f;
                // Two passes over every death frame, each sprite moved up to 15 px on each axis; 6
                // frames give 12 sprites.
                while (j < 2.0f) {
                    float i = 0.0f;
                    while (i < particles.size) {
                        Effects.spawn(particles.get((int) i), MathUtils.random(-15.0f, 15.0f) + ax,
                                MathUtils.random(-15.0f, 15.0f) + ay);
                        i += 1.0f;
                    }
                    ++j;
                }
                break;
            }
            case 1: {
                owner.ready = true;
                break;
            }
            case 2: {
                HopEffects.HopAction hop = owner;
                hop.arrived = true;
                {
                    // Take candidates from the last entry first, dropping entries that run empty
                    Actor pick = null;
                    // Candidates are popped from the end of the highest-key entry. A gem whose
                    // cell has a nonzero upperState yields that cell. A gem whose type is not
                    // blocked yields the gem. An unlocked gem that can be dropped through walks
                    // down past ready cells while the row is above 0, then yields the first ready
                    // cell from there down. A Cell is taken as it is, and anything else is
                    // dropped.
                    scan:
                    while (HopEffects.rowAcorns.size() > 0) {
                        Array<Actor> candidates = HopEffects.rowAcorns.lastEntry().getValue();
                        while (candidates.size > 0) {
                            Actor pop = candidates.pop();
                            if (pop instanceof Gem) {
                                Gem gem = (Gem) pop;
                                if (gem.cell != null && gem.cell.upperState != 0) {
                                    pick = gem.cell;
                                    break scan;
                                }
                                if (gem.cell != null && !Assets.isBlockedType(gem.type)) {
                                    pick = gem;
                                    break scan;
                                }
                                if (gem.cell != null && !gem.isLocked() && Assets.canDropThrough(gem)) {
                                    Cell below = gem.cell.getBottomNeighbor();
                                    while (below != null && below.row > 0 && below.ready) {
                                        below = below.getBottomNeighbor();
                                    }
                                    while (below != null) {
                                        if (below.ready) {
                                            pick = below;
                                            break scan;
                                        }
                                        below = below.getBottomNeighbor();
                                    }
                                }
                            } else if (pop instanceof Cell) {
                                pick = (Cell) pop;
                                break scan;
                            }
                        }
                        // Reached only when an entry runs empty, because a pick leaves the loop
                        // before this line.
                        HopEffects.rowAcorns.pollLastEntry();
                    }
                    hop.target = pick;
                }
                if (hop.target == null) {
                    // Falls back to a random cell when no candidate qualified.
                    hop.target = BoardGroup.getInstance().randomCell();
                }
                // A Gem target is resolved to its cell; any other target is used as the cell.
                if (hop.target.getClass() == Gem.class) {
                    hop.to = ((Gem) hop.target).cell;
                } else {
                    hop.to = (Cell) hop.target;
                }
                Actor actor = hop.getActor();
                float targetX = BoardGroup.getInstance().getX() + hop.to.getX();
                float targetY = BoardGroup.getInstance().getY() + hop.to.getY();
                Vector2 start = new Vector2(0.0f, 0.0f);
                // mid is the target relative to the actor; end serves as the lead-in control
                // point, one unit high above the target's x.
                Vector2 mid = new Vector2(targetX - actor.getX(), com.applovin.mediation.adapters.a_2.c(2.0f, targetY) - actor.getY());
                Vector2 end = new Vector2(targetX - actor.getX(), Constants.unitSize);
                Vector2 loopEnd = new Vector2();
                // Lead-out: equal to mid when the target shares the corner's column, otherwise one
                // unit further out in the direction of travel at half mid's height.
                if (hop.to.column == hop.cell.column) {
                    loopEnd = mid;
                } else if (hop.to.column < hop.cell.column) {
                    loopEnd.x = mid.x - Constants.unitSize;
                    loopEnd.y = mid.y / 2.0f;
                } else {
                    loopEnd.x = mid.x + Constants.unitSize;
                    loopEnd.y = mid.y / 2.0f;
                }
                hop.path = new Vector2[]{end, start, mid, loopEnd};
                {
                    // Nudge the first control point until the path starts along the current heading
                    CatmullRomSpline spline = new CatmullRomSpline();
                    spline.set(hop.path, false);
                    Vector2 out = new Vector2();
                    spline.derivativeAt(out, 0.001f);
                    float startAngle = out.angle();
                    // The current heading is taken back out of the 270 offset. Each overshoot
                    // halves the nudge and reverses it (5, -2.5, 1.25); the loop stops within 1
                    // degree or once the nudge no longer changes the float.
                    float currentAngle = (hop.getActor().getRotation() - 270.0f) % 360.0f;
                    float nudge = (currentAngle < startAngle) ? 5.0f : -5.0f;
                    while (Math.abs(startAngle - currentAngle) > 1.0f) {
                        if (hop.path[0].x + nudge == hop.path[0].x) {
                            break;
                        }
                        hop.path[0].x += nudge;
                        spline.set(hop.path, false);
                        spline.derivativeAt(out, 1.0E-4f);
                        startAngle = out.angle();
                        if ((currentAngle < startAngle) != (nudge > 0.0f)) {
                            nudge = -nudge / 2.0f;
                        }
                    }
                }
                // The leg lasts 0.7 s with sineOut; step 3 calls playImpact unless HopAction.act
                // cut the leg short by removing hop.sequence.
                ActionFactory move = ActionFactory.create(hop.path, true);
                move.setDuration(0.7f);
                move.rotationOffset = 270.0f;
                move.setInterpolation(Interpolation.sineOut);
                hop.sequence = Actions.sequence(move, Actions.run(new HopStepRunnable(hop, 3)));
                hop.getActor().addAction(hop.sequence);
                break;
            }
            default: {
                owner.playImpact();
                break;
            }
        }
    }
}
