/*
 * Covers one swap from start to end. A pooled Hook is filled with the two gems, their actions and
 * a busy handle. When its Finish action runs, complete releases both gems and marks a non-reversed
 * pair as the player's move. It then passes the pair to the static owner and returns both the
 * handle and the hook to their pools. cancel follows the same teardown without resolving anything.
 * reset empties every field and rewinds the embedded Bump and Finish, which are created once per
 * Hook and reused with it.
 */
package logic;

import app.bubble.Gem;
import app.scene.Cell;
import board.BoardGroup;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * The pooled tween of one plain swap. fromGem runs forward (its slide into toGem's cell, then
 * bump, then finish) while toGem runs back (its slide into fromGem's cell). Both gems carry the
 * swap flags and point at this hook until finish hands the pair to the owner, which decides
 * whether the swap matched or has to be played back with reverse set.
 *
 * <p>moveId is a busy handle of the board (BoardGroup.getScore), held while the swap runs.
 */
public final class Hook implements Pool.Poolable {

    /**
     * Decides what a finished or combined swap does: resolves the matches it made, or swaps the
     * pair back when it made none and was not already a reversal.
     */
    public interface Owner {
        void resolve(Gem fromGem, Gem toGem, boolean revert);
    }

    /**
     * A single receiver shared by all hooks. While it is null, completed swaps are released but
     * never resolved.
     */
    public static Owner owner;
    /**
     * Whether swaps show their particle trail.
     */
    public static boolean effectsEnabled = true;
    /**
     * Length of a swap slide at normal speed, in seconds (remote setting swap_duration).
     */
    public static float swapDuration = 0.2f;
    /**
     * Timings kept in step with the game speed (GameSpeed.setSpeed): the pause after a swap,
     * the speed factor of the slides and the long pause.
     */
    public static float shortDelay = 0.17f;
    public static float moveSpeed = 1.11f;
    public static float longDelay = 0.9f;
    /**
     * Delay before the gems of a combined swap go off.
     */
    public static float delayStep = 0.1f;

    public Gem fromGem;
    public Gem toGem;
    public boolean reverse;
    public int moveId;
    public Action forward;
    public Action back;
    /**
     * A short squash of fromGem once it arrives.
     */
    public final Bump bump = new Bump();
    /**
     * Ends the swap: see {@link #complete()}.
     */
    public final Finish finish = new Finish();

    public Hook() {
        bump.hook = this;
        finish.hook = this;
    }

    /**
     * A slide of the acting gem onto the cell, lasting swapDuration / moveSpeed. The leading gem
     * of a swap also swells a little on the way, so it seems to pass over the other one.
     */
    public static Action slide(Cell cell, boolean leading) {
        // For example, 0.2 s at moveSpeed 1.11 gives about 0.18 s. The leading gem's swell spends
        // half of that growing to 115% and half shrinking back to 100%.
        float duration = swapDuration / moveSpeed;
        Action move = Actions.moveTo(cell.getX(), cell.getY(), duration, Interpolation.sine);
        if (!leading) {
            return move;
        }
        return Actions.parallel(move, Actions.sequence(
                Actions.scaleTo(1.15f, 1.15f, duration / 2f, Interpolation.sineOut),
                Actions.scaleTo(1f, 1f, duration / 2f, Interpolation.sineIn)));
    }

    /**
     * Called when the forward sequence ends: frees the pair, snaps both gems onto their cells,
     * hands them to the owner and lets go of the busy handle.
     */
    public void complete() {
        // Everything needed is read into locals before teardown, because the final Pools.free
        // resets every field of this hook.
        Gem from = fromGem;
        Gem to = toGem;
        boolean revert = reverse;
        int id = moveId;
        moveId = 0;
        // release removes forward and back from each gem in any case; the second argument only
        // names one more action to remove.
        release(from, back);
        release(to, back);
        // A reversal plays a swap back, so its gems are not marked as a player move.
        if (!revert && from != null && to != null) {
            // The match checker treats these as the player's move (MatchChecker.MOVED_FLAG).
            from.addFlags(256);
            to.addFlags(256);
        }
        if (owner != null && from != null && to != null) {
            owner.resolve(from, to, revert);
        }
        // A zero handle means none was held. Otherwise it is given back through setScore after the
        // owner has resolved the pair.
        if (id != 0) {
            BoardGroup.getInstance().setScore(id);
        }
        // This hook is freed last. From here on its fields are reset and it may be handed out
        // again.
        Pools.free(this);
    }

    /**
     * Stops the swap where it is, for a gem that is removed or swept meanwhile: both gems go to
     * their cells, nothing is resolved.
     */
    public void cancel() {
        Gem from = fromGem;
        Gem to = toGem;
        int id = moveId;
        moveId = 0;
        release(from, forward);
        release(to, back);
        if (id != 0) {
            BoardGroup.getInstance().setScore(id);
        }
        Pools.free(this);
    }

    private void release(Gem gem, Action running) {
        // A gem that another hook has taken over meanwhile is left alone, so this hook cannot undo
        // a newer swap.
        if (gem == null || gem.tween != this) {
            return;
        }
        gem.tween = null;
        if (running != null) {
            gem.removeAction(running);
        }
        gem.removeAction(forward);
        gem.removeAction(back);
        gem.setReservedFlag(false);
        gem.setHighlighted(false);
        if (gem.cell != null) {
            // Snapping puts the gem exactly on its cell wherever its slide stopped. A gem with no
            // cell keeps its current position.
            gem.setPosition(gem.cell.getX(), gem.cell.getY());
        }
        // This undoes the leading slide's swell and any Bump squash.
        gem.setScale(1f);
    }

    @Override
    public void reset() {
        fromGem = null;
        toGem = null;
        reverse = false;
        moveId = 0;
        forward = null;
        back = null;
        // restart rewinds the embedded actions. The back-references set in the constructor remain,
        // since these objects stay with this hook.
        bump.restart();
        finish.restart();
    }

    /**
     * Squashes the actor to 92% height and back over shortDelay.
     */
    public static final class Bump extends Action {
        Hook hook;
        private float time;

        @Override
        public boolean act(float delta) {
            time += delta;
            // The 0.001 s floor avoids a division by zero when shortDelay is 0; the bump then
            // completes on its first frame.
            float length = Math.max(shortDelay, 0.001f);
            float percent = Math.min(1f, time / length);
            // Sine over 0 to π makes squash 1 at both ends and 0.92 at the midpoint. Width is
            // scaled by 2 - squash, so at the midpoint the gem is 1.08 wide by 0.92 high.
            float squash = 1f - 0.08f * (float) Math.sin(percent * Math.PI);
            // With no actor, time still advances and the action ends at once.
            if (getActor() == null) {
                return true;
            }
            getActor().setScale(2f - squash, squash);
            if (percent >= 1f) {
                getActor().setScale(1f);
                return true;
            }
            return false;
        }

        @Override
        public void restart() {
            time = 0f;
        }
    }

    /**
     * Runs {@link #complete()} once.
     */
    public static final class Finish extends Action {
        Hook hook;

        @Override
        public boolean act(float delta) {
            // Returning true ends the action after this single call. complete frees the hook,
            // whose reset also rewinds this action.
            hook.complete();
            return true;
        }
    }
}
