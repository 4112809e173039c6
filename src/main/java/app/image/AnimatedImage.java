/*
 * Atlas image whose drawable region comes from an Animation, indexed by an ever-increasing
 * stateTime. It starts with finished set, and in that state every act shows the key frame for the
 * current time. Once finished is cleared, the frame advances only while looping or while stateTime
 * is negative. Clearing loop then freezes the last shown frame while time keeps running.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class AnimatedImage extends AtlasImage
{
    public boolean loop = true;
    public Animation animation;
    public TextureRegionDrawable drawable;
    public float stateTime;
    public boolean finished;

    public AnimatedImage(UnifiedTextureAtlas atlas, Animation animation)
    {
        // Frame 0 sets the initial size through the parent constructor and is also the first
        // region of the shared drawable, which act rewrites in place.
        super(atlas, (TextureRegion) animation.getKeyFrame(0));
        drawable = new TextureRegionDrawable();
        drawable.setRegion((TextureRegion) animation.getKeyFrame(0));
        setDrawable(drawable);
        stateTime = 0;
        finished = true;
        this.animation = animation;
    }

    @Override
    public final void act(float delta)
    {
        if(!finished)
        {
            if(stateTime >= 0)
            {
                if(loop)
                {
                    drawable.setRegion((TextureRegion) animation.getKeyFrame(stateTime));
                }
            }
            else
            {
                drawable.setRegion((TextureRegion) animation.getKeyFrame(stateTime));
            }
        }
        else
        {
            drawable.setRegion((TextureRegion) animation.getKeyFrame(stateTime));
        }
        stateTime += delta;
        super.act(delta);
    }
}
