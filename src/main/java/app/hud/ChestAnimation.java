/*
 * Chest-opening overlay driven by a Spine board over the shared ChestsAsset. setSlotItem fills up
 * to eight item slots, and start stores two callbacks and plays the open animation. When that
 * animation completes, complete runs onOpened, sends an image of each filled slot's item flying to
 * the status bar's play button, and queues the end animation. setSlotItem must be called before
 * the open animation completes, or the slots fly nothing.
 */
package app.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import java.util.Locale;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import app.scene.effects.BaseGroup;
import app.context.BoardView;
import app.context.ChestsAsset;
import app.image.AtlasImage;
import app.gamecore.ButtonAction;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.menu.PlayButton;
import animation.ActionFactory;
import app.input.ButtonListeners;
import area.AreaEnterAction;
import area.AreaMapController;
import audio.SoundPlayer;

public final class ChestAnimation extends BaseGroup implements AnimationState.AnimationStateListener {
	public BoardView panel;
	public Runnable onOpened;
	public Runnable onClosed;
	public String[] slotItems;
	public int rewardIndex;
	/**
	 * Items of the open chest still on their way to the play button; when the last one arrives
	 * (androidx.appcompat.widget.e 29) onClosed runs.
	 */
	public int itemCount;

	public ChestAnimation() {
		// Creates the shared ChestsAsset on first use, then builds the board on it and hands this
		// object to the board as its animation listener.
		if (ChestsAsset.instance == null) {
			ChestsAsset.instance = new ChestsAsset();
		}
		this.panel = new BoardView(ChestsAsset.instance);
		this.addActor(this.panel.board);
		this.panel.dispatch(this);
		this.onOpened = null;
		this.onClosed = null;
		this.slotItems = new String[8];
	}

	@Override
	public final void event(AnimationState.TrackEntry entry, Event event) {
	}

