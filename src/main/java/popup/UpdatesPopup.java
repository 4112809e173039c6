/*
 * Builds the updates popup: the player's user id in a framed row, with a title above and a copy
 * button, plus an action button whose click runs CompensationFetcher(this, 0). The layout works
 * upward from the action button, so the button must be placed before the id frame that is measured
 * from it.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.platform2.LabelFactory;
import app.gamecore.Constants;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.input.ButtonListeners;

public final class UpdatesPopup extends BasePopup
{
  public static final int TYPE_NONE = 0;

  public UpdatesPopup()
  {
    super(GameMain.translate("updates_popup_title"), 2);
    this.buildUi(this.content);
  }

  @Override
  public final void buildUi(Group parent)
  {
    this.clearContent();
    Label2 idTitle = LabelFactory.createLabel("updates_popup_user_id_label", Constants.DEFAULT_FONT, "PopupAbs");
    Label2 label = LabelFactory.createLabel(GameMain.getProfile().getUserId(), GameMain.getText("updates_popup_user_id"), Constants.DEFAULT_FONT, "PopupAbs");
    NinePatch patch1 = Assets.uiAtlas.createPatch("change_name_picture_container");
    NinePatchGroup id_background = new NinePatchGroup(patch1, parent.getWidth() * 0.75F, 0.0F);
    Group group1 = new Group();
    Label2 label1 = LabelFactory.createLabel("updates_popup_copy_btn", Constants.BUTTON_FONT, "PopupAbs");
    NinePatch patch2 = Assets.uiAtlas.createPatch("red_small_btn");
    NinePatchGroup group1_background = new NinePatchGroup(patch2, label1.getWidth() + 15.0F, 0.0F);
    group1.addActor(group1_background);
    group1.addActor(label1);
    label1.setPosition(group1_background.getWidth() / 2.0F, group1_background.getHeight() / 2.0F, 1);
    ButtonListeners.onClick(group1, new ActionTask(1));
    ButtonListeners.onClick(idTitle, new ActionTask(2));



    Label2 label2 = LabelFactory.createLabel("updates_popup_btn", Constants.BUTTON_FONT, "PopupAbs");
    NinePatch patch = Assets.uiAtlas.createPatch("action_button");
    NinePatchGroup button_background = new NinePatchGroup(patch, label2.getWidth() + 60.0F, 0.0F);
    label2.setPosition(button_background.getWidth() / 2.0F, button_background.getHeight() / 2.0F, 1);



    Group button = new Group();
    button.addActor(button_background);
    button.addActor(label2);
    button.setSize(button_background.getWidth(), button_background.getHeight());
    ButtonListeners.onClick(button, new CompensationFetcher(this, 0));
    button.setSize(button_background.getWidth(), button_background.getHeight());

    float bw = parent.getWidth();
    // Alignment 4 anchors the button's bottom centre at y 85, and the id frame's bottom centre
    // goes 15 above the button's top.
    button.setPosition(bw / 2.0F, 85.0F, 4);
    id_background.setPosition(bw / 2.0F, button.getTop() + 15.0F, 4);

    // The id label is left-aligned (8) 20 in from the frame and vertically centred. The title's
    // bottom-left sits 10 in and 2 above the frame's top. The copy button is anchored by its
    // top-left (2 | 8 = 10), 5 in and 20 below the frame.
    label.setPosition(id_background.getX() + 20.0F, id_background.getY(1), 8);
    idTitle.setPosition(id_background.getX() + 10.0F, id_background.getTop() + 2.0F);

    group1.setPosition(id_background.getX() + 5, id_background.getY() - 20, 10);



    // The frame is added before the id label, so the label draws over it.
    parent.addActor(button);
    parent.addActor(id_background);
    parent.addActor(label);

    parent.addActor(idTitle);
    parent.addActor(group1);
  }
}
