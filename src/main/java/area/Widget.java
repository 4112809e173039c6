/*
 * Builds a new Skeleton and AnimationState from one SkeletonAsset and hands them to SkeletonActor,
 * keeping both in fields for direct access. play is a shorthand for setting or queueing an
 * animation on a track.
 */
package area;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.zentafen.three.game.GameMain;

import app.context.SkeletonAsset;

/**
 * An actor that shows one skeleton of a skeleton asset (an area board, a grass tile) and plays its
 * animations on numbered tracks. It draws with the game's skeleton renderer and advances its
 * animation state in act().
 */
public class Widget extends SkeletonActor {

    public final Skeleton skeleton;
    public final AnimationState animation;

    public Widget(SkeletonAsset asset) {
        super(GameMain.instance.regionCache, new Skeleton(asset.data), new AnimationState(asset.animationState));
        this.skeleton = getSkeleton();
        this.animation = getAnimationState();
        // Poses the bones once at construction, so the skeleton has world positions before its
        // first act or draw.
        skeleton.updateWorldTransform();
    }

    /**
     * Plays the named animation on the track. With no delay it replaces what the track plays at
     * once; with a delay it is queued to start that many seconds after what the track plays (at
     * once on an empty track).
     */
    public AnimationState.TrackEntry play(String name, float delay, int track, boolean loop) {
        // A zero or negative delay takes the immediate branch; the returned entry lets the caller
        // add listeners or adjust mixing.
        if (delay > 0f) {
            return animation.addAnimation(track, name, loop, delay);
        }
        return animation.setAnimation(track, name, loop);
    }
}
