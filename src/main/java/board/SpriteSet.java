/*
 * Holds the drawn region and offsets of a hittable object, and decays its flash and shake once per
 * frame in advance.
 */
package board;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

/**
 * The look of a multi-cell object that takes hits: currentRegion is drawn at (offsetX, offsetY)
 * from its anchor cell. A hit sets hitEffect (seconds of shaking), adds to hitCount and sets flash
 * to 1; advance plays them out.
 */
public abstract class SpriteSet {
    /**
     * Largest shake, in board units, at the start of a hit.
     */
    private static final float SHAKE = 4f;

    public TextureAtlas.AtlasRegion currentRegion;
    public float offsetX;
    public float offsetY;
    public float hitEffect;
    public float hitCount;
    public float flash;
    private float shakeTime;

    public void advance(float delta) {
        // flash loses 4 per second, so a flash of 1 is gone after 0.25 s.
        flash = Math.max(0f, flash - delta * 4f);
        if (hitEffect > 0f) {
            hitEffect = Math.max(0f, hitEffect - delta);
            shakeTime += delta;
            // Each hit starts the shake on the other side.
            float side = hitCount % 2f < 1f ? 1f : -1f;
            // hitEffect is reduced first, so the shake fades to 0 along with it; at a hitEffect of
            // 0.5 the x offset reaches up to 2 units.
            float strength = SHAKE * hitEffect;
            offsetX = side * MathUtils.sin(shakeTime * 60f) * strength;
            offsetY = MathUtils.cos(shakeTime * 47f) * strength * 0.5f;
        } else {
            // Resetting shakeTime makes the next shake start again from phase 0.
            shakeTime = 0f;
            offsetX = 0f;
            offsetY = 0f;
        }
    }
}
