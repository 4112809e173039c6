package app.worldmap;

import app.scene.effects.ContainerGroup;
import audio.SoundPlayer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.gameplay.load.WorldInfo;

/**
 * The world panel which contains a ScrollArea and a world item
 */
public final class WorldPanel extends ContainerGroup {

	/**
	 * The world info
	 */
	public WorldInfo world;

	/**
	 * The levels
	 */
	public WorldScrollArea levels;

	/**
	 * The world item
	 */
	public WorldItem worldItem;

	/**
	 * Construct a new world panel
	 * @param world the world info
	 * @param canOpen whether the panel starts expanded
	 */
	public WorldPanel(WorldInfo world, boolean canOpen) {
		setTransform(false);
		this.world = world;
		levels = new WorldScrollArea(world, canOpen);
		worldItem = new WorldItem(this.world, canOpen);
		children.put("MOVING_LEVELS", levels);
		children.put("WORLD_INFO", worldItem);
		addActor(levels);
		addActor(worldItem);
		// Centres the list horizontally under the item, e.g. item width 480 and list width 440
		// give x = 20.
		levels.setPosition(worldItem.getWidth() / 2 - levels.getWidth() / 2, 3);
		setSize(worldItem.getWidth(), worldItem.getHeight());
		
		WorldInfo prev = GameMain.getGameInfo().getPrevWorld(world);
		// This is captured once, here. The first world is always activated; any other world needs
		// a positive rating on the last level of the previous world. A later rating doesn't update
		// this listener.
		final boolean activated = prev == null || GameMain.getProfile().getRateAction(prev.endingCumLevel - 1) > 0;
		worldItem.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WorldLockOverlay lock = worldItem.lock;
				
				// if world is unlocked and the panel is expanded - collapse
				if(lock.lockImage.getParent() == null && lock.arrow.spinning){
					SoundPlayer.play(16);
					WorldLockOverlay collapsing = worldItem.lock;
					if(collapsing.arrow.getParent() != null){
						RotatingArrow arrow = collapsing.arrow;
						if(arrow.spinning){
							arrow.spinning = false;
							arrow.targetRotation = 0;
						}
					}
					
					// The animation starts from the list's current y, so a toggle mid-animation
					// continues from where the list is.
					levels.currentOffset = levels.list.getY();
					levels.expanded = false;
					levels.targetOffset = 0;
				// if world is activated - expand
				}else if(activated){
					SoundPlayer.play(16);
					WorldLockOverlay expanding = worldItem.lock;
					if(expanding.arrow.getParent() != null){
						RotatingArrow arrow = expanding.arrow;
						if(!arrow.spinning){
							arrow.spinning = true;
							arrow.targetRotation = -90;
						}
					}
					
					levels.currentOffset = levels.list.getY();
					// Slides the list fully below the item plus a 12 unit gap, e.g. a height of
					// 300 gives -312.
					levels.targetOffset = -(levels.list.getHeight() + 12);
					
					levels.expanded = true;
					levels.open = true;
					levels.list.setExpanded(true);
					
				// if world is locked - play the error sound
				}else{
					SoundPlayer.play(18);
				}
			}
		});
	}
	
	@Override
	public void setVisible(boolean value){
		super.setVisible(value);
		boolean hidden = !value;
		// Only a real change of visibility touches the list, so repeated calls don't re-expand it.
		if(levels.hidden != hidden){
			levels.hidden = hidden;
			// only an opened list follows the panel's visibility
			if(hidden && levels.open){
				levels.list.setExpanded(false);
			}else if(!hidden && levels.open){
				levels.list.setExpanded(true);
			}
		}
	}
}
