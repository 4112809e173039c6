/*
 * Builds a HUD button in one of three layouts chosen by getAreaState: area progress with a chest
 * and a fill bar, a button that opens the next area, or a button for the last finished area. reset
 * rebuilds the children only when the button is unbuilt or the state has changed; otherwise it
 * only refreshes the title, the progress bar and the ticket badge. The constructor runs reset, so
 * the button is built at once. updateCounter keeps a badge with the number of items the gold
 * tickets can pay for. In the next-area layout a click goes through ModeRunnable and
 * PanelSwapRunnable, which in the end calls playPressAnim.
 */
package app.hud;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.image.AtlasImage;
import app.image.ScreenActionTask;
import app.popup3.NinePatchGroup;
import app.platform2.LabelFactory;
import app.scene.effects.TypedGroup;
import effect.EffectGroup;
import particles.ParticleSpawner;
import app.text.Label2;
import area.AreaMapController;
import area.AreaRegistry;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;

/**
 * Area button / меню кнопка Area
 * <p>
 * - Shows the progress of the current area or leads to the next one
 */

public final class AreaButton extends TypedGroup {
	/**
	 * False until reset has built the children; dispose clears it so that the next reset rebuilds.
	 */
	public boolean built = false;
	public NinePatchGroup background;
	/**
	 * Layout last built (0, 1 or 2, as returned by getAreaState); reset compares it with the live
	 * state to decide whether to rebuild.
	 */
	public int currentState;
	public AtlasImage chestIcon;
	public NinePatchGroup counterBar;
	public NinePatchGroup counterFill;
	public Label2 titleLabel;
	public Label2 progressLabel;
	/**
	 * Widest the fill can grow: the counter bar width less a 1 pixel inset on each side. The
	 * refresh sets the fill to a share of this by unlocked rows.
	 */
	public float fillWidth;
	/**
	 * Subtracted from the wallet's gold tickets before affordable items are counted; nothing in
	 * this class changes it from 0.
	 */
	public int ticketsSpent = 0;
	public Group counterGroup;
	public Label2 unlockLabel;
	/**
	 * Static, so all buttons share it: true while the next badge should pop in with a swing. It is
	 * set false once a badge is shown and back to true when the count falls to zero.
	 */
	public static boolean animateFirst = true;

	/**
	 * Returns 2 when the last area is done, 1 when the next area can be opened, else 0
	 */
	public static int getAreaState() {

		AreaMapController areaMapController = AreaMapController.getInstance();

		// The final state needs the last area index, every row unlocked and the chest key. With 5
		// areas, index 4, 12 of 12 rows and the key give 2; the same at index 3 gives 1; 11 of 12
		// rows gives 0.
		boolean finalBtn = areaMapController.currentAreaIndex() == AreaRegistry.getInstance().areas.length - 1 &&
				areaMapController.getRowCount() == areaMapController.countUnlockedRows() &&
				areaMapController.hasChestKey();
		if (finalBtn) {
			return 2;
		}

		if (areaMapController.getRowCount() == areaMapController.countUnlockedRows() &&
				areaMapController.hasChestKey()) {
			return 1;
		} else return 0;
	}

	public AreaButton() {
		super(2);
		reset();
	}

	@Override
	public final void dispose() {
		// Drops all children and actions and forgets the references, so that reset can rebuild
		// from scratch; reset itself calls this before each rebuild.
		super.dispose();
		clearChildren();
		clearActions();
		built = false;
		progressLabel = null;
		titleLabel = null;
		background = null;
		chestIcon = null;
		counterGroup = null;
		unlockLabel = null;
		currentState = 0;
	}

	/* Press animation */
	public final void playPressAnim() {
		// The pooled request is reset before its fields are set, since a pooled object may keep
		// values from its last use.
		EffectGroup request = Pools.obtain(EffectGroup.class);
		request.reset();
		request.additive = true;
		float width = this.getWidth();
		int padding = 68;
		float innerWidth = width - padding;

		ParticleSpawner.Area emitter = new ParticleSpawner.Area((padding + innerWidth) * 0.06999999F / 2.0F, (padding + 4.0F) * 0.06999999F / 2.0F + 10.0F, innerWidth * 0.93F, 34 * 0.93F, 3.72F);

		// First disables touch through ModeRunnable mode 1, then squashes the button to 1.15 by
		// 0.8 over 0.2 seconds, then hands the request and the emitter to the last step.
		this.addAction(Actions.sequence(Actions.run(new ModeRunnable(this, 1)), Actions.scaleTo(1.15F, 0.8F, 0.2F, Interpolation.fade), Actions.run(new com.applovin.exoplayer2.b.g0_2(21, this, request, emitter))));
	}

