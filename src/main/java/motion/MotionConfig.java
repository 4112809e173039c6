/*
 * Holds one tuning constant: 208 / 1300 is 0.16, whose root 0.4 doubled gives the 0.8 s sweep.
 */
package motion;

/**
 * Motion constants of launched board objects. A launched rocket bar takes
 * 2 * sqrt(launchFactor / 1300) seconds to sweep its column (RocketEffect, LaunchTask): about 0.8 s.
 */
public final class MotionConfig {
    public static final float launchFactor = 208f;

    private MotionConfig() {
    }
}
