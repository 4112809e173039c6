/*
 * Builds the entrance popup that asks the player to accept an agreement. It has an accept button,
 * the agreement text, and two tappable links side by side. The constructor calls buildUi at once,
 * which clears content first and removes the close button, so the accept button is the only action
 * built here. The accept click runs a DeferredAction bound to this popup, and the two links run
 * ButtonAction kinds 14 and 15.
 */
package popup;

import app.ui.DeferredAction;
import app.gamecore.Constants;
import app.popup3.NinePatchGroup;
import app.platform2.LabelFactory;
import app.popup.ButtonAction;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import app.text.Label2;
import app.assets.Assets;
import app.input.ButtonListeners;

public class EntrancePopup extends BasePopup {

    public static final int DEFAULT_TAG = 0;

    public EntrancePopup() {
        super(GameMain.translate("entrance_title"), 2);

        buildUi(content);
    }

    @Override
    public final void buildUi(Group uiHolder) {

        // Clearing first keeps a second buildUi call from stacking duplicate actors.
        clearContent();

        Group buttonGroup = new Group();
        {
            // btn

            final DeferredAction deferred = new DeferredAction(this, 20);

            final NinePatch buttonBg =
                    Assets.atlas.createPatch("action_button");

            final Actor title = LabelFactory.createLabel("entrance_accept");

            final float padding = 150;

            // The button is 150 units wider than its caption and as tall as it; the caption is
            // centred horizontally and lifted 12 units above the vertical centre.
            NinePatchGroup buttonGroup2 = new NinePatchGroup(buttonBg, title.getWidth()+padding, title.getHeight());

            title.setX((buttonGroup2.getWidth() - title.getWidth()) / 2);
            title.setY(buttonGroup2.getHeight() / 2 + 12, Align.center);

            buttonGroup.addActor(buttonGroup2);
            buttonGroup.addActor(title);
            buttonGroup.setSize(buttonGroup2.getWidth(), buttonGroup2.getHeight());

            // The button's tracking id wraps the caption as "popup(" + title + ")".
            ButtonListeners.onClick(buttonGroup, "entrance_accept",
                    androidx.activity.a_2.c(new StringBuilder().append("popup("), title, ")"), deferred);
        }

        buttonGroup.setY(1 * -5f);
        buttonGroup.setX(uiHolder.getWidth() / 2, Align.center);
        uiHolder.addActor(buttonGroup);

        {
            final Label2 label = LabelFactory.createLabel("entrance_agreement_txt",
                    Constants.TEXT_COLOR);

            label.layout();

            // The label is fitted to 350 units of width before its height is used to place it 125
            // units below the top.
            GameMain.fitLabel(label, 350);

            label.setPosition(uiHolder.getWidth() / 2 - label.getWidth() / 2 + 4,
                    uiHolder.getHeight() - label.getHeight() - 125);
            uiHolder.addActor(label);

            Label2 termsLabel = LabelFactory.createLabel("entrance_terms",
                    Color.valueOf("0f4773"));
            termsLabel.setAlignment(Align.center);

            Group group = new Group();

            group.addActor(termsLabel);

            group.setSize(termsLabel.getWidth(), termsLabel.getHeight());

            // The terms link's left edge sits 175 units left of centre, 10 units below the
            // agreement text.
            group.setPosition(uiHolder.getWidth() / 2 - 175, label.getY() - group.getHeight() - 10);

            uiHolder.addActor(group);

            ButtonListeners.onClick(group, new ButtonAction(14));

            termsLabel = LabelFactory.createLabel("entrance_privacy",
                    Color.valueOf("0f4773"));

            termsLabel.setAlignment(Align.center);

            Group group2 = new Group();
            group2.addActor(termsLabel);
            group2.setSize(termsLabel.getWidth(), termsLabel.getHeight());
            // The privacy link's right edge sits about 175 units right of centre, plus a 5-unit
            // nudge.
            group2.setPosition(uiHolder.getWidth() / 2 + 175 - termsLabel.getWidth() + 5,
                    label.getY() - group2.getHeight() - 10);
            uiHolder.addActor(group2);

            // The origins sit at the outer edges, so scaling shrinks each link toward its own side
            // and leaves the gap in the middle.
            group.setOrigin(Align.left);
            group2.setOrigin(Align.right);

            float newWidth = 175;

            // One shared scale makes the wider link fit 175 units. For example, widths of 200 and
            // 140 give min(0.875, 1.25) = 0.875 for both links.
            float scale = Math.min(newWidth / group.getWidth(), newWidth / group2.getWidth());

            group.setScale(scale);
            group2.setScale(scale);

            ButtonListeners.onClick(group2, new ButtonAction(15));
        }

        // Removing the close button leaves no close control in this popup.
        closeButton.remove();
    }
}
