/*
 * Builds a fixed-width button from a nine-patch background and a label, with the whole group as
 * the touch target.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.text.Label2;

/**
 * A labelled button of the home screen's HUD (GamePage), above the play button: the action_button
 * patch, 160 wide, with its text, running the action on a tap.
 */
public class HudButton extends Group {

    public HudButton(String labelKey, Runnable action) {
        NinePatchGroup button = new NinePatchGroup(Assets.atlas.createPatch("action_button"), 160, 0);
        Label2 label = LabelFactory.createLabel(labelKey);
        // The label's centre sits 12 units above the middle of the patch, measured from the
        // patch's size after it was built.
        label.setPosition(button.getWidth() / 2f, button.getHeight() / 2f + 12f, Align.center);
        // The group takes the patch's size, so its bounds, and with them its hit area, match what
        // is drawn.
        setSize(button.getWidth(), button.getHeight());
        addActor(button);
        addActor(label);
        // The click is bound to the group, so taps on the label count as well.
        ButtonListeners.onClick(this, action);
    }
}
