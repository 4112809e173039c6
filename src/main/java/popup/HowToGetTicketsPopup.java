/*
 * Builds the body of the tickets info popup on top of InfoPopup's layout: an illustration row
 * (game board, pointer, ticket stack), a framed description beneath it, and a button at the
 * bottom. Actors are placed with scene2d alignment flags (1 centre, 2 top, 4 bottom), and each
 * step measures actors placed earlier, so the order of steps matters.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.gamecore.Constants;
import app.popup.ButtonAction;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.input.ButtonListeners;

public final class HowToGetTicketsPopup extends InfoPopup
{
    public static final int TYPE_NONE = 0;

    public HowToGetTicketsPopup()
    {
        super("how_to_get_tickets_popup_title", 3);
    }

    @Override
    public final void buildUi(Group parent)
    {
        super.buildUi(parent);
        // The two ticket images overlap by offset (bottom 15 right, top 18 up), and the group
        // takes their joint bounds so the glow can be centred in it. With transform off it draws
        // without a batch flush but ignores its own scale and rotation.
        Group tickets = new Group();
        tickets.setTransform(false);
        AtlasImage ticketBottom = new AtlasImage("popups_atlas", "two_ticket_bottom");
        AtlasImage ticketTop = new AtlasImage("popups_atlas", "two_ticket_top");
        AtlasImage ticketEffect = new AtlasImage("popups_atlas", "ticket_effect");
        ticketBottom.setX(15.0F);
        ticketTop.setY(18.0F);
        tickets.addActor(ticketEffect);
        tickets.addActor(ticketBottom);
        tickets.addActor(ticketTop);
        tickets.setSize(ticketBottom.getRight(), ticketTop.getTop());
        ticketEffect.setPosition(tickets.getWidth() / 2.0F, tickets.getHeight() / 2.0F, 1);
        AtlasImage pointer = new AtlasImage("popups_atlas", "pointer");
        AtlasImage board = new AtlasImage("popups_atlas", "small_game_board");
        // Board and tickets are top-aligned to the taller of the two, and the pointer is centred
        // on that height. Left to right the row reads board, a 10 gap, pointer, a 10 gap, tickets.
        float rowHeight = Math.max(tickets.getHeight(), board.getHeight());
        tickets.setY(rowHeight, 2);
        pointer.setY(rowHeight / 2.0F, 1);
        board.setY(rowHeight, 2);
        pointer.setX(board.getRight() + 10.0F);
        tickets.setX(pointer.getRight() + 10.0F);
        Group illustration = new Group();
        illustration.setTransform(false);
        illustration.addActor(tickets);
        illustration.addActor(pointer);
        illustration.addActor(board);
        illustration.setSize(tickets.getRight(), rowHeight);
        // The illustration's bottom centre sits at y 240, and the description frame hangs
        // top-centred 35 below it.
        illustration.setPosition(parent.getWidth() / 2.0F, 240.0F, 4);
        Label2 description = LabelFactory.createLabel("how_to_get_tickets_popup_description", Constants.DEFAULT_FONT, "PopupAbs");
        description.setAlignment(1);
        NinePatch patch = GameMain.getAtlas("popups_atlas").createPatch("info_bar");
        // The frame is the label plus 20 by 10 padding, and the label is centred on it.
        NinePatchGroup descriptionBackground = new NinePatchGroup(patch, description.getWidth() + 20.0F, description.getHeight() + 10.0F);
        descriptionBackground.setPosition(illustration.getX(1), illustration.getY() - 35.0F, 2);
        description.setPosition(descriptionBackground.getX(1), descriptionBackground.getY(1), 1);
        ButtonAction action = new ButtonAction(16);
        patch = Assets.uiAtlas.createPatch("action_button");
        Actor buttonLabel;
        if(Localization.instance.getLanguage().equals("ru"))
        {
            buttonLabel = LabelFactory.createLabel("how_to_get_tickets_popup_btn", Constants.BUTTON_FONT);
        } else
        {
            buttonLabel = LabelFactory.createLabel("how_to_get_tickets_popup_btn");
        }

        NinePatchGroup buttonBackground = new NinePatchGroup(patch, buttonLabel.getWidth() + 60.0F, buttonLabel.getHeight());
        // Subtracting 1 * -12 lifts the label's centre 12 above the button's middle. The Russian
        // label uses BUTTON_FONT instead and is re-centred at the exact middle.
        buttonLabel.setY(buttonBackground.getHeight() / 2.0F - 1 * -12.0F, 1);
        buttonLabel.setX((buttonBackground.getWidth() - buttonLabel.getWidth()) / 2.0F);
        if(Localization.instance.getLanguage().equals("ru"))
        {
            buttonLabel.setY(buttonBackground.getHeight() / 2.0F, 1);
        }

        Group button = new Group();
        button.addActor(buttonBackground);
        button.addActor(buttonLabel);
        button.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
        ButtonListeners.onClick(button, "how_to_get_tickets_popup_btn", "popup(" + this.title + ")", action);
        button.setY(1 * -5.0F);
        button.setPosition(parent.getWidth() / 2.0F, 0.0F, 4);
        // The frame is added before the text, so the description draws over its background.
        parent.addActor(illustration);
        parent.addActor(descriptionBackground);
        parent.addActor(description);
        parent.addActor(button);
    }
}
