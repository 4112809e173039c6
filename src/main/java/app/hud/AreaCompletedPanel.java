/*
 * Panel shown when an area is completed, driven by bones looked up through skinManager. The title
 * is revealed from left to right as a moving bone passes over it, and it fades once a ribbon bone
 * starts to shrink. The shared assets are created on first use. complete fires a one-shot callback
 * when an animation track finishes.
 */
package app.hud;

import app.context.BoardView;
import app.gamecore.Constants;
import app.assets.RareAssets;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import app.scene.effects.TypedGroup;
import app.ui.Resettable;
import app.text.Label2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.GameMain;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;

/**
 * Area completed panel
 * <p>
 * - The title is revealed and faded out following the bones of the animation
 */
public final class AreaCompletedPanel extends BaseGroup implements AnimationState.AnimationStateListener {

	/**
	 * complete runs this once and then clears it; a callback set from inside the callback itself
	 * is lost, because the field is nulled after the run.
	 */
	public Runnable pendingCallback;
	/**
	 * Guards the fade so that it is queued only once.
	 */
	public boolean fadeStarted = false;
	public BoardView skinManager;
	public TypedGroup backdrop;
	public Resettable titlePanel;

	public AreaCompletedPanel() {
		// Creates and stores the shared assets on first use, so later panels reuse them.
		RareAssets scope = RareAssets.instance;
		if (scope == null) {
			RareAssets created = new RareAssets();
			RareAssets.instance = created;
			scope = created;
		}

		skinManager = new BoardView(scope);
		backdrop = new TypedGroup(1, 0);
		addActor(backdrop);

		skinManager.dispatch(this);
		setSize(RareAssets.panelWidth, RareAssets.panelHeight);

		float titleWidth = RareAssets.iconSize;
		titlePanel = new Resettable();
		titlePanel.setSize(titleWidth, RareAssets.barHeight);
		// Align 4 is bottom: the title panel's bottom centre sits at the panel's horizontal
		// centre, spacing above the bottom.
		titlePanel.setPosition(getWidth() / 2.0F, RareAssets.spacing, 4);
		Label2 title = LabelFactory.createLabel("area_completed_title", Constants.TEXT_COLOR);
		title.setAlignment(8);

		GameMain.fitLabel(title, titleWidth);
		title.setPosition(titlePanel.getWidth() / 2.0F, titlePanel.getHeight() / 2.0F, 1);
		titlePanel.addActor(title);
		addActor(titlePanel);
	}

	/**
	 * Clips the title to the moving bone and starts its fade once the ribbon fades
	 */
	@Override
	public final void act(float delta) {
		super.act(delta);
		float boneX = skinManager.findAnimation("text_moving_bone").getX();
		// With the bone at or left of the title panel's left edge nothing would show, so the panel
		// is hidden; otherwise only the part left of the bone is drawn. Example: a panel at x 100
		// and the bone at x 160 give a clip 60 wide.
		if (boneX <= titlePanel.getX()) {
			titlePanel.setVisible(false);
		} else {
			titlePanel.setVisible(true);
			Resettable panel = titlePanel;
			panel.setClipArea(0.0F, 0.0F, boneX - panel.getX(), titlePanel.getHeight());
		}

		Bone ribbon = skinManager.findAnimation("pink_ribbon");
		// Once the ribbon's vertical scale drops below 1, the title fades out over 0.06 seconds.
		if (!fadeStarted && ribbon.getScaleY() < 1.0F) {
			titlePanel.addAction(Actions.fadeOut(0.06F, Interpolation.fade));
			fadeStarted = true;
		}
	}

	/**
	 * Runs the pending callback once
	 */
	@Override
	public final void complete(AnimationState.TrackEntry entry) {
		Runnable callback = this.pendingCallback;
		if (callback != null) {
			callback.run();
			this.pendingCallback = null;
		}
	}

	@Override
	public final void interrupt(AnimationState.TrackEntry entry) {}

	@Override
	public final void dispose(AnimationState.TrackEntry entry) {}

	@Override
	public final void end(AnimationState.TrackEntry entry) {}

	@Override
	public final void event(AnimationState.TrackEntry entry, Event event) {}

	@Override
	public final void start(AnimationState.TrackEntry entry) {}
}
