/*
 * Variants of ScaledImage2 with preset scales. The density constructor loads the density-suffixed
 * region and shrinks it to keep the layout size: density 2 or more gives 0.5, at least 1.5 gives
 * 0.75, otherwise 1. The group then takes the image's new size. The other constructors use a fixed
 * 1/1.5 scale.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.assets.Assets;
import app.gamecore.AssetLoader;
import com.zentafen.three.game.GameMain;

public class ScaledImage extends ScaledImage2
{
    public ScaledImage(UnifiedTextureAtlas atlas, String name, int align)
    {
        super(atlas, AssetLoader.withDensitySuffix(name), 1f, align);

        scale = 1f;
        if(Assets.getDensity() >= 2)
        {
            scale = 480f / 960f;
        }
        else if(Assets.getDensity() >= 1.5f)
        {
            scale = 480f / 640f;
        }
        image.setBounds(0, 0, image.getWidth() * scale, image.getHeight() * scale);

        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledImage(UnifiedTextureAtlas atlas, String name)
    {
        super(atlas, name, 1f / 1.5f, -1);
    }

    public ScaledImage(String atlas, String name)
    {
        super(GameMain.loadAtlas(atlas), name, 1f / 1.5f, -1);
    }

    public ScaledImage(TextureAtlas.AtlasRegion region)
    {
        super(region, 1f / 1.5f);
    }
}
