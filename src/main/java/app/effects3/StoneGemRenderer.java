/*
 * Draws a stone gem in one of two ways, chosen by its AnimatedRegion state. Once isDone reports
 * true, it scales a Spine skeleton's centre bone to the gem's size relative to a board cell and
 * renders that animation. Otherwise it shows the state's current region through the base sprite
 * drawing.
 */
package app.effects3;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import app.context.BoardView;
import config.BoardConfig;
import com.badlogic.gdx.graphics.g2d.Batch;
import game.effects2.AnimatedRegion;

/**
 * Renderer for stone gem.
 */
public final class StoneGemRenderer extends BaseSprite {

    @Override
    public final void draw2(Batch batch) {

        AnimatedRegion state = (AnimatedRegion) actor.behaviorState;
        if (state.isDone()) {
            // draw the skeleton animation scaled to the gem
            BoardView bsv = state.animation;
            float sr1 = actor.getWidth() / BoardConfig.cellSize();
            float sr2 = actor.getHeight() / BoardConfig.cellSize();

            Skeleton skeleton = bsv.board.getSkeleton();

            ((AnimatedRegion) actor.behaviorState).interact();
            // The bone scale is set again on each draw, so it follows later changes to the actor's
            // scale and size.
            Bone a = skeleton.findBone("stone_gem_center");
            a.setScaleX(actor.getScaleX() * sr1);
            a.setScaleY(actor.getScaleY() * sr2);

            if (actor != null) bsv.render(batch, actor.getColor().a,
                    actor.getX(), actor.getY() - (1f - sr2) * actor.getHeight());

        } else {
            // show region
            setRegion(state.getRegion());

            super.draw2(batch);
        }
    }
}
