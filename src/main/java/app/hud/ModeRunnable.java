/*
 * Click and touch handler for AreaButton, chosen by mode. Mode 0 moves to the next area when
 * possible and schedules the board swap; mode 1 disables the button's touch; any other value
 * enables it.
 */
package app.hud;

import area.AreaBoard;
import area.AreaMapController;
import area.AreaRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zentafen.three.game.GameMain;

public final class ModeRunnable implements Runnable {
	public final int mode;
	public final AreaButton target;

	public ModeRunnable(final AreaButton button, final int i) {
		mode = i;
		target = button;
	}

	@Override
	public final void run() {

		switch (mode) {
			case 0: {
				AreaButton button = target;
				AreaMapController areaMapController = AreaMapController.getInstance();

				// Moves on to the next area once every row of the current one is unlocked
				if (areaMapController.getRowCount() == areaMapController.countUnlockedRows()) {

					// On the last area the index is left as it is, and the board of the same area
					// is rebuilt.
					int nextIndex = areaMapController.currentAreaIndex() + 1;
					if (nextIndex < AreaRegistry.getInstance().areas.length) {
						GameMain.getPreferences().putInteger("CURRENT_AREA_INDEX_KEY", nextIndex);
						// Saving the new index also resets the background session index to 0; one
						// flush writes both.
						GameMain.getPreferences().putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 0).flush();

					}
				}
				// The index is read again from the controller after the write.
				AreaBoard newBoard = AreaRegistry.getInstance().areas[AreaMapController.getInstance().currentAreaIndex()].createBoard();
				// The swap is posted to run on the app loop later, rather than inside this call.
				Gdx.app.postRunnable(new PanelSwapRunnable(button, newBoard, 0));
				break;
			}
			case 1: {
				Actor actor = target;
				actor.setTouchable(Touchable.disabled);
				break;
			}
			default: {
				Actor actor = target;
				actor.setTouchable(Touchable.enabled);
				break;
			}
		}
	}
}
