/*
 * Holds one mutable texture reference, which stays null until something assigns it.
 */
package u1;

import com.badlogic.gdx.graphics.Texture;

/**
 * Textures the game keeps outside the asset manager. GameMain.getBackgroundTexture creates the
 * gameplay background on first request, and GameMain.dispose disposes it with the store.
 */
public final class TextureStore {
    public Texture background;
}