	/**
	 * Counter of the items the gold tickets can unlock
	 * <p>
	 * Counter animation
	 */
	public final void updateCounter() {

		AreaMapController areaMapController = AreaMapController.getInstance();
		// Tickets left after the ones counted as spent; the controller turns them into the number
		// of items they can unlock.
		int userTickets = Wallet.getItemCount("GOLD_TICKETS_ID") - ticketsSpent;
		int itemsToUnlock = areaMapController.countAffordableItems(userTickets);

		// Case 1
		if (itemsToUnlock == 0) {
			if (counterGroup != null) {
				counterGroup.remove();
				counterGroup = null;
				unlockLabel = null;
				animateFirst = true;
			}
			// Case 2
		} else if (counterGroup == null) {

			boolean appearNow = animateFirst;
			Group group = new Group();
			counterGroup = group;

			Actor counterBackground = new AtlasImage("meta_atlas", "red_counter");

			unlockLabel = LabelFactory.createLabel(String.valueOf(itemsToUnlock), GameMain.getText("area_btn_num_of_items_to_be_unlocked"), Constants.TEXT_COLOR, "main");
			unlockLabel.setPosition(counterBackground.getWidth() / 2.0F, counterBackground.getHeight() / 2.0F, 1);
			counterGroup.addActor(counterBackground);
			counterGroup.addActor(unlockLabel);
			counterGroup.setSize(counterBackground.getWidth(), counterBackground.getHeight());
			// Align 18 is top-right: the badge's top-right corner sits 5 pixels right of and above
			// the background's top-right corner.
			counterGroup.setPosition(background.getRight() + 5.0F, background.getTop() + 5.0F, 18);
			// Only the first badge after a removal starts at scale 0 and swings up to full size
			// after a 0.1 second delay.
			if (appearNow) {
				counterGroup.setScale(0.0F);
				counterGroup.setOrigin(1);
				counterGroup.addAction(Actions.delay(0.1F, Actions.scaleTo(1.0F, 1.0F, 0.3F, new Interpolation.SwingOut(6))));
			}

			addActor(counterGroup);
			animateFirst = false;

			// Case 3
		} else {

			if (!unlockLabel.textEquals(String.valueOf(itemsToUnlock))) {
				unlockLabel.setText(String.valueOf(itemsToUnlock));
				unlockLabel.pack();
				unlockLabel.setPosition(counterGroup.getWidth() / 2.0F, counterGroup.getHeight() / 2.0F, 1);
				counterGroup.setOrigin(1);
				Actor counterGroup = this.counterGroup;
				Interpolation ease = Interpolation.circleOut;
				counterGroup.addAction(Actions.sequence(Actions.scaleTo(1.3F, 1.3F, 0.15F, ease), Actions.scaleTo(1.0F, 1.0F, 0.15F, ease)));
			}
		}
	}

