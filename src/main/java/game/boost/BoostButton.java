/*
 * Wraps one of four boost slots, chosen by item id, and shows either that slot or a pulse group
 * depending on whether the wallet reports the item unlocked. The constructor sizes itself to the
 * slot and calls reset, which the wallet decides on again each time it is called.
 */
package game.boost;

import app.gamecore.Wallet;
import app.scene.effects.TypedGroup;

public final class BoostButton extends BoostBase {
	public BoostSlot content;
	public String boostId;
    public TypedGroup pulse;

	public BoostButton(String id) {
		setTransform(false);
		boostId = id;
		// The id is first mapped to an index and then the index picks the slot class, so
		// "HAMMER_ID" gives index 0 and a HammerBoost.
		int i = -1;
		switch (id) {
		case "HAMMER_ID":
			i = 0;
			break;
		case "ARROW_ID":
			i = 1;
			break;
		case "ROCKET_ID":
			i = 2;
			break;
		case "SHUFFLE_ID":
			i = 3;
			break;
		}
		switch (i) {
		case 0:
			content = new HammerBoost();
			break;
		case 1:
			content = new ArrowBoost();
			break;
		case 2:
			content = new RocketBoost();
			break;
		case 3:
			content = new ShuffleBoost();
			break;
		default:
			content = null;
			break;
		}
		pulse = new TypedGroup(3);
		setSize(content.getWidth(), content.getHeight());
		reset();
	}

	@Override
	public final void setPartsVisible(boolean value) {
		// Hiding detaches the badge background and label from the slot. Showing re-adds them in
		// that order, so the label is drawn on top of its background.
		BoostSlot slot = content;
		if (!value) {
			slot.countBackground.remove();
			slot.countLabel.remove();
		} else {
			slot.addActor(slot.countBackground);
			slot.addActor(slot.countLabel);
		}
	}

	@Override
	public final void reset() {
		// Both children are detached first, so after reset exactly one of them is attached,
		// whatever was shown before.
		content.remove();
		pulse.remove();

		if (Wallet.isUnlocked(boostId)) {
			// The slot re-reads its count from the wallet before it is attached again.
			content.reset();
			addActor(content);
		} else {
			addActor(pulse);
		}
	}
}
