package app.worldmap;

import app.assets.Assets;
import app.image.AtlasImage;
import app.scene.effects.BaseGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * Arrow on the world item that eases towards its target rotation
 */
public final class RotatingArrow extends BaseGroup {

	/**
	 * Target rotation in degree
	 */
	public float targetRotation;

	/**
	 * The arrow image shown on the world panel to indicate panel direction
	 */
	public AtlasImage arrowImage;

	/**
	 * Whether the arrow points to the expanded state
	 */
	public boolean spinning;

	/**
	 * Construct a new rotating arrow
	 */
	public RotatingArrow(){
		setTransform(false);
		setTouchable(Touchable.disabled);
		arrowImage = new AtlasImage(Assets.atlas, "levels_direction");
		spinning = false;
		// Rotation pivots on the image centre so the arrow turns in place.
		arrowImage.setOrigin(Align.center);
		setSize(arrowImage.getWidth(), arrowImage.getHeight());
		addActor(arrowImage);
	}

	@Override
	public void act(float dt) {
		super.act(dt);

		// Each frame closes one twelfth of the remaining angle, e.g. going from 0 to -90 first
		// moves by -7.5; within 1 degree it snaps to the target. The step ignores dt, so the speed
		// follows the frame rate.
		if(Math.abs(targetRotation - arrowImage.getRotation()) > 1) {
			arrowImage.rotateBy((targetRotation - arrowImage.getRotation()) / 12);
		}else{
			arrowImage.setRotation(targetRotation);
		}
	}
}
