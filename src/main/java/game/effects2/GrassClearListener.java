/*
 * Spine listener that acts only when a grass_start animation completes. It removes the animation
 * actor, then walks the 3x3 cells around the pivot cell. On each ready cell allowed by the
 * reachable mask whose low two under-bits are 0, it sets the under-bits to 1. It reports every
 * such change, or refusal, to the goal listener. It then signals a tick and posts DeferredCall
 * mode 1, which restores the wave's saved score. The remaining listener callbacks are empty.
 */
package game.effects2;

import config.BoardConfig;
import app.goals.GoalRegistry;
import app.scene.Cell;
import app.state.GameState;
import area.Widget;
import board.BoardGroup;
import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class GrassClearListener
implements AnimationState.AnimationStateListener {
    public final Widget actor;
    public final Cell cell;
    public final boolean[][] reachable;
    public final WaveEffect game;

    @Override
    public final void complete(AnimationState.TrackEntry event) {
        String animName = event.getAnimation().getName();
        // Completion of any other animation is ignored.
        if (animName.contains("grass_start")) {
            this.actor.remove();
            WaveEffect wave = this.game;
            Cell center = this.cell;
            boolean[][] mask = this.reachable;
            int tmpValue = 0;
            int lockBits = (Integer)GameState.boosterUses.get(1);
            int preset = (Integer)GameState.boosterUses.get(1000001);
            int r = 1;
            int c = 1;
            int sx = center.column - r;
            // visit the 3x3 neighbourhood around the cell
            for (int x = sx; x <= center.column + r; ++x) {
                int sy = center.row - c;
                for (int y = sy; y <= center.row + c; ++y) {
                    // Board bounds are checked before getCell. For example, a pivot in column 0
                    // skips x = -1.
                    if (x >= 0 && x < BoardConfig.level.columns && y >= 0 && y < BoardConfig.level.rows) {
                        Cell neighbor = BoardGroup.getInstance().getCell(x, y);
                        int layerState = neighbor.underBits & 3;
                        // The mask is indexed relative to the 3x3 window, so the pivot cell itself
                        // is mask[1][1].
                        if (neighbor.ready && mask[x - sx][y - sy]) {
                            // Only an empty under layer (low bits 00) is set to 1. An occupied
                            // layer is reported through onSwap instead.
                            if (layerState == 0) {
                                tmpValue = 1;
                                GoalRegistry.pickListener().onClear(neighbor.underBits, tmpValue, false);
                                neighbor.setUnderBits(tmpValue);
                                continue;
                            }
                            GoalRegistry.pickListener().onSwap(1, 0);
                        }
                    }
                }
            }
            GoalRegistry.pickListener().onTick();
            Gdx.app.postRunnable(new DeferredCall(wave, 1));
        }
    }

    public GrassClearListener(WaveEffect effect, Widget anim, Cell pivot, boolean[][] grid) {
        this.game = effect;
        this.actor = anim;
        this.cell = pivot;
        this.reachable = grid;
    }

    @Override
    public final void dispose(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
    }

    @Override
    public final void start(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void interrupt(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void end(AnimationState.TrackEntry entry) {
    }
}
