/*
 * Shows one centred message chosen by the status passed to the constructor, which builds the
 * content at once.
 */
package popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import app.platform2.LabelFactory;
import app.gamecore.Constants;
import app.text.Label2;
import com.zentafen.three.game.GameMain;

public final class UpdatesStatusPopup extends BasePopup
{
  public int status;

  public UpdatesStatusPopup(int status)
  {
    super(GameMain.translate("updates_status_popup_title"), 2);
    this.status = status;
    this.buildUi(this.content);
  }

  @Override
  public final void buildUi(Group parent)
  {
    this.clearContent();
    String text;
    // 0 is success and 1 is failure; any other value, negative or larger, shows the no-updates
    // text.
    switch(this.status)
    {
      case 0:
        text = GameMain.translate("updates_status_popup_success");
        break;
      case 1:
        text = GameMain.translate("updates_status_popup_failed");
        break;
      default:
        text = GameMain.translate("updates_status_popup_no_updates");
    }

    Label2 statusLabel = LabelFactory.createLabel(text, GameMain.getText("updates_status_popup_label"), Constants.DEFAULT_FONT, "PopupAbs");
    statusLabel.setAlignment(1);
    // Alignment 1 centres the label both ways on the popup's midpoint.
    statusLabel.setPosition(parent.getWidth() / 2.0F, parent.getHeight() / 2.0F, 1);
    parent.addActor(statusLabel);
  }
}
