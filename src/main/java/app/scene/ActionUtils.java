/*
 * Picks a board unit that can receive a gem and animates the gem flying to it. collectValidTiles
 * caches the coordinates of cells with upper state 31 or 33 in validTiles, and every lookup walks
 * that cache, so collectValidTiles must run first. playStrike prefers a unit that is not done over
 * a ready one. It then claims the gem and the unit and queues one action sequence on the gem.
 */
package app.scene;

import animation.ActionFactory;
import app.bubble.Gem;
import config.BoardConfig;
import app.gamecore.Constants;
import board.BoardGroup;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public final class ActionUtils {
    /** Cells with upper state 31 or 33, rebuilt by {@link #collectValidTiles()} and read by the target lookups. */
    public static ArrayList<Vector2> validTiles;

    /** Sends the gem flying to a matching target, if one exists. */
    public static void playStrike(final Array<? extends Actor> bubbles, final Gem gem) {
        // Prefer a matching unit that is not done. A ready unit is only the fallback, and with
        // neither, nothing changes.
        Selectable ship = findOwnedUnit(gem);
        if (ship == null) {
            ship = findReadyUnit(gem);
        }
        if (ship == null) {
            return;
        }
        // Gem and target are claimed here, before the flight is queued, not when it lands.
        ship.deselect();
        gem.markRemoved();
        gem.retain();
        ship.getTile().setLocked(true);
        // bubbles must not be empty, since Array.get(0) throws on an empty array.
        Actor launch = bubbles.get(0);
        for (int i = 0; i < bubbles.size; ++i) {
            if (bubbles.get(i).getX() < launch.getX()) {
                launch = bubbles.get(i);
            }
        }
        final Vector2 launchPoint = new Vector2(0.0f, 0.0f);
        // Offsets from the gem: launchPoint is the origin, perpendicularTarget reaches the unit's
        // actor, and perpendicularBase shares its x offset.
        final Vector2 perpendicularTarget = new Vector2(ship.getActor().getX() - gem.getX(1), ship.getActor().getY() - gem.getY(1));
        final Vector2 perpendicularBase = new Vector2(perpendicularTarget.x, Constants.K * 3.0f);
        final Vector2 perpendicularApex = new Vector2(0.0f, Constants.K * 4.0f);
        final Cell start = gem.cell;
        final Cell currentTarget = ship.getTile();
        // Straight-line distance in cells; for example, 3 columns and 4 rows apart gives 5.
        final int dx = currentTarget.column - start.column;
        final int dy = currentTarget.row - start.row;
        final float distance = (float)Math.sqrt(dy * dy + dx * dx);
        // orderIndex stays 0 when the gem is not in bubbles.
        int orderIndex = 0;
        for (int j = 0; j < bubbles.size; ++j) {
            if (bubbles.get(j) == gem) {
                orderIndex = j;
                break;
            }
        }
        // Distance counts at most 3 cells, and each place further along bubbles takes 0.06 s off.
        // For example, distance 5 at index 2 gives 3/8*0.7+0.4-0.12 = 0.5425 s.
        final float elapsed = Math.min(3.0f, distance) / 8.0f * 0.7f + 0.4f - orderIndex * 0.06f;
        final ActionFactory flyToTarget = ActionFactory.create(new Vector2[] { perpendicularBase, launchPoint, perpendicularTarget, perpendicularApex }, false);
        flyToTarget.setDuration(elapsed);
        flyToTarget.rotationOffset = 270.0f;
        flyToTarget.setInterpolation(Interpolation.sineIn);
        // Step 0, grow to 1.2, step 1, the flight, a runnable given the unit, shrink to 0.2,
        // another runnable, then step 2 of SequenceStep.
        gem.addAction(Actions.sequence(new Action[] { Actions.run(new SequenceStep(gem, 0)), Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.sineOut), Actions.run(new SequenceStep(gem, 1)), flyToTarget, Actions.run(new androidx.appcompat.widget.e(ship, 13)), Actions.scaleTo(0.2f, 0.2f, 0.15f), Actions.run(new com.applovin.impl.sdk.a0_2(8)), Actions.run(new SequenceStep(gem, 2)) }));
    }

    /**
     * Returns the first cached cell whose unit is not done and is owned by the gem's color. Gem
     * types outside 0 to 3 never match, and each cell's upper state is rechecked before the cast.
     */
    public static Selectable findOwnedUnit(final Gem gem) {
        if (gem.type != 0 && gem.type != 1 && gem.type != 2 && gem.type != 3) {
            return null;
        }
        for (int i = 0; i < ActionUtils.validTiles.size(); ++i) {
            final Cell cell = BoardGroup.getInstance().getCell((int)ActionUtils.validTiles.get(i).x, (int)ActionUtils.validTiles.get(i).y);
            if (cell.upperState == 31 || cell.upperState == 33) {
                final Selectable selectable = (Selectable)cell.state;
                if (!selectable.isDone() && selectable.getOwnerId() == gem.color) {
                    return selectable;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findOwnedUnit, but it accepts a ready unit instead.
     */
    public static Selectable findReadyUnit(final Gem gem) {
        if (gem.type != 0 && gem.type != 1 && gem.type != 2 && gem.type != 3) {
            return null;
        }
        for (int i = 0; i < ActionUtils.validTiles.size(); ++i) {
            final Cell cell = BoardGroup.getInstance().getCell((int)ActionUtils.validTiles.get(i).x, (int)ActionUtils.validTiles.get(i).y);
            if (cell.upperState == 31 || cell.upperState == 33) {
                final Selectable selectable = (Selectable)cell.state;
                if (selectable.isReady() && selectable.getOwnerId() == gem.color) {
                    return selectable;
                }
            }
        }
        return null;
    }

    /**
     * True exactly when playStrike would find a unit and fly the gem.
     */
    public static boolean hasTarget(final Gem gem) {
        final boolean b = findOwnedUnit(gem) != null;
        final boolean b2 = findReadyUnit(gem) != null;
        boolean b3 = false;
        if (b || b2) {
            b3 = true;
        }
        return b3;
    }

    /**
     * Rebuilds the cache row by row, storing x as the column and y as the row, so lookups return
     * the match with the lowest row, then the lowest column.
     */
    public static void collectValidTiles() {
        ActionUtils.validTiles = new ArrayList<>();
        for (int i = 0; i < BoardConfig.level.rows; ++i) {
            for (int j = 0; j < BoardConfig.level.columns; ++j) {
                final Cell cell = BoardGroup.getInstance().getCell(j, i);
                if (cell.upperState == 31 || cell.upperState == 33) {
                    ActionUtils.validTiles.add(new Vector2(j, i));
                }
            }
        }
    }

    /** A board object that a gem can be sent to. */
    public interface Selectable {
        int getOwnerId();

        Cell getTile();

        Actor getActor();

        boolean isDone();

        boolean isReady();

        void deselect();

        void count();

        void refresh();
    }
}
