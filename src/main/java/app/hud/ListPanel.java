/*
 * Panel of offer items in two columns, rebuilt by reset. reset clears the shared AudioController
 * skeleton, removes the previous items and asks OfferManager for left-slot and right-slot items.
 * Each column is stacked downward from just under the UPPER_PANEL actor. Items are kept in the
 * children map by name, so a new item replaces any child stored under the same name.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;
import app.scene.effects.BaseGroup;
import app.scene.effects.ContainerGroup;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.assets.Assets;
import b5.OfferManager;

public final class ListPanel extends ContainerGroup {

	public AudioController panel;
	public ArrayList<BaseGroup> topItems;
	public ArrayList<BaseGroup> bottomItems;
	public float topY;
	public float bottomY;

	// Rebuilds the left and right columns of items below the upper panel.
	@Override
	public final void reset() {
		AudioController panel = this.panel;
		panel.board.getAnimationState().clearTracks();
		// Restarts the controller's id sequence at 1 before the new items are created against it.
		panel.idCounter = 1;
		panel.getEffect(0, "00_clear_icons", false);

		for (int i = 0; i < this.topItems.size(); i++) {
			Actor actor = this.topItems.get(i);
			if (actor != null) {
				actor.remove();
			}
		}
		this.topItems.clear();

		for (int i = 0; i < this.bottomItems.size(); i++) {
			Actor actor = this.bottomItems.get(i);
			if (actor != null) {
				actor.remove();
			}
		}
		this.bottomItems.clear();

		this.topY = 0.0f + Assets.getOffsetY();
		Actor actor = ((GameScreen2) BaseScreen.current).root
				.getChild("UPPER_PANEL");
		// Both columns start 10 below the upper panel's y, shifted by the screen offset.
		this.topY = actor.getY() - 10.0f + this.topY;
		this.bottomY = this.topY;

		OfferManager proposalManager = OfferManager.getInstance();
		PositionedActor[] dailyItems = proposalManager.createItems(proposalManager.leftSlots, panel);
		for (PositionedActor item : dailyItems) {
			if (item == null) {
				continue;
			}
			// The column's y drops by the item height plus a 13 gap, and the item's bottom is
			// placed there. Starting from 700, an item 100 high spans 587 to 687.
			this.topY -= item.getHeight() + 13.0f;
			// The left column is centred at offsetX plus 80; the right column mirrors it at
			// offsetX plus 400.
			item.setX(Assets.getOffsetX() + 80.0f, 1);
			item.setY(this.topY, 4);
			if (this.children.containsKey(item.name)) {
				this.removeActor(this.children.get(item.name));
			}
			this.addActor(item);
			this.children.put(item.name, item);
			this.topItems.add(item);
			item.onLayout();
		}

		OfferManager proposalManager2 = OfferManager.getInstance();
		PositionedActor[] bottomItems = proposalManager2.createItems(proposalManager2.rightSlots, panel);
		for (PositionedActor item : bottomItems) {
			if (item == null) {
				continue;
			}
			this.bottomY -= item.getHeight() + 13.0f;
			item.setX(Assets.getOffsetX() + 480 - 80.0f, 1);
			item.setY(this.bottomY, 4);
			if (this.children.containsKey(item.name)) {
				this.removeActor(this.children.get(item.name));
			}
			this.addActor(item);
			this.children.put(item.name, item);
			this.bottomItems.add(item);
			item.onLayout();
		}
	}

	public ListPanel() {
		super();
		this.setTransform(false);
		this.topY = 0.0f;
		this.bottomY = 0.0f;
		this.topItems = new ArrayList<>();
		this.bottomItems = new ArrayList<>();
		this.panel = new AudioController();
		this.addActor(this.panel.board);
	}
}
