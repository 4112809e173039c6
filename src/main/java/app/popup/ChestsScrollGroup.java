/*
 * Group for the chest grid that draws its children and then the
 * NewEditProfilePopup_ChestComp_batch label layer, so chest titles appear over the chest images.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import app.text.Label2;

public final class ChestsScrollGroup extends ScalableNonTransformableGroup {

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "NewEditProfilePopup_ChestComp_batch");
    }
}
