package app.worldmap;

import app.assets.Assets;
import app.image.AtlasImage;
import app.scene.effects.BaseGroup;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.gameplay.load.WorldInfo;

/**
 * Shows either the lock image or the direction arrow on the world item
 */
public final class WorldLockOverlay extends BaseGroup {

	/**
	 * The world info
	 */
	public WorldInfo world;

	/**
	 * whether the panel starts expanded
	 */
	public boolean unlocked;

	/**
	 * a group containing all the widgets related to world progression
	 */
	public WorldProgressCard lockContent;

	/**
	 * The arrow which indicates world panel's direction
	 */
	public RotatingArrow arrow;

	/**
	 * The lock image shown on the world item
	 */
	public AtlasImage lockImage;

	/**
	 * Construct a new world lock overlay
	 * @param world the world info
	 * @param canOpen whether the panel starts expanded
	 */
	public WorldLockOverlay(WorldInfo world, boolean canOpen){
		setTransform(false);
		this.world = world;
		// This holds the starting expanded state, which reset() uses to pick the arrow direction.
		this.unlocked = canOpen;
		lockContent = new WorldProgressCard(world);
		arrow = new RotatingArrow();
		lockImage = new AtlasImage(Assets.atlas, "locked_world");

		arrow.setPosition(31, 31, Align.center);
		lockImage.setPosition(30, 29, Align.center);
		
		addActor(lockContent);
		// Called last, after positioning, since it decides whether the arrow or the lock image is
		// attached.
		reset();
	}

	@Override
	public void reset(){

		// the world stays locked until the last level of the previous world is rated
		WorldInfo prev = GameMain.getGameInfo().getPrevWorld(world);
		// Same rule as the activated check in WorldPanel; the first world has no previous world
		// and is never locked.
		final boolean locked = prev != null && GameMain.getProfile().getRateAction(prev.endingCumLevel-1) <= 0;

		lockContent.reset();

		if(locked){
			// addActor on an already attached image moves it to the end of the child list, so it
			// draws on top.
			addActor(lockImage);
			arrow.remove();
		}else{
			if(unlocked){
				if(!arrow.spinning){
					// Setting the image rotation directly makes the arrow jump to its resting
					// angle instead of easing there.
					arrow.arrowImage.setRotation(-90);
					arrow.targetRotation = -90;
					arrow.spinning = true;
				}
			}else{
				if(arrow.spinning){
					arrow.arrowImage.setRotation(0);
					arrow.targetRotation = 0;
					arrow.spinning = false;
				}
			}
			addActor(arrow);
			lockImage.remove();
		}
	}
}
