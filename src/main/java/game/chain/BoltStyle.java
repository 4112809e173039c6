/*
 * Two shared Color objects for chain bolts; libGDX colours are mutable, so they must not be
 * changed in place.
 */
package game.chain;

import com.badlogic.gdx.graphics.Color;

/**
 * Colours of a chain's bolts: bright at the bomb, fading towards the struck gem.
 */
public final class BoltStyle {
    public static final Color startColor = new Color(1f, 1f, 0.85f, 1f);
    public static final Color endColor = new Color(0.55f, 0.8f, 1f, 0f);

    private BoltStyle() {
    }
}
