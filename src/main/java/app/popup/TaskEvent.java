/*
 * A fixed InfoPopup. Its constructor passes the title key and style 3, and buildUi adds the body
 * text 200 wide with one button whose action is DeferredAction 26. draw paints the "PopupAbs"
 * label layer after the popup itself.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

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
        addTextAndButton(root, "task_event_level_lose", 200f, new DeferredAction(this, 26));
    }
}
