// Stand-in for the game maker's libGDX addition LightActable (not in libGDX 1.11): a lightweight flying sprite that moves itself each frame.
package com.badlogic.gdx.graphics.g2d;

/**
 * A Sprite that flies without being a scene2d Actor: each act moves it by its velocity, changes
 * its vertical velocity by gravity and turns it by its spin.
 */
public class LightActable extends Sprite {
    /** Frames per second that gravity is tuned for. */
    public static final float TUNED_FPS = 60f;

    /** Units per second. */
    public float velocityX, velocityY;
    /** Degrees per second, counterclockwise. */
    public float spin;
    /**
     * Change of vertical speed per frame at TUNED_FPS, in units per frame; negative pulls down.
     * -0.1 is 360 units per second squared.
     */
    public float gravity;

    /** A sprite with no region yet; setRegion gives it one. */
    public LightActable() {
    }

    /** A sprite of region with its origin at its centre, so it scales and turns about it. */
    public LightActable(TextureRegion region) {
        super(region);
        setOriginCenter();
    }

    public void act(float delta) {
        velocityY += gravity * TUNED_FPS * TUNED_FPS * delta;
        translate(velocityX * delta, velocityY * delta);
        if (spin != 0) {
            rotate(spin * delta);
        }
    }
}
