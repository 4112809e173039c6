/*
 * Runnable callbacks that move a projectile's TrackAction between flight stages. Phase 0 runs
 * after the climb: it marks the action as seeking and takes a target from the shared targetsByRow
 * map. It then claims that tile in Effects.activeEffects and stores a 0.7 s descent as pending.
 * Phase 1 sets released; any other phase calls onArrive.
 */
package game.effects;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import com.applovin.mediation.adapters.a_2;

import app.bubble.Gem;
import app.gamecore.Constants;
import app.scene.Cell;
import board.BoardGroup;
import animation.ActionFactory;
import app.assets.Assets;

import java.util.Map;
import java.util.TreeMap;

public final class TrackCallback implements Runnable {
    public final int phase;
    public final Effects.TrackAction action;

    public TrackCallback(Effects.TrackAction action, int phase) {
        this.phase = phase;
        this.action = action;
    }

    @Override public final void run() {
        switch (this.phase) {
            case 0:
                this.action.seekingTarget = true;
                final TreeMap<Integer, Array<Actor>> targetsByRow = this.action.targetsByRow;
                Actor found;
                // take the first free gem or cell, starting from the highest key
                search:
                while (true) {
                    // Candidates come from the highest key down and from the end of each array;
                    // emptied arrays are dropped, and pop removes each candidate looked at, taken
                    // or not.
                    if (targetsByRow.size() <= 0) {
                        found = null;
                        break;
                    }
                    final Map.Entry<Integer, Array<Actor>> entry = targetsByRow.lastEntry();
                    final Array<Actor> candidates = entry.getValue();
                    while (true) {
                        if (candidates.size <= 0) {
                            targetsByRow.pollLastEntry();
                            continue search;
                        }
                        final Actor candidate = candidates.pop();
                        // A gem whose cell is claimed is skipped. If its cell's upperState is
                        // nonzero and the gem is neither moving nor locked, the cell becomes the
                        // target; otherwise the gem is taken when it has a cell and is not a
                        // blocked type.
                        if (candidate instanceof Gem) {
                            final Gem gem = (Gem) candidate;
                            found = gem;
                            if (!Effects.activeEffects.contains(gem.cell)) {
                                final Cell cell = gem.cell;
                                if (cell != null && cell.upperState != 0 && !gem.isMoving() && !gem.isLocked()) {
                                    found = gem.cell;
                                    break;
                                }
                                if (gem.cell != null && !Assets.isBlockedType(gem.type)) {
                                    break;
                                }
                            }
                        } else if (candidate instanceof Cell) {
                            // A cell is taken when unclaimed and it has an upper layer or any
                            // underBits set.
                            final Cell cell = (Cell) candidate;
                            found = cell;
                            if (!Effects.activeEffects.contains(found) && (cell.hasUpper() || cell.underBits != 0)) {
                                break;
                            }
                        }
                    }
                    break;
                }
                this.action.target = found;
                // When the map runs dry a random board cell is used, claimed or not.
                if (found == null) {
                    this.action.target = BoardGroup.getInstance().randomCell();
                }

                final Actor chosen = this.action.target;
                if (chosen instanceof Gem) {
                    this.action.targetTile = ((Gem) chosen).cell;
                } else {
                    this.action.targetTile = (Cell) chosen;
                }
                Effects.activeEffects.add(this.action.targetTile);

                final Actor actor = this.action.getActor();
                final float targetX = BoardGroup.getInstance().getX() + this.action.targetTile.getX();
                final float targetY = BoardGroup.getInstance().getY() + this.action.targetTile.getY();
                final Vector2[] path = new Vector2[4];
                path[0] = new Vector2(targetX - actor.getX(), Constants.unitSize);
                path[1] = new Vector2(0.0f, 0.0f);
                path[2] = new Vector2(targetX - actor.getX(), a_2.c(2.0f, targetY) - actor.getY());
                int column = this.action.targetTile.column;
                int column2 = this.action.originTile.column;
                Vector2 vector2By;
                // path[3] equals path[2] when target and origin share a column; otherwise it moves
                // one unit farther from the origin's column with half the y.
                if (column == column2) {
                    vector2By = path[2];
                } else if (column < column2) {
                    vector2By = new Vector2(path[2].x - Constants.unitSize, path[2].y / 2.0f);
                } else {
                    vector2By = new Vector2(path[2].x + Constants.unitSize, path[2].y / 2.0f);
                }
                path[3] = vector2By;
                this.action.path = path;
                // shift the first control point until the path starts at the actor's current angle
                final CatmullRomSpline<Vector2> catmullRomSpline = new CatmullRomSpline<>();
                catmullRomSpline.set(this.action.path, false);
                final Vector2 derivative = new Vector2();
                catmullRomSpline.derivativeAt(derivative, 0.001f);
                float angle = derivative.angle();
                // startAngle undoes the 270 offset, so a 330 degree rotation asks for a 60 degree
                // tangent. Steps reverse and halve each time the tangent crosses the goal (5,
                // -2.5, 1.25 ...), stopping within 1 degree or once a step no longer changes x in
                // float.
                final float startAngle = (this.action.getActor().getRotation() - 270.0f) % 360.0f;
                float step;
                if (startAngle >= angle) {
                    step = -5.0f;
                } else {
                    step = 5.0f;
                }
                while (Math.abs(angle - startAngle) > 1.0f) {
                    if (this.action.path[0].x + step == this.action.path[0].x) {
                        break;
                    }
                    this.action.path[0].x += step;
                    catmullRomSpline.set(this.action.path, false);
                    catmullRomSpline.derivativeAt(derivative, 0.0001f);
                    angle = derivative.angle();
                    if ((startAngle < angle) != (step > 0.0f)) {
                        step = -step / 2.0f;
                    }
                }
                // A 0.7 s sineOut descent that ends with phase 2; act removes it if the tip
                // reaches the tile first.
                final ActionFactory move = ActionFactory.create(this.action.path, true);
                move.setDuration(0.7f);
                move.rotationOffset = 270.0f;
                move.setInterpolation(Interpolation.sineOut);
                this.action.pending = Actions.sequence(move, Actions.run(new TrackCallback(this.action, 2)));
                this.action.getActor().addAction(this.action.pending);
                break;
            case 1:
                // The next TrackAction.act writes its saved score back and returns true.
                this.action.released = true;
                break;

            default:
                this.action.onArrive();
                break;
        }
    }

}
