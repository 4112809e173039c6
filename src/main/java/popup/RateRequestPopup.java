/*
 * Popup that asks the player to rate the game, with a title, two text lines, a stars image, a rate
 * button and a close button. Both buttons use RateButtonAction, id 0 for rate and id 1 for close.
 * Factory offers the popup once the player's max level reaches the stored next.rate.request value,
 * and onRelease schedules the next request.
 */
package popup;

import app.assets.Assets;
import app.gamecore.Constants;
import app.hud.AudioController;
import app.hud.PositionedActor;
import app.image.AtlasImage;
import app.image.ClickableImage;
import app.input.ButtonListeners;
import app.offers.OfferItem;
import app.effects4.Task2;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

public class RateRequestPopup extends TaskPopup {

	public RateRequestPopup() {
		super("rate_request_title", 3, 3);
	}

	@Override
	public final void buildUi(Group container) {
		// The frame is the background with the upper picture placed 201 above it. The group spans
		// the picture's width and runs from the background's bottom to the picture's top.
		Group embed = new Group();
		Actor background = new AtlasImage(Assets.popupAtlas, "popup_b_medium");
		Actor upperPicture = new AtlasImage(Assets.popupAtlas, "well_done_upper");

		embed.addActor(background);
		embed.addActor(upperPicture);

		upperPicture.setY(201.0f);
		background.setX(upperPicture.getWidth() / 2.0f - background.getWidth() / 2.0f);
		embed.setSize(upperPicture.getWidth(), upperPicture.getTop() - background.getY());
		// Centers the container in a 480 by 800 area; for example, an embed 400 wide gets x 40.
		container.setX((480 - embed.getWidth()) / 2.0f);
		container.setY((800 - embed.getHeight()) / 2.0f);
		container.setSize(embed.getWidth(), embed.getHeight());
		container.setOrigin(Align.center);
		container.addActor(embed);

		TransformableLabel titleLabel = LabelFactory.createLabel(title, GameMain.getText("popup_title"));
		titleLabel.setX((content.getWidth() - titleLabel.getWidth()) / 2.0f);
		// The title's top sits BasePopup.getTitleOffset() plus 89 below the content's top.
		titleLabel.setY(content.getHeight() - titleLabel.getHeight() - BasePopup.getTitleOffset() * 1 - 89.0f);
		titleLabel.setAlignment(Align.center);

		content.addActor(titleLabel);

		Label2 label = LabelFactory.createLabel("rate_request_first_sen", Constants.BODY_COLOR);
		Label2 label2 = LabelFactory.createLabel("rate_request_second_sen", Constants.SECONDARY_COLOR);
		GameMain.fitLabel(titleLabel, 350.0f);
		// A title that fitLabel scaled down is moved 6 lower.
		if (titleLabel.getScaleX() < 1.0f) {
			titleLabel.moveBy(0.0f, -6.0f);
		}
		GameMain.fitLabel(label, 350.0f);
		GameMain.fitLabel(label2, 350.0f);
		label.setAlignment(Align.center);
		label2.setAlignment(Align.center);
		label.setPosition(container.getWidth() / 2.0f - label.getWidth() / 2.0f, container.getHeight() - label.getHeight() - 212.0f);
		label2.setPosition(container.getWidth() / 2.0f - label2.getWidth() / 2.0f, container.getHeight() - label2.getHeight() - 267.0f);
		container.addActor(label);
		container.addActor(label2);

		Actor stars = new AtlasImage(Assets.uiAtlas, "stars");
		// The stars are placed so their top is 35 above the second line's bottom.
		stars.setPosition(container.getWidth() / 2.0f - stars.getWidth() / 2.0f, label2.getY() - stars.getHeight() - -35.0f);
		container.addActor(stars);

		Group btn = new Group();
		NinePatch ninePatch = Assets.uiAtlas.createPatch("rate_btn");
		NinePatchGroup image = new NinePatchGroup(ninePatch, 0.0f, 0.0f);
		Actor actor = LabelFactory.createLabel("wooden_popup_rate_rate");
		float leftWidth = ninePatch.getLeftWidth();
		// The button's width is the caption width plus the patch's left border. The caption is
		// centered and then shifted 23 to the right.
		image.setWidth(actor.getWidth() + leftWidth);

		actor.setX((image.getWidth() - actor.getWidth()) / 2.0f + 23.0f);
		actor.setY(image.getHeight() / 2.0f - -15.0f, Align.center);
		btn.addActor(image);
		btn.addActor(actor);
		btn.setSize(image.getWidth(), image.getHeight());
		btn.setOrigin(Align.center);

		ButtonListeners.onClick(btn, new RateButtonAction(this, 0));

		btn.setPosition(container.getWidth() / 2.0f - image.getWidth() / 2.0f, -5.0f);
		container.addActor(btn);

		closeButton = new ClickableImage(getPopupAtlas(atlasKey), "exit_btn", new RateButtonAction(this, 1));
		// The close button sits 15 in from the content's right edge and 148 down from its top.
		closeButton.setX(content.getWidth() - closeButton.getWidth() - 15.0F * 1);
		closeButton.setY(content.getHeight() - closeButton.getHeight() - 148.0F * 1);
		content.addActor(closeButton);
	}

	@Override
	public final void onRelease() {
		// The next rate request is scheduled before the base release runs.
		GameMain.getProfile().scheduleRateRequest();
		super.onRelease();
	}

	/**
	 * Offer entry that creates the popup. It has no button and no task, and it reports shouldShow,
	 * hasTask and isEnabled as false.
	 */
	public static final class Factory extends OfferItem {

		@Override
		public final TaskPopup createPopup() {
			return new RateRequestPopup();
		}

		@Override
		public final boolean isAvailable() {
			// Holds the player's max level. The offer is available when this level is at least
			// next.rate.request, which defaults to Constants.RATE_REQUEST_LEVEL when unset.
			int flags = GameMain.getProfile().getMaxLevel();
			return GameMain.getProfile().prefs.getInteger("next.rate.request", Constants.RATE_REQUEST_LEVEL) <= flags;
		}

		@Override
		public final int getPriority() {
			return 200;
		}

		@Override
		public final PositionedActor createButton(AudioController hud) {
			return null;
		}

		@Override
		public final Task2 createTask() {
			return null;
		}

		@Override
		public final boolean shouldShow(int boardNum, boolean isAdditionalBoard) {
			return false;
		}

		@Override
		public final boolean hasTask() {
			return false;
		}

		@Override
		public final boolean isEnabled() {
			return false;
		}

		@Override
		public final void prepare() {
		}
	}

}
