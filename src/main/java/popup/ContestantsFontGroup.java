package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.text.GameLabel;

public final class ContestantsFontGroup extends Group
{
    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        GameLabel.useFontGroup(batch, "contestants_fonts");
    }
}
