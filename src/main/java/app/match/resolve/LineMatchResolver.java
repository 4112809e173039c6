/*
 * Destroys a matched group by collapsing it into one container gem, which gets a special type
 * chosen from the group's bounding box, while the other gems slide into it or are cleared in
 * place. resolve measures the box and picks the type and the container, trying primary, secondary
 * and tertiary before any uncovered gem. It then scores the anchor lines, schedules the
 * container's TileFinisher and handles each remaining gem according to whether its cell has an
 * upper layer. resolveInstant plays immediate strike, collect or pop effects instead, and
 * instances cycle through POOL and recycle.
 */
package app.match.resolve;

import app.action.RemoveAction;
import audio.SoundPlayer;
import app.bubble.Gem;
import config.BoardConfig;
import app.assets.Assets;
import app.scene.ActionUtils;
import app.scene.SequenceStep;
import board.BoardGroup;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.zentafen.three.game.GameMain;
import effects.CollectEffects;

import java.util.HashSet;

// Linear match resolver path.
public final class LineMatchResolver extends GemGroup {
    /**
     * Pool capped at 6 idle instances; the static block pre-fills it with 6.
     */
    public static LinePool POOL = new LinePool(6, 6);

    /**
     * A container candidate must exist, sit in a cell with no upper layer, and have type 0 or 11.
     */
    public static boolean isMatchable(Gem a) {
        if (a != null && !a.cell.hasUpper() && (a.type == 0 || a.type == 11)) {
            return true;
        }
        return false;
    }

    static {
        for (int i = 0; i < 6; i++) POOL.free(new LineMatchResolver());
    }

    @Override
    public final void recycle() {
        POOL.free(this);
    }

    @Override
    public final void resolveInstant() {
        int i = Assets.turnScore(this.preferHorizontal);
        i += Assets.comboScore(3);
        for (Gem a : gems) {
            // A gem whose cell has an upper layer only gets enqueueFrom(0.2f); the effects,
            // destroy and score below apply to the rest.
            if (a.cell == null || !a.cell.hasUpper()) {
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
                    // Only type-0 gems get the pop animation; other types still go through the
                    // delay, enqueue, neighbour notice and removal below.
                    if (a.type == 0) {
                        if (bonusFx) {
                            a.addAction(Actions.parallel(Actions.scaleTo(popScale, popScale, popDuration, Interpolation.sineOut), Actions.delay(popDuration, Actions.scaleTo(0.382f, 0.382f, shrinkDuration, Interpolation.sineIn)), Actions.delay(spawnDelay, Actions.run(new SequenceStep(a, 21))), Actions.delay(fadeDelay, Actions.alpha(0, fadeDuration, Interpolation.sineOut))));
                        } else {
                            a.addAction(Actions.parallel(Actions.scaleTo(popScale, popScale, popDuration, Interpolation.sineOut), Actions.delay(popDuration, Actions.scaleTo(0.382f, 0.382f, shrinkDuration, Interpolation.sineIn)), Actions.delay(fadeDelay, Actions.alpha(0, fadeDuration, Interpolation.sineOut))));
                        }
                    }

                    a.scheduleDelay(spawnDelay);
                    a.cell.enqueueFrom(0.2f, null);
                    // Unlike the strike and collect paths, this notice passes gems as its last
                    // argument.
                    a.cell.notifyNeighbors(0.2f, a, gems);
                    a.moveToGemNow(null);
                    // Gems for which Assets.isFixed holds are scored and moved but not destroyed.
                    if (!Assets.isFixed(a)) {
                        a.destroy();
                    }

                    i += Assets.tileScore(a);
                }

            } else {
                a.cell.enqueueFrom(0.2f, null);
            }
        }

