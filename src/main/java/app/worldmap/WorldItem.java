package app.worldmap;

import app.assets.Assets;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.WorldInfo;

/**
 * The label box shown on the world panel, including a world title, a level subtitle, and a WorldLockOverlay
 */
public final class WorldItem extends BaseGroup {

	/**
	 * The world info
	 */
	public WorldInfo world;

	/**
	 * The frame of the labels
	 */
	public AtlasImage labelFrame;

	/**
	 * The world lock overlay
	 */
	public WorldLockOverlay lock;

	/**
	 * The level label
	 */
	public TransformableLabel levelsLabel;

	/**
	 * The world title label
	 */
	public TransformableLabel titleLabel;

	/**
	 * @param world the world info
	 * @param canOpen whether the panel starts expanded
	 */
	public WorldItem(WorldInfo world, boolean canOpen) {
		this.world = world;
		this.labelFrame = new AtlasImage(Assets.atlas, "world_lbl_cont");
		lock = new WorldLockOverlay(world, canOpen);

		// compute levels label text
		int start = PlayerProfile.cumulativeLevelsBefore(1, world);
		// end uses world.levels.size as the position of the world's last level, so the subtitle
		// shows a first-to-last range; reset() repeats this computation and both must stay in
		// step.
		int end = PlayerProfile.cumulativeLevelsBefore(world.levels.size, world);
		this.levelsLabel = LabelFactory.createLabel(start + "-" + end, "worlds_levels");

		// create world title label
		this.titleLabel = LabelFactory.createLabel(GameMain.formatText("world_prefix", this.world.index + 1), GameMain.getText("worlds_name"));

		// set positions
		levelsLabel.setPosition(75, 9);
		titleLabel.setPosition(72, 32);
		lock.setPosition(390, 5);

		// add actors
		addActor(labelFrame);
		// The frame is added first so it draws beneath the lock overlay and both labels.
		addActor(lock);
		addActor(levelsLabel);
		addActor(titleLabel);
		// The group takes the frame's size; WorldPanel sizes itself and centres the level list
		// from this.
		setSize(labelFrame.getWidth(), labelFrame.getHeight());
	}

	@Override
	public void reset(){

		int start = PlayerProfile.cumulativeLevelsBefore(1, world);
		int end = PlayerProfile.cumulativeLevelsBefore(world.levels.size, world);
		this.levelsLabel.setText(start + "-" + end);
		// index is zero-based, so world index 0 shows as world 1.
		this.titleLabel.setText(GameMain.formatText("world_prefix", this.world.index + 1));

		lock.reset();
	}
}