	/**
	 * Config / structure
	 * <p>
	 * 0_ area in progress, chest and progress bar
	 * 1_ new area button
	 * 2_ last area completed button
	 */
	@Override
	public final void reset() {
		super.reset();
		// The state is compared on every call, so a change such as every row becoming unlocked
		// switches the layout on the next reset.
		if (!built || currentState != getAreaState()) {

			dispose();
			NinePatch patch = Assets.uiAtlas.createPatch("n_blue_btn");
			background = new NinePatchGroup(patch, 220, 90);
			addActor(background);
			setSize(background.getWidth(), background.getHeight());
			currentState = getAreaState();

//			Case 0
			if (currentState == 0) {
				String chestRegion;
				// An active chest shows the current area's own icon; otherwise a small closed red
				// chest is shown.
				if(AreaMapController.isChestActive()) {
					chestRegion = AreaMapController.getInstance().currentAreaData().getIconName();
				}else { chestRegion = "chestClosed_red_small";}
				chestIcon = new AtlasImage("meta_atlas", chestRegion);
				chestIcon.setOrigin(4);
				chestIcon.setScale(0.75f);
				// The icon is scaled to 0.75 about its bottom centre, which pulls each side in by
				// an eighth of its width. Adding that eighth back puts the scaled right edge
				// exactly 15 pixels inside the background's right edge.
				chestIcon.setX(background.getWidth() - 15.0F + chestIcon.getWidth() * 0.125F, 16);
				chestIcon.setY(17.0f);

				patch = Assets.uiAtlas.createPatch("btn_counter_bar");
				// The bar is as wide as the distance from x 20 to the chest's centre, and its
				// right edge is then set at that centre, so the chest covers its end.
				counterBar = new NinePatchGroup(patch, chestIcon.getX(1) - 20.0F, 22.0F);
				counterBar.setY(chestIcon.getY() + 8.0F);
				counterBar.setX(chestIcon.getX(1), 16);

				patch = Assets.uiAtlas.createPatch("btn_counter_fill_bar");
				fillWidth = counterBar.getWidth() - 2.0F;
				// The fill starts with zero width; the refresh below sizes it.
				counterFill = new NinePatchGroup(patch, 0.0F, 20.0F);
				counterFill.setX(counterBar.getX() + 1.0F);
				counterFill.setY(counterBar.getY() + 0.5F);

				addActor(counterBar);
				addActor(counterFill);
				addActor(chestIcon);
				titleLabel = LabelFactory.createLabel(GameMain.formatText("area_btn_title", AreaMapController.getInstance().currentAreaIndex() + 1), GameMain.getText("area_btn_title"), Constants.TEXT_COLOR, "main");
				addActor(titleLabel);
				progressLabel = LabelFactory.createLabel(GameMain.formatText("area_btn_progress", 0, 0), GameMain.getText("area_btn_progress"), Constants.TEXT_COLOR, "main");
				addActor(progressLabel);
				updateCounter();
				// Old listeners are cleared first, so a rebuild leaves only one click handler.
				clearListeners();
				ButtonListeners.onClick(this, "Area_btn", new ScreenActionTask(6));

				//			Case 2
			} else if (currentState == 2) {
				clearListeners();
				ButtonListeners.onClick(this, "Area_btn", new ScreenActionTask(7));
				Label2 label = LabelFactory.createLabel(GameMain.translate("area_btn_coming_soon"), GameMain.getText("area_btn_coming_soon"), Constants.TEXT_COLOR, "main");
				com.applovin.mediation.adapters.a_2.x(background, 2.0F, label, background.getWidth() / 2.0F, 1);
				addActor(label);
//			Case 1
			} else {
				clearListeners();
				// In the next-area layout a click runs ModeRunnable mode 0, which moves to the
				// next area and swaps the board.
				ButtonListeners.onClick(this, "Area_btn", new ModeRunnable(this, 0));
				Label2 label = LabelFactory.createLabel(GameMain.translate("area_btn_new_era"), GameMain.getText("area_btn_new_era"), Constants.TEXT_COLOR, "main");
				com.applovin.mediation.adapters.a_2.x(background, 2.0F, label, background.getWidth() / 2.0F, 1);
				addActor(label);
			}
			built = true;
		}

//		Refresh title, progress and counter
		if (currentState == 0) {
			float chestX = chestIcon.getX();
			float barX = counterBar.getX();
			// Both labels are centred 15 pixels right of the midpoint between the chest's left
			// edge and the bar's left edge.
			float midX = (chestX + barX) / 2.0F;
			float offset = 15.0F;
			titleLabel.setText(GameMain.formatText("area_btn_title", AreaMapController.getInstance().currentAreaIndex() + 1));
			titleLabel.pack();
			titleLabel.setX(midX + offset, 1);
			titleLabel.setY(counterBar.getTop());

			int rowCount = AreaMapController.getInstance().getRowCount();
			int unlockedRows = AreaMapController.getInstance().countUnlockedRows();

			progressLabel.setText(GameMain.formatText("area_btn_progress", unlockedRows, rowCount));

			// With zero rows the fill is hidden instead of being given zero width.
			if (unlockedRows == 0) {
				counterFill.setVisible(false);
			} else {
				counterFill.setVisible(true);
				// Example: a fillWidth of 150 with 3 of 4 rows unlocked gives a fill 112.5 wide.
				counterFill.setWidth(fillWidth * ((float) unlockedRows / rowCount));
			}

			progressLabel.pack();
			progressLabel.setX(midX + offset, 1);
			progressLabel.setY(counterBar.getY(1), 1);

			updateCounter();
		}
	}
}
