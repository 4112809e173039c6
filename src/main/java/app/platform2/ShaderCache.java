/*
 * Holds one static ShaderProgram that any screen can read or replace.
 */
package app.platform2;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The game's shared shader program, kept across screens; GameMain.dispose disposes it.
 */
public final class ShaderCache {

    public static ShaderProgram shader;
}
