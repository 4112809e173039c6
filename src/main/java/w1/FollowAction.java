/*
 * Copies a leader's movement onto a follower for a fixed time, using TemporalAction's begin and
 * update hooks.
 */
package w1;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Keeps an actor at the offset it had from a leader when the action starts, for the given time:
 * the piggy race table uses it so a contestant's frame and labels travel with the avatar while
 * the avatar walks to its new place.
 */
public final class FollowAction extends TemporalAction {
    public final Actor follower;
    public final Actor leader;
    public float offsetX;
    public float offsetY;

    public FollowAction(Actor follower, Actor leader, float duration) {
        super(duration);
        this.follower = follower;
        this.leader = leader;
    }

    @Override
    protected void begin() {
        // The offset is measured at begin rather than at construction, so any move made before the
        // action starts becomes part of the offset.
        offsetX = follower.getX() - leader.getX();
        offsetY = follower.getY() - leader.getY();
    }

    @Override
    protected void update(float percent) {
        // percent is ignored. Each frame, the follower goes to the leader's current position plus
        // the offset. Example: an offset of (10, -5) with the leader at (200, 300) gives (210,
        // 295).
        follower.setPosition(leader.getX() + offsetX, leader.getY() + offsetY);
    }
}
