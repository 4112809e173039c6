/*
 * Each frame, act advances either the offset spring or the shake, then decides whether the piece
 * has settled. A velocity wakes the spring only when no shake is running. Spring and shake exclude
 * each other, since the shake branch runs only while shift is false. positionChanged and the
 * static transforming flag together mark pieces that moved during the gravity pass. settled comes
 * back on the first frame outside that pass in which the position did not change.
 */
package h6;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The actor side of a board piece: position, size, actions and drawing from Actor, plus the
 * board's own motion state around it. Renderers draw the piece at its position moved by
 * (offsetX, offsetY).
 *
 * <p>The offset is a spring: a push gives the piece a velocity (board units per second), which
 * moves the offset while {@link #shift} is set; the board's spring update pulls velocity and
 * offset back to zero. A shake (shakeAmplitude, shakeSpeed, shakeTimeX/Y) replaces the offset
 * with a jitter while it lasts, and growX/growY are the rates at which the board's size spring
 * changes the width and height.
 */
public abstract class ActorTransform extends Actor {
    /**
     * True only while the board's gravity and refill pass runs; a piece moved then is falling.
     */
    public static boolean transforming;

    /**
     * Below this the spring counts as at rest and shift is cleared.
     */
    private static final float REST = 0.05f;

    public boolean transformEnabled;
    public float offsetX;
    public float offsetY;
    public float skewX;
    public float skewY;
    public float pivotX;
    public float pivotY;
    public float baseScale = 1f;
    public float extraRotation;
    public float extraScaleX;
    public float extraScaleY;

    /**
     * Set while the offset spring runs.
     */
    public boolean shift;
    public float velocityX;
    public float velocityY;
    /**
     * Stiffness factor of the offset spring: at 40 a pushed piece swings back within about a
     * fifth of a second.
     */
    public float mass = 40f;
    public float growX;
    public float growY;

    /**
     * Board height the piece was spawned at, and whether it has come to rest since; a move
     * during the gravity pass clears settled.
     */
    public float spawnTime;
    public boolean settled = true;

    /**
     * Jitter size in board units and its speed; the phases advance by the caller's step.
     */
    public float shakeAmplitude;
    public float shakeSpeed;
    public float shakeTimeX;
    public float shakeTimeY;
    private float lastX;
    private float lastY;

    @Override
    public void act(float delta) {
        super.act(delta);
        // This is the frame count at 60 frames per second, so the shake decays by the same amount
        // per second at any frame rate. At delta 1/30 the amplitude is multiplied by 0.8^2 = 0.64.
        float steps = delta * 60f;
        if (!shift && shakeAmplitude == 0f && (velocityX != 0f || velocityY != 0f)) {
            shift = true;
        }
        if (shift) {
            // This step only integrates the offset from velocity. act adds no pull of its own;
            // velocity changes here only when it is zeroed at rest.
            offsetX += velocityX * delta;
            offsetY += velocityY * delta;
            // Rest needs the offset under 0.05 and the velocity under 0.5 on both axes. Everything
            // then snaps to exactly zero, so a later push restarts the spring from the cell's own
            // position.
            if (Math.abs(offsetX) < REST && Math.abs(offsetY) < REST
                    && Math.abs(velocityX) < REST * 10f && Math.abs(velocityY) < REST * 10f) {
                offsetX = 0f;
                offsetY = 0f;
                velocityX = 0f;
                velocityY = 0f;
                shift = false;
            }
        } else if (shakeAmplitude > 0f) {
            // The jitter replaces the offset while it lasts. Its owner sets the amplitude again on
            // every update, so it dies away within a few frames once that stops.
            offsetX = MathUtils.sin(shakeTimeX * shakeSpeed * 0.1f) * shakeAmplitude * 0.1f;
            offsetY = MathUtils.cos(shakeTimeY * shakeSpeed * 0.13f) * shakeAmplitude * 0.1f;
            shakeAmplitude *= (float) Math.pow(0.8f, steps);
            // For example, from 1.0 at 60 fps the amplitude falls below 0.05 after 14 frames
            // (0.8^14 ≈ 0.044), and the offset then resets to zero.
            if (shakeAmplitude < REST) {
                shakeAmplitude = 0f;
                offsetX = 0f;
                offsetY = 0f;
            }
        }
        // settled needs one frame with an unchanged position outside the gravity pass. lastX and
        // lastY are updated every frame regardless, so the comparison is always against the
        // previous frame.
        if (!transforming && getX() == lastX && getY() == lastY) {
            settled = true;
        }
        lastX = getX();
        lastY = getY();
    }

    @Override
    protected void positionChanged() {
        // Actor calls this whenever the position changes. Only moves made while transforming clear
        // settled; moves at other times leave it as it was.
        if (transforming) {
            settled = false;
        }
    }
}
