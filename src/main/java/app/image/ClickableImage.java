/*
 * Atlas image that runs the given Runnable when clicked, wired through ButtonListeners.onClick;
 * the atlas is passed directly or loaded by name through GameMain.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.input.ButtonListeners;
import com.zentafen.three.game.GameMain;

public class ClickableImage extends AtlasImage
{
    public ClickableImage(String atlas, String region, Runnable run)
    {
        super(GameMain.loadAtlas(atlas), region);
        ButtonListeners.onClick(this, run);
    }

    public ClickableImage(UnifiedTextureAtlas atlas, String region, Runnable run)
    {
        super(atlas, region);
        ButtonListeners.onClick(this, run);
    }
}
