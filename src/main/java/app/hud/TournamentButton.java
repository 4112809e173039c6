package app.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.image.ScreenActionTask;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.text.Label2;

/**
 * The home screen's PvP button (GamePage's HUD), while the PvP tournament is on
 * (TournamentState.isEnabled): a tap opens the rooms (ScreenActionTask 16, TournamentScreen).
 */
public final class TournamentButton extends Group {

    public TournamentButton() {
        NinePatchGroup button = new NinePatchGroup(Assets.atlas.createPatch("action_button"), 160, 0);
        Label2 label = LabelFactory.createLabel("main_screen_pvp_tournament_btn");
        label.setPosition(button.getWidth() / 2f, button.getHeight() / 2f + 12f, Align.center);
        setSize(button.getWidth(), button.getHeight());
        addActor(button);
        addActor(label);
        ButtonListeners.onClick(this, new ScreenActionTask(16));
    }
}
