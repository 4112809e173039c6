/*
 * Group that plays the golden ticket flight on a single AtlasImage by swapping drawables from a
 * looping Animation. The frames are the atlasFly regions in order, followed by mirrored regions in
 * reverse order, so one cycle plays forward and then back as a mirror image. act picks the frame
 * from stateTime, which advances on every call whether or not a frame is set.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.assets.Assets;

public class GoldenTicketFlyGroup extends Group
{
    public AtlasImage image;
    public Array<Drawable> frames;
    public Animation<Drawable> animation;
    public float stateTime;
    public boolean loop = true;
    public boolean finished;
    public float cycleTime;

    public GoldenTicketFlyGroup(UnifiedTextureAtlas atlasFly)
    {
        Array<TextureAtlas.AtlasRegion> fliers = atlasFly.findRegions("golden_ticket_fly");
        float width = 0;
        float height = 0;
        frames = new Array<>(fliers.size);
        // The group is sized to the widest and tallest frame, so frames of different sizes fit its
        // bounds.
        for(TextureAtlas.AtlasRegion reg : fliers)
        {
            frames.add(new TextureRegionDrawable(reg));
            if(width < reg.getRegionWidth()) width = reg.getRegionWidth();
            if(height < reg.getRegionHeight()) height = reg.getRegionHeight();
        }
        setSize(width, height);
        // mirrored copies of the frames play the flight back
        fliers = Assets.atlas.findRegions("golden_ticket_fly");
        // The mirrored frames come from Assets.atlas, not atlasFly, and flip changes the
        // returned regions themselves.
        for(int i = fliers.size - 1; i >= 0; i--)
        {
            fliers.get(i).flip(true, false);
            frames.add(new TextureRegionDrawable(fliers.get(i)));
        }
        stateTime = 0;
        finished = true;
        // At 0.033 s per frame, 5 atlas regions give 10 frames and a cycle of 0.33 s.
        animation = new Animation<>(0.033f, frames, Animation.PlayMode.LOOP);

        image = new AtlasImage(atlasFly, animation.getKeyFrame(0));
        image.setOrigin(Align.center);
        addActor(image);

        // A centered origin makes scaling or rotation of the group pivot around the ticket's
        // middle.
        setOrigin(Align.center);
    }

    @Override
    public final void act(float delta)
    {
        // With finished set, as after construction, the frame loops with time. Once it is cleared,
        // frames play until cycleTime and then hold the frame at cycleTime when loop is on, or
        // stay on the last one shown when it is off. cycleTime starts at 0, so it must be set
        // before clearing finished for any motion.
        if(!finished)
        {
            if(stateTime < cycleTime)
            {
                image.setDrawable(animation.getKeyFrame(stateTime));
            }
            else
            {
                if(loop)
                {
                    image.setDrawable(animation.getKeyFrame(cycleTime));
                }
            }
        }
        else
        {
            image.setDrawable(animation.getKeyFrame(stateTime));
        }
        stateTime += delta;
        super.act(delta);
    }
}
