/*
 * Draws its children, then flushes the "contestants_fonts" label layer, so text on that layer
 * appears above them.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.text.Label2;

public final class ContestantsFontGroup extends Group
{
    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "contestants_fonts");
    }
}
