package app.popup;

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
 * The level-lose event's notice, queued after a lost level from level 30 on while the
 * "exp_lose_rew_is_active" experiment is on (TaskRunnable 1): the next won level counts for the
 * event. An OK button closes it.
 */
public final class TaskEvent extends InfoPopup {

    public TaskEvent() {
        super("task_event_level_lose_title", 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group root) {
        super.buildUi(root);
        Label2 description = LabelFactory.createLabel("task_event_level_lose_description", Constants.TEXT_COLOR, "PopupAbs");
        description.setAlignment(Align.center);
        LabelFactory.setWrapWidth(description, root.getWidth() - 80f);
        Actor okButton = createButton(GameMain.translate("task_event_level_lose_btn"), 200f, new DeferredAction(this, 26));
        okButton.setPosition(root.getWidth() / 2f, -5f, Align.bottom);
        description.setPosition(root.getWidth() / 2f, (okButton.getTop() + root.getHeight() - 120f) / 2f, Align.center);
        root.addActor(description);
        root.addActor(okButton);
    }
}
