/*
 * Wraps one Spine skeleton, its animation state and a SkeletonActor that draws them, all built
 * from a SkeletonAsset. Callers start animations by track, listen for animation events, look up
 * bones by name, change text attachments and draw the actor at a given position.
 */
package app.context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import com.zentafen.three.game.GameMain;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import com.esotericsoftware.spine.utils.SkeletonActor;

public class BoardView {
    public Skeleton skeleton;
    public AnimationState renderer;
    public SkeletonActor board;

    /**
     * The SkeletonActor uses the app-wide region cache and the skeleton and renderer built just above,
     * so those are created first.
     */
    public BoardView(SkeletonAsset asset) {
        this.skeleton = new Skeleton(asset.data);
        this.renderer = new AnimationState(asset.animationState);
        // The new state starts with no animation playing, so tracks only run after getEffect sets
        // them.
        this.renderer.clearTracks();
        this.board = new SkeletonActor();
        this.board.setRenderer(GameMain.instance.regionCache);
        this.board.setSkeleton(this.skeleton);
        this.board.setAnimationState(this.renderer);
    }

    public final void dispatch(AnimationState.AnimationStateListener l) {
        this.renderer.addListener(l);
    }

    /**
     * The position is set before every draw, so p2 and p3 place the actor for this call only, and
     * p1 is passed on as the parent alpha.
     */
    public final void render(Batch batch, float p1, float p2, float p3) {
        this.board.setPosition(p2, p3);
        this.board.draw(batch, p1);
    }

    /**
     * Linear search over the skeleton's bones that returns the first bone whose data name equals
     * p1, or null when none matches.
     */
    public final Bone findAnimation(String p1) {
        Array bones = this.skeleton.getBones();
        int i = 0;
        while (true) {
            if (i >= bones.size) {
                return null;
            }
            if (((Bone) bones.get(i)).getData().getName().equals(p1)) {
                return (Bone) bones.get(i);
            }
            i++;
        }
    }

    /**
     * Puts animation p2 on track p1, replacing whatever that track was playing, and loops it when
     * p3 is true.
     */
    public final AnimationState.TrackEntry getEffect(int p1, String p2, boolean p3) {
        return this.renderer.setAnimation(p1, p2, p3);
    }

    /**
     * Replaces the text of the attachment named p2 in slot p1. A null attachment makes setText
     * throw a NullPointerException, and an attachment of another type fails the cast.
     */
    public void playAnimation(String p1, String p2, String p3) {
        ((TextAttachment) this.skeleton.getAttachment(p1, p2)).setText(p3);
    }
}
