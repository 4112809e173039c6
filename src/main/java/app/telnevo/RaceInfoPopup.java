package app.telnevo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.gamecore.Constants;
import app.platform2.LabelFactory;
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
        Label2 description = LabelFactory.createLabel("piggy_race_info_popup_description", Constants.TEXT_COLOR, "PopupAbs");
        description.setAlignment(Align.center);
        LabelFactory.setWrapWidth(description, root.getWidth() - 80f);
        Actor okButton = createButton(GameMain.translate("piggy_race_info_popup_btn"), 200f, new DeferredAction(this, 26));
        okButton.setPosition(root.getWidth() / 2f, -5f, Align.bottom);
        description.setPosition(root.getWidth() / 2f, (okButton.getTop() + root.getHeight() - 120f) / 2f, Align.center);
        root.addActor(description);
        root.addActor(okButton);
    }
}
