/*
 * Builds a two-button popup that asks whether to leave the current session: a centred description,
 * a red quit button wired to a click action, and a back button. Construction passes the translated
 * title to BasePopup, then lays out the content group; the default close button is removed at the
 * end, so the two buttons are left as the ways out.
 */
package popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.ui.DeferredAction;
import app.gamecore.Constants;
import app.popup.ButtonAction;
import app.input.ButtonListeners;
import app.text.Label2;
import app.platform2.LabelFactory;
import app.image.AtlasImage;

public final class ExitSessionPopup extends BasePopup {

	public static final int DEFAULT_STATE;

	static {
		DEFAULT_STATE = 0;
	}

	public ExitSessionPopup() {
		super(GameMain.translate("exit_session_popup_title"), 2);
		buildUi(content);
	}

	@Override
	public final void buildUi(Group group) {
		// Clears the content before adding actors, so calling buildUi again rebuilds the content
		// instead of stacking duplicates.
		clearContent();

		Label2 exitSessionDesc = LabelFactory.createLabel("exit_session_popup_desc", Constants.TEXT_STYLE);

		exitSessionDesc.setAlignment(Align.center);
		// The label is centred horizontally; vertically its centre sits 405 units below the
		// group's top.
		exitSessionDesc.setPosition(
				group.getWidth() / 2 - exitSessionDesc.getWidth() / 2,
				group.getTop() - 405 - exitSessionDesc.getHeight() / 2);

		group.addActor(exitSessionDesc);

		Actor buttonBg = new AtlasImage(getPopupAtlas(atlasKey), "red_btn");
		Actor buttonText = LabelFactory.createLabel(GameMain.translate("wooden_popup_session_exit"),
				GameMain.getText("button_standard_font"));

		// The text is centred in the button background and then shifted 5 units right.
		buttonText.setX((buttonBg.getWidth() - buttonText.getWidth()) / 2 + 5);
		// Align.center places the text's centre at half the button height minus 12, e.g. a
		// 100-high button puts it at 38.
		buttonText.setY(buttonBg.getHeight() / 2 + (-12), Align.center);

		Group exitSessionButton = new Group();
		exitSessionButton.addActor(buttonBg);
		exitSessionButton.addActor(buttonText);
		exitSessionButton.setSize(buttonBg.getWidth(), buttonBg.getHeight());

		ButtonListeners.onClick(exitSessionButton,
				androidx.activity.a_2.c(new StringBuilder().append("popup("), title, "[quit])"),
				new ButtonAction(22));

		// The quit button sits 120 units left of centre, and the back button is placed relative to
		// the quit button's width.
		exitSessionButton.setY(-9);
		exitSessionButton.setX(group.getWidth() / 2 - exitSessionButton.getWidth() / 2 - 120);

		group.addActor(exitSessionButton);

		Actor backButton = createButton(GameMain.translate("exit_session_popup_back"), 130, new DeferredAction(this, 22));

		backButton.setX(group.getWidth() / 2 - exitSessionButton.getWidth() / 2 + 85);

		group.addActor(backButton);
		// Runs after both buttons are added, so the close button is gone once the layout is
		// finished.
		closeButton.remove();
	}

}
