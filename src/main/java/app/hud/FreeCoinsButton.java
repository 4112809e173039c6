/*
 * Rewarded-coins button built on PositionedActor, with a coin amount label placed by a skeleton
 * bone. It starts hidden off screen at 1200, 1200 and runs ActionRunnable mode 1 with the reward
 * context when clicked.
 */
package app.hud;

import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.rewards.RewardContext;
import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class FreeCoinsButton extends PositionedActor {

	public static final int DEFAULT_STATE = 0;

	public FreeCoinsButton(final AudioController controller, final RewardContext context) {
		// FreeCoinsRewardListener looks the button up by the name passed here.
		super("FREE_COINS_BTN", controller);
		onLayout();

		Actor actor = LabelFactory.createLabel("money_ad_rewarded_event_btn_amount", Color.valueOf("fae529"), "main");
		Bone anchor = controller.skeleton.findBone("04_coins");
		// The label is centred on the button's centre, moved by the coin bone's offset.
		actor.setPosition(getWidth() / 2.0F + anchor.getX(), getHeight() / 2.0F + anchor.getY(), 1);

		setVisible(false);
		setPosition(1200, 1200);

		addActor(actor);

		ButtonListeners.onClick(this, new ActionRunnable(1, this, context));
	}

	@Override
	public final String getStartKey() {return "04_bl_bone";}

	@Override
	public final String getAnchorKey() {return "04_btn_coins_ad";}

	@Override
	public final String getEndKey() {return "04_tr_bone";}

	@Override
	public final void onLayout() {
		// Asks for the coins effect on a fresh track id.
		final int track = screenData.nextId();
		screenData.getEffect(track, "04_coins_ad", true);
	}
}
