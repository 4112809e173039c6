/*
 * Enables transform only while scaleX is not 1, so scaling renders while an unscaled group skips
 * the batch flush.
 */
package popup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class TransformToggleGroup extends Group
{
    @Override
    public final void act(float delta)
    {
        super.act(delta);
        if(MathUtils.isEqual(this.getScaleX(), 1.0F))
        {
            this.setTransform(false);
            return;
        }

        this.setTransform(true);
    }
}
