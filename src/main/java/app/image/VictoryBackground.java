/*
 * Non-interactive background group with two modes, recorded in mode. The no-argument constructor
 * shows a full-screen texture, and reset scales it to cover the screen and centers it. The other
 * two constructors build a circle of 18 shine beams around a common bottom-center origin, and
 * reset then defers to the base group. image holds either the Image or the beam array, so its cast
 * must match mode.
 */
package app.image;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.gamecore.Constants;
import app.scene.effects.BaseGroup;
import com.zentafen.three.game.GameMain;

public final class VictoryBackground extends BaseGroup
{
    public Object image;
    public int mode = 0;
    public VictoryBackground()
    {
        super();

        setTransform(false);
        setTouchable(Touchable.disabled);

        // A new Texture is loaded from the internal files on every construction.
        Texture texture = new Texture(Gdx.files.internal("textures/victory_bg.jpg"));
        if(image != null)
        {
            ((Image)image).setDrawable(new TextureRegionDrawable(texture));
        }
        else
        {
            image = new Image(texture);
            addActor((Actor) image);
        }

    }

    public VictoryBackground(Object o)
    {
        // The argument is ignored; this builds the beam mode.
        this(0);
    }

    public VictoryBackground(int i)
    {
        super();
        mode = 1;
        int glareCount = 18;

        image = new ScaledImage2[glareCount];

        float width = 173.42f;
        setSize(width, width);

        for(int i1 = 0; i1 < glareCount; i1++)
        {
            ScaledImage2 glare = new ScaledImage2(GameMain.loadAtlas("popups_atlas"),"reward_shine_beam", 0.667f, -1);
            glare.setOrigin(Align.center | Align.bottom);
            glare.setPosition(width / 2, width / 2, Align.center | Align.bottom);
            // 18 beams at 360/18 = 20 degrees apart fill the full circle, all pivoting on the
            // center of the square group of side 173.42.
            glare.setRotation(360f/glareCount * i1);
            addActor(glare);
            ((ScaledImage2[])image)[i1] = glare;
        }
    }

    @Override
    public final void reset()
    {
        switch(mode)
        {
            // Scales uniformly by the larger of the two ratios so the image covers both the 800
            // height plus twice the vertical offset and the 480 width plus twice the horizontal
            // offset; with a vertical offset of 40, the height target is 880. The image is then
            // centered on the screen and world midpoints.
            case 0:
                // cover the whole screen including the offsets on both sides
                float scale = Math.max((800 + Assets.getOffsetY() - -Assets.getOffsetY()) / ((Image) image).getHeight(), (480 + Assets.getOffsetX() * 2) / (((Image) image).getWidth()));
                ((Image) image).setSize(((Image) image).getWidth() * scale, ((Image) image).getHeight() * scale);
                ((Image) image).setX(Constants.SCREEN_WIDTH / 2f - ((Image) image).getWidth() / 2);
                ((Image) image).setY(Constants.WORLD_HEIGHT / 2f - ((Image) image).getHeight() / 2);
                break;
            default:
                super.reset();
        }
    }
}