	@Override
	public final void start(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void interrupt(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void end(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void dispose(AnimationState.TrackEntry entry) {
	}

	// Once the chest opens, each filled slot flies its item to the play button, one after another.
	@Override
	public final void complete(AnimationState.TrackEntry event) {
		if (event.getAnimation().getName().equals("chest_open") || event.getAnimation().getName().equals("chest_collection_open")) {
			if (this.onOpened != null) {
				this.onOpened.run();
				// Cleared after running, so the callback fires once per start call.
				this.onOpened = null;
			}
			// Slot numbers, 1-based, in the order the items fly; the first loop adds 0.15 s for
			// each filled slot.
			int[] slotOrder = new int[]{3, 5, 1, 6, 2, 8, 4, 7};
			float delay = 0.0f;
			for (int i = 0; i < 8; i++) {
				if (this.slotItems[slotOrder[i] - 1] != null) {
					delay += 0.15f;
				}
			}
			// Walks the order backwards and subtracts 0.15 s before each filled slot, so the first
			// filled slot in the order starts at 0 s. With three filled slots, the delays from
			// last to first are 0.3, 0.15 and 0 s.
			for (int i = 7; i >= 0; i--) {
				String item = this.slotItems[slotOrder[i] - 1];
				if (item == null) {
					continue;
				}
				delay -= 0.15f;
				int slot = slotOrder[i];
				AtlasImage image = new AtlasImage("meta_atlas", item);
				image.rescale(0.875f);
				image.setOrigin(1);
				// Slot 3 maps to the slot named "03_item_slot", and its bone's world position is
				// where the item image starts.
				Bone anchor = this.panel.board.getSkeleton().findSlot(String.format(Locale.US, "%02d_item_slot", slot)).getBone();
				Vector2 slotPos = new Vector2();
				slotPos.x = anchor.getWorldX();
				slotPos.y = anchor.getWorldY();
				PlayButton playBtn = ((GameScreen2) BaseScreen.current).getStatusBar().playButton;
				image.setPosition(slotPos.x, slotPos.y, 1);
				this.addActor(image);
				// The target is the play button's stageX/stageY minus the image's, plus 10 on each
				// axis. It is an offset from the image's start, matching startPos at the origin.
				float targetX = ButtonListeners.stageX(playBtn) - ButtonListeners.stageX(image) + 10.0f;
				float targetY = ButtonListeners.stageY(1, playBtn) - ButtonListeners.stageY(1, image) + 10.0f;
				Vector2 startPos = new Vector2(0.0f, 0.0f);
				Vector2 endPos = new Vector2(targetX, targetY);
				Vector2 enterPos = new Vector2();
				Vector2 exitPos = new Vector2();
				// The outer path points scale the target, so a target of (100, 200) gives (300,
				// 800) and (0, 800).
				enterPos.x = endPos.x * 3.0f;
				enterPos.y = exitPos.y = endPos.y * 4.0f;
				exitPos.x = 0.0f;
				ActionFactory chestAction = ActionFactory.create(new Vector2[]{enterPos, startPos, endPos, exitPos}, false);
				chestAction.setDuration(0.55f);
				chestAction.rotationOffset = 270.0f;
				chestAction.setInterpolation(Interpolation.sineIn);
				MathUtils.random(-0.15f, -0.25f);
				Interpolation fade = Interpolation.fade;
				// Scaling up for 0.15 s and down for 0.4 s spans the same 0.55 s as the path. Then
				// the play-button runnable runs, the image fades and shrinks, and two more
				// runnables follow.
				SequenceAction sequence = Actions.sequence(Actions.parallel(chestAction,
						Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.15f, fade), Actions.scaleTo(0.7f, 0.7f, 0.4f, fade))),
						Actions.run(new ActionRunnable(2, playBtn, item)),
						Actions.parallel(Actions.fadeOut(0.15f, fade), Actions.scaleTo(0.2f, 0.2f, 0.15f, Interpolation.fastSlow)),
						Actions.run(new ButtonAction(image, 5)),
						Actions.run(new androidx.appcompat.widget.e(this, 29)));
				image.addAction(Actions.delay(delay, sequence));
			}
			// The end animation goes on the open animation's track right away, without waiting for
			// the flights.
			this.panel.getEffect(1, AreaMapController.isChestActive() ? "chest_collection_end" : "chest_end", false);
		}
	}

	public final void setSlotItem(int n, String itemCode) {
		// Unknown codes fall back to "lightening". The chosen name is both the slot's attachment
		// and the atlas region flown on opening.
		String itemKey = switch (itemCode) {
			case "HAMMER_ID" -> "hammer";
			case "ARROW_ID" -> "arrow";
			case "ROCKET_ID" -> "rocket";
			case "COINS_ID" -> "win_coin";
			case "HYPER_ID" -> "diamond";
			case "SHUFFLE_ID" -> "shuffle";
			case "DYNAMITE_ID" -> "dynamite";
			default -> "lightening";
		};
		Skeleton skeleton = this.panel.board.getSkeleton();
		String slotName = String.format(Locale.US, "%02d_item_slot", n);
		skeleton.findSlot(slotName).setAttachment(this.panel.board.getSkeleton().getAttachment(slotName, itemKey));
		// n must be 1 to 8, matching slotItems and the slot numbers in slotOrder.
		this.slotItems[n - 1] = itemKey;
	}

	public final void start(String effect, AreaEnterAction onOpened, AreaEnterAction onClosed) {
		this.onClosed = onClosed;
		this.onOpened = onOpened;
		// Both tracks are cleared so nothing from an earlier opening keeps playing. Track 1 holds
		// the chest open and end animations, and track 0 holds the caller's effect.
		this.panel.renderer.clearTrack(1);
		this.panel.renderer.clearTrack(0);
		boolean isChest = AreaMapController.isChestActive();
		this.panel.getEffect(1, isChest ? "chest_collection_open" : "chest_open", false);
		this.panel.getEffect(0, effect, false);
		SoundPlayer.play(150);
	}

	public static final int NO_SLOT = 0;
}
