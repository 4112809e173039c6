/*
 * Animated stone gem effect. reset builds a fresh BoardView on the shared StoneGemSkeleton, passes
 * it stone_gem_full and attaches a completion listener. update advances that view's board by dt.
 * getRegion picks an atlas region from state and the target's removed flag, and returns null while
 * done is set. The constructor calls reset, so each instance starts at state 0 with its own view.
 */
package game.effects2;

import app.context.StoneGemSkeleton;
import app.context.BoardView;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class StoneGem
extends AnimatedRegion {
    public int state = 0;
    public boolean done;

    public StoneGem() {
        this.reset();
    }

    @Override
    public final void reset() {
        this.state = 0;
        // Unlike EffectBase.reset, this does not free the object to the pool; it replaces the view
        // instead.
        this.animation = new BoardView(StoneGemSkeleton.getInstance());
        this.animation.getEffect(0, "stone_gem_full", false);
        this.animation.dispatch(new AnimationState.AnimationStateListener(){

            @Override
            public final void complete(AnimationState.TrackEntry event) {
                // Every completed animation sets done to false. This class never sets it to true.
                StoneGem.this.done = false;
            }

            @Override
            public final void dispose(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void event(AnimationState.TrackEntry entry, Event event) {
            }

            @Override
            public final void end(AnimationState.TrackEntry entry) {
            }
        });
        this.done = false;
    }

    @Override
    public final void interact() {
    }

    @Override
    public final boolean isDone() {
        return this.done;
    }

    @Override
    public final TextureAtlas.AtlasRegion getRegion() {
        // State 0 shows the full stone. Any other state shows pink_crystal once the target is
        // removed and stone_gem_broken before that. Those branches read target, so attach must
        // come first.
        TextureAtlas.AtlasRegion region = null;
        if (!this.done) {
            int idx = this.state;
            if (idx == 0) {
                region = StoneGemSkeleton.getInstance().atlas.findRegion("stone_gem_full");
            } else if (this.target.removed) {
                region = StoneGemSkeleton.getInstance().atlas.findRegion("pink_crystal");
            } else {
                region = StoneGemSkeleton.getInstance().atlas.findRegion("stone_gem_broken");
            }
        }
        return region;
    }

    @Override
    public final void update(float dt) {
        this.animation.board.act(dt);
    }
}
