/*
 * Extends the shared info popup with a title key and the value 3, and adds the rules text with a
 * button wired to DeferredAction 26. After drawing, it flushes the labels queued under the
 * "PopupAbs" layer, so they show on top of the popup.
 */
package app.telnevo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.text.Label2;
import app.ui.DeferredAction;
import popup.InfoPopup;

/**
 * The rules of the piggy race, opened by the info button of the race popup (ScreenActionTask
 * 26): a text over the race and an OK button that closes it.
 */
public final class RaceInfoPopup extends InfoPopup {

    public RaceInfoPopup() {
        super("piggy_race_info_popup_title", 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group root) {
        super.buildUi(root);
        addTextAndButton(root, "piggy_race_info_popup", 200f, new DeferredAction(this, 26));
    }
}