        Assets.reportScore(i);
        SoundPlayer.play(48);

    }

    @Override
    public final void resolve() {
        // Bounding box of the group, with x from getColumn and y from getRow. Starting at
        // width/height and -1 lets the first gem set both ends.
        int xMin = BoardConfig.level.columns;
        int xMax = -1;

        int yMin = BoardConfig.level.rows;
        int yMax = -1;

        for (int i = 0; i < gems.size; i++) {
            Gem a = gems.get(i);
            final int x = a.getColumn();
            xMin = Math.min(x, xMin);
            xMax = Math.max(x, xMax);
            final int y = a.getRow();
            yMin = Math.min(y, yMin);
            yMax = Math.max(y, yMax);
        }

        // ax is the column span and ay the row span.
        int ax = xMax - xMin + 1;
        int ay = yMax - yMin + 1;
        int type;


        // Type from the spans. Both under 5 and both over 1 gives 9 when bombsLeft is set, else 1.
        // A straight line under 5 long gives 2 or 3. Any span of 5 or more gives 4.
        if (ay < 5 && ax < 5) {
            if (ay > 1 && ax > 1) {
                if (BoardGroup.getInstance().bombsLeft)
                    type = 9;
                else
                    type = 1;
            } else {
                // Traces: a vertical line (ax 1, ay 4) with preferHorizontal gives 2. A horizontal
                // line (ax 4, ay 1) with preferHorizontal gives 3 without a coin flip. With
                // preferHorizontal false, either line picks 2 or 3 through
                // MathUtils.randomBoolean.
                if ((ay > 1 && preferHorizontal) || ((ax <= 1 || !preferHorizontal) && MathUtils.randomBoolean())) {
                    type = 2;
                } else {
                    type = 3;
                }
            }
        } else {
            type = 4;
        }

        Gem container = null;

        // The container is the first of primary, secondary and tertiary that passes isMatchable.
        if (isMatchable(primary)) {
            container = primary;
        } else {
            if (isMatchable(secondary)) {
                container = secondary;
            } else {
                if (isMatchable(tertiary)) {
                    container = tertiary;
                }
            }
        }

        // The fallback takes the last gem in gems whose cell has no upper layer, without checking
        // its type. The container stays null if every cell is covered.
        if (container == null)
            for (int i = 0; i < gems.size; i++) {
                final Gem a = gems.get(i);
                if (a != null && !a.cell.hasUpper()) {
                    container = a;
                }
            }

        int h = Assets.turnScore(this.preferHorizontal);

        // From horizontalAnchor the line is one column wide and ay rows tall; from verticalAnchor
        // it is ax columns wide and one row tall. Each adds a combo for its length only when its
        // span exceeds 1 and its anchor is set.
        if (ay > 1 && horizontalAnchor != null) {
            h += Assets.comboScore(ay);
            GemGroup.markLine(horizontalAnchor.getColumn(), horizontalAnchor.getRow(), 1, ay);
        }

        if (ax > 1 && verticalAnchor != null) {
            h += Assets.comboScore(ax);
            GemGroup.markLine(verticalAnchor.getColumn(), verticalAnchor.getRow(), ax, 1);
        }

        // af is shared by the container's TileFinisher and every moveToGem call here.
        final HashSet<Gem> af = GroupRegistry.obtain();

        if (container != null) {
            container.destroy();
            container.addDelayedAction(shortDelay, Actions.action(RemoveAction.class));

            // retain holds the container until its TileFinisher runs after mediumDelay and calls
            // releaseRef. Kind 0 selects the branch that stores type as pendingMove.
            container.retain();
            container.addDelayedAction(mediumDelay, Actions.run(new TileFinisher(type, 0, container, af)));

            container.cell.enqueueFrom(shortDelay, null);
            container.cell.notifyNeighbors(shortDelay, container, gems);
            container.moveToGem(shortDelay, null, af);

            h += Assets.tileScore(container);
        }

        // The remaining gems split on the upper layer. Covered gems stay in place, get the removal
        // step and a SequenceStep, and are never destroyed. Uncovered gems are destroyed unless
        // fixed, and slide into the container.
        for (int i = 0; i < this.gems.size; i++) {
            final Gem a = gems.get(i);
            if (a != null && a != container) {

                if (a.cell.hasUpper()) {
                    a.cell.enqueueFrom(shortDelay, null);
                    if (((a.type == 0) || (a.type == 1) || (a.type == 2) || (a.type == 3) || (a.type == 9) || (a.type == 11))) {
                        a.addDelayedAction(shortDelay, Actions.action(RemoveAction.class));
                        // The sequence's second delay starts when the first ends, so SequenceStep
                        // 22 runs at totalDelay - 0.13 from now.
                        a.addAction(Actions.sequence(Actions.delay(shortDelay, Actions.action(RemoveAction.class)), Actions.delay(GemGroup.totalDelay - GemGroup.shortDelay - 0.13f, Actions.run(new SequenceStep(a, 22)))));
                    }

                    h += Assets.tileScore(a);

                } else {

                    if (((a.type == 0) || (a.type == 1) || (a.type == 2) || (a.type == 3) || (a.type == 9) || (a.type == 11)) && !Assets.isFixed(a)) {
                        a.addDelayedAction(shortDelay, Actions.action(RemoveAction.class));
                    }

                    // Sliding needs a container; without one, uncovered gems are still destroyed
                    // in place.
                    if (container != null && !Assets.isFixed(a)) {
                        a.addAction(Actions.delay(shortDelay, Actions.moveTo(container.getX(), container.getY(), moveDuration, Interpolation.sineIn)));
                        a.scheduleDelay(totalDelay);
                    }

                    if (!Assets.isFixed(a)) {
                        a.destroy();
                    }
                    a.cell.enqueueFrom(shortDelay, null);
                    a.cell.notifyNeighbors(shortDelay, a, null);

                    // Gems that Assets.canSlide accepts move with no delay; the others go through
                    // removeGemInstant.
                    if (Assets.canSlide(a)) a.moveToGem(0f, null, af);
                    else Assets.removeGemInstant(a);

                    h += Assets.tileScore(a);

                }
            }
        }

        Assets.reportScore(h);
        SoundPlayer.play(49);

    }

    /**
     * Same pool setup as the grid resolver: max 6, and newObject builds an instance when obtain
     * finds the pool empty.
     */
    public static final class LinePool extends Pool<LineMatchResolver> {
        public LinePool(int initialCapacity, int max) {
            super(initialCapacity, max);
        }

        @Override
        public final LineMatchResolver newObject() {
            return new LineMatchResolver();
        }
    }
}
