package quests;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import popup.ActionTask;

/**
 * The home screen's quests button (GamePage's HUD), from the level at which the quest event's
 * lose notice starts (TaskRunnable 1): a tap opens the quests popup (ActionTask 15).
 */
public final class QuestsButton extends Group {

    /**
     * Read by ActionTask 15 as its owner's mark.
     */
    public static int state;
    public static final int UNLOCK_LEVEL = 30;

    public QuestsButton() {
        NinePatchGroup button = new NinePatchGroup(Assets.atlas.createPatch("action_button"), 160, 0);
        Label2 label = LabelFactory.createLabel("quests_popup_btn");
        label.setPosition(button.getWidth() / 2f, button.getHeight() / 2f + 12f, Align.center);
        setSize(button.getWidth(), button.getHeight());
        addActor(button);
        addActor(label);
        ButtonListeners.onClick(this, new ActionTask(15));
    }

    public static boolean isUnlocked() {
        return GameMain.getProfile().getMaxLevel() >= UNLOCK_LEVEL;
    }
}
