// Stand-in for the game maker's libGDX addition LightActable (not in libGDX 1.11): a lightweight flying sprite that moves itself each frame.
package com.badlogic.gdx.graphics.g2d;

/**
 * A Sprite that flies without being a scene2d Actor: each act moves it by its velocity, pulls
 * its vertical velocity down by gravity and turns it by its rotation speed.
 */
public class LightActable extends Sprite {
    /** Units per second. */
    public float velocityX, velocityY;
    /** Degrees per second, counterclockwise. */
    public float rotationSpeed;
    /** Units per second squared, downwards. */
    public float gravity;

    /** A sprite of region with its origin at its centre, so it scales and turns about it. */
    public LightActable(TextureRegion region) {
        super(region);
        setOriginCenter();
    }

    public void act(float delta) {
        velocityY -= gravity * delta;
        translate(velocityX * delta, velocityY * delta);
        if (rotationSpeed != 0) {
            rotate(rotationSpeed * delta);
        }
    }
}
