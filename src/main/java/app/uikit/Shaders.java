/*
 * Keeps one lazily created text shader that every caller shares.
 */
package app.uikit;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shaders shared by widgets that draw text themselves (CompensationPopup's text field).
 */
public final class Shaders {

    private static ShaderProgram textShader;

    private Shaders() {
    }

    /**
     * The shader text is drawn with. The game's fonts are bitmap fonts generated from the game
     * font, so this is the plain sprite shader; it is compiled on first use.
     */
    public static ShaderProgram getTextShader() {
        // Created on the first call rather than when the class loads, because compiling needs a
        // live GL context; every caller gets this same program.
        if (textShader == null) {
            textShader = SpriteBatch.createDefaultShader();
        }
        return textShader;
    }
}
