// Stand-in for the game maker's libGDX addition TeskinOptimizedSpriteBatch (not in libGDX 1.11): a SpriteBatch that can draw vertices through an Affine2.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Affine2;

/**
 * A SpriteBatch that also draws sprite vertices moved by an Affine2 on the CPU, so a rotated or
 * scaled quad or glyph run joins the current batch without a transform-matrix change and flush.
 */
public class TeskinOptimizedSpriteBatch extends SpriteBatch {
    private float[] transformed = new float[Sprite.SPRITE_SIZE];

    /**
     * Draws count floats of sprite vertices (Sprite.VERTEX_SIZE floats per vertex: x, y, color,
     * u, v) from offset, with each vertex position mapped through transform.
     */
    public void draw(Texture texture, float[] spriteVertices, int offset, int count, Affine2 transform) {
        if (transformed.length < count) {
            transformed = new float[count];
        }
        float[] out = transformed;
        for (int i = 0; i < count; i += Sprite.VERTEX_SIZE) {
            int in = offset + i;
            float x = spriteVertices[in];
            float y = spriteVertices[in + 1];
            out[i] = transform.m00 * x + transform.m01 * y + transform.m02;
            out[i + 1] = transform.m10 * x + transform.m11 * y + transform.m12;
            out[i + 2] = spriteVertices[in + 2];
            out[i + 3] = spriteVertices[in + 3];
            out[i + 4] = spriteVertices[in + 4];
        }
        draw(texture, out, 0, count);
    }
}
