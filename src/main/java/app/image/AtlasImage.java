/*
 * Image built from an atlas region or drawable and scaled by the inverse of the atlas's graphics
 * scale, so an atlas with graphics scale 2 gives a factor of 0.5. The name-based constructors look
 * the region up, first loading the atlas by name through GameMain if given a name.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import com.zentafen.three.game.GameMain;

public class AtlasImage extends ScaledImage2
{
    public AtlasImage(UnifiedTextureAtlas atlas, String name)
    {
        super(atlas.findRegion(name), 1f/atlas.getGraphicsScale());
    }

    public AtlasImage(UnifiedTextureAtlas atlas, TextureRegion region)
    {
        super(region, 1f/atlas.getGraphicsScale());
    }

    public AtlasImage(UnifiedTextureAtlas atlas, Drawable drawable)
    {
        super(drawable, 1f/atlas.getGraphicsScale());
    }

    public AtlasImage(String atlasName, String name)
    {
        this(GameMain.loadAtlas(atlasName), name);
    }
}
