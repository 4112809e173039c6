/*
 * Duration and interpolation come from TemporalAction; create fills only the spline and the rotate
 * flag, so the caller sets the duration and rotationOffset. begin records the actor's centre once.
 * Each update then places the centre at that start plus the spline point for the eased percent,
 * turning the actor along the tangent when rotate is on.
 */
package animation;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/**
 * Moves an actor along a curve. The four or more points are offsets from the actor's centre at
 * the start of the action and form a non-continuous Catmull-Rom spline, so the actor travels from
 * the second point to the one before the last while the outer points only shape the tangents
 * (points (0,0) second means the actor starts where it is). With rotation on, the actor turns
 * with the curve: its rotation is the tangent's angle plus rotationOffset (270 for pictures that
 * point up).
 */
public class ActionFactory extends TemporalAction {

    public final CatmullRomSpline<Vector2> spline = new CatmullRomSpline<>();

    /**
     * Turn the actor along the curve's tangent.
     */
    public boolean rotate;

    /**
     * Degrees added to the tangent's angle when the actor is turned.
     */
    public float rotationOffset;

    public float startX;
    public float startY;

    /**
     * Reused on every update so moving the actor allocates nothing.
     */
    public final Vector2 point = new Vector2();
    public final Vector2 tangent = new Vector2();

    public static ActionFactory create(Vector2[] points, boolean rotate) {
        ActionFactory action = new ActionFactory();
        action.spline.set(points, false);
        action.rotate = rotate;
        return action;
    }

    @Override
    protected void begin() {
        Actor actor = getActor();
        // The centre rather than a corner, so the offsets hold whatever the actor's size.
        startX = actor.getX(Align.center);
        startY = actor.getY(Align.center);
    }

    @Override
    protected void update(float percent) {
        Actor actor = getActor();
        spline.valueAt(point, percent);
        actor.setPosition(startX + point.x, startY + point.y, Align.center);
        if (rotate) {
            spline.derivativeAt(tangent, percent);
            // A zero derivative has no direction, so the last rotation is kept instead of snapping
            // to just the offset.
            if (!tangent.isZero()) {
                actor.setRotation(tangent.angleDeg() + rotationOffset);
            }
        }
    }
}
