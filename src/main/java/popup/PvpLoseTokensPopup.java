/*
 * Info popup with a tokens image between two text labels, stacked above a quit button and a play
 * button placed side by side. Clicks go to PvpLoseTokensAction with kind 0 for play and kind 1 for
 * quit. All labels are created on the "PopupAbs" layer, and draw renders that layer after the
 * popup itself.
 */
package popup;

import app.gamecore.Constants;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.assets.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.text.Label2;
import app.input.ButtonListeners;

public final class PvpLoseTokensPopup extends InfoPopup {

    public PvpLoseTokensPopup() {
        super("pvp_lose_tokens_popup_title", 2);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The label layer is drawn after super.draw, so the text appears over the popup's images.
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group root) {
        super.buildUi(root);
        Actor tokensImage = new AtlasImage(Assets.atlas, "tokens_pile_big");
        Actor description = LabelFactory.createLabel("pvp_lose_tokens_popup_description", Constants.textColor, "PopupAbs");
        Actor warning = LabelFactory.createLabel("pvp_lose_tokens_popup_warning", Constants.textColor, "PopupAbs");

        Group playButton = new Group();
        NinePatch playPatch = Assets.atlas.createPatch("action_button");
        // The play button is a 216x79.33 nine-patch; its label is centred at half of that size
        // (108, 39.665) using align 1.
        NinePatchGroup playBackground = new NinePatchGroup(playPatch, 216.0f, 79.33f);
        Actor playLabel = LabelFactory.createLabel("pvp_lose_tokens_popup_play_btn", Constants.buttonTextColor, "PopupAbs");
        playButton.addActor(playBackground);
        playButton.addActor(playLabel);
        playLabel.setPosition(108.0f, 39.665f, 1);
        playButton.setSize(216.0f, 79.33f);
        ButtonListeners.onClick(playButton, new PvpLoseTokensAction(this, 0));

        Group quitButton = new Group();
        // The quit button uses a plain image, but the group is given the same 216x79.33 size as
        // the play button, so layout and centring match.
        AtlasImage quitBackground = new AtlasImage(Assets.atlas, "red_btn");
        Actor quitLabel = LabelFactory.createLabel("pvp_lose_tokens_popup_quit_btn", Constants.buttonTextColor, "PopupAbs");
        quitButton.addActor(quitBackground);
        quitButton.addActor(quitLabel);
        quitLabel.setPosition(108.0f, 39.665f, 1);
        quitButton.setSize(216.0f, 79.33f);
        ButtonListeners.onClick(quitButton, new PvpLoseTokensAction(this, 1));

        // Three equal gaps around the two 216-wide buttons: a root 480 wide gives (480 - 432) / 3
        // = 16, with quit at x 16 and play at x 248.
        float spacing = (root.getWidth() - quitButton.getWidth() - playButton.getWidth()) / 3.0f;
        quitButton.setPosition(spacing, 0.0f);
        playButton.setPosition(quitButton.getRight() + spacing, 0.0f);
        // Align 4 anchors each actor by its bottom centre, stacking upward: the description 30
        // above the buttons, the image 10 above it, the warning 10 above that.
        description.setPosition(root.getWidth() / 2.0f, playButton.getTop() + 30.0f, 4);
        tokensImage.setPosition(root.getWidth() / 2.0f, description.getTop() + 10.0f, 4);
        warning.setPosition(root.getWidth() / 2.0f, tokensImage.getTop() + 10.0f, 4);

        root.addActor(playButton);
        root.addActor(quitButton);
        root.addActor(description);
        root.addActor(tokensImage);
        root.addActor(warning);
    }
}
