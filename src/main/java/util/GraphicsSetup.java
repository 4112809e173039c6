/*
 * Holds a one-time GL setting.
 */
package util;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * GL settings made once before the game creates its renderers.
 */
public final class GraphicsSetup {
    private GraphicsSetup() {
    }

    /**
     * Turns off pedantic shader checks: the game's batches and font shaders set uniforms that not
     * every program declares, which pedantic mode would turn into exceptions.
     */
    public static void init() {
        // pedantic is a static field of ShaderProgram, so the setting applies to every shader
        // program in the game, whenever it was made.
        ShaderProgram.pedantic = false;
    }
}
