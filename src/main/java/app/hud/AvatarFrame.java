/*
 * Shows the player's avatar picture inside a frame that can play a short squash bounce. reset
 * swaps the picture when the avatar region changes, and act drives the bounce from animTime.
 */
package app.hud;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.image.AtlasImage;
import app.image.ScreenActionTask;
import app.scene.effects.BaseGroup;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

public final class AvatarFrame extends BaseGroup {

	public static final int STATE_IDLE = 0;
	/**
	 * Starts at the bounce length of 0.3 seconds, so no bounce plays until animTime is set lower.
	 */
	public float animTime = 0.3f;
	public float bounceHeight = 1.0F;
	public float bounceScale;
	public AtlasImage frame;
	public Image avatarImage;
	public TextureAtlas.AtlasRegion avatarRegion;

	public AvatarFrame() {
		super();
		frame = new AtlasImage(Assets.avatarAtlas, "menu_avatar_frame");
		addActor(frame);
		setSize(frame.getWidth(), frame.getHeight());

		ButtonListeners.onClick(this, new ScreenActionTask(8));
	}

	@Override
	public final void act(float v) {
		super.act(v);

//		Bounce anim
		if (animTime < 0.3F) {
			// Example: at 0.15 seconds with a bounce height of 1 the sine is 1, so the frame is
			// 0.6 tall and 1.2 wide; at 0 and at 0.3 the scale is back to 1.
			bounceScale = (float) (Math.sin((double)(animTime / 0.3F) * Math.PI) * bounceHeight) * 0.4F;
			setScaleY(1.0F - bounceScale);
			setScaleX(1.0F + bounceScale / 2.0F);

		} else if (animTime > 0.3F && animTime < 1000.3F) {
			// Jumps to a far value so that the return to scale 1 happens once.
			animTime = 1000.3F;
			bounceScale = 0.0F;

			setScaleY(1.0F);
			setScaleX(1.0F);
		}
		animTime+=v;
	}

	@Override
	public final void reset() {
		super.reset();
		TextureAtlas.AtlasRegion region = Assets.avatarAtlas.findRegion(UserContestant.getUserAvatarPicRegion());
		if (avatarRegion == null || avatarRegion != region) {
			if (avatarImage != null) {
				avatarImage.remove();
			}
			avatarRegion = region;
			avatarImage = new Image(region);
			avatarImage.setSize(49.333336F, 50.000004F);
			avatarImage.setPosition(4.0F, 5.3333335F);
			// Inserted before the frame so the frame draws over the picture.
			addActorBefore(frame, avatarImage);
		}
	}
}
