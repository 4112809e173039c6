package app.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.GameMain;

import app.ui.DeferredAction;

/**
 * The offer of the race to 15 (RaceHandler.RaceOffer): its button starts the race (ButtonAction
 * 0); back declines it until the next offer is due (DeferredAction 8), the exit button just closes.
 */
public final class MenuConstants extends QueuedPopup {
    /**
     * Always zero, assigned once in the static initializer.
     */
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
    }

    @Override
    public final void buildUi(Group group) {
        layoutOffer(group, "race_offer", createButton(GameMain.translate("race_offer_popup_btn"), 220f, new ButtonAction(0)));
    }

    @Override
    public final boolean onBack() {
        new DeferredAction(this, 8).run();
        return true;
    }
}
