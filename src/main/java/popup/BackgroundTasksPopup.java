/*
 * Popup that lists up to three unclaimed tasks of the current area session, below a bar showing
 * how many rows of the current area are unlocked. buildUi reads the session items, the board's
 * item flags and the row counts from AreaMapController, then stacks task rows downward under the
 * progress bar. onShown puts a copy of the HUD's gold ticket counter inside the popup's parent, at
 * the same screen spot as the original. onDismiss removes that copy and refreshes the original, so
 * onShown must run before onDismiss.
 */
package popup;

import app.hud.ActionRunnable;
import app.hud.GoldTicketCounter;
import app.hud.PanelLayout;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.menu.MainMenuScreen.UpperPanel;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.popup3.NinePatchGroup;
import app.scene.effects.ContainerGroup;
import app.screens.BaseScreen;
import flags.BitFlags;
import app.text.Label2;
import area.AreaBoard;
import area.AreaMapController;
import area.AreaRegistry;
import area.AreaRegistry.AreaData;
import area.AreaRegistry.AreaInfo;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

public final class BackgroundTasksPopup extends TaskPopup {
	public static final int DEFAULT_MODE = 0;
	/**
	 * Cap on the number of task rows shown, and also the length of rewardButtons.
	 */
	private static final int MAX_ITEMS = 3;
	/**
	 * Buy buttons of the shown rows, filled in display order. Slots beyond the number of unclaimed
	 * tasks stay null.
	 */
	public Group[] rewardButtons;
	public GoldTicketCounter ticketCounter;
	public GoldTicketCounter ticketSrc;

	public BackgroundTasksPopup() {
		super("backgrond_task_popup_title", 5, 5);
	}

	@Override
	public final void onDismiss() {
		closed = true;
		// Requires onShown to have run, because ticketCounter and ticketSrc are only assigned
		// there.
		ticketCounter.remove();
		ticketCounter = null;
		ticketSrc.refreshCount();
	}

	@Override
	public final void onShown() {
		ContainerGroup hud = BaseScreen.current.getHud();
		float topOffset = PanelLayout.topOffset;

		ContainerGroup upperPanel = (ContainerGroup) hud.getChild("UPPER_PANEL");
		float topPadding = UpperPanel.topPadding;
		// The ticket counter in the HUD's upper panel. It serves as the position reference for the
		// copy and is refreshed on dismiss.
		GoldTicketCounter src = (GoldTicketCounter) upperPanel.getChild("ticket_item");
		ticketSrc = src;

		float srcAbsX = 0.0f;
		float srcAbsY = 0.0f;
		for (Group node = src; node != null; node = node.getParent()) {
			srcAbsY += node.getY();
			srcAbsX += node.getX();
		}

		GoldTicketCounter counter = new GoldTicketCounter();
		ticketCounter = counter;
		// The new counter's default label is removed and replaced by one in the popup label style.
		// The new label is centered at half the bar height, at the midpoint between the frame's
		// right edge and the bar's right edge, shifted 8 to the left.
		Actor oldLabel = counter.countLabel;
		if (oldLabel != null) {
			oldLabel.remove();
		}
		Label2 countLabel = (Label2) (counter.countLabel = LabelFactory.createLabel("0",
				GameMain.getText("money_count_upper_panel"), Constants.BODY_COLOR, "PopupAbs"));
		float barRight = counter.topBar.getRight();
		countLabel.setPosition((counter.counterFrame.getRight() + barRight) / 2.0F - 8.0F,
				counter.topBar.getHeight() / 2.0F, Align.center);
		counter.countLabel.setAlignment(Align.center);
		counter.addActor(counter.countLabel);

		// The copy joins the content's parent, not content itself. Its local position is the
		// difference of stage coordinates. For example, with the HUD counter at stage x 300 and
		// the parent at stage x 40, the copy lands at local x 260, directly over the original on
		// screen.
		content.getParent().addActor(ticketCounter);
		Actor movedCounter = ticketCounter;
		movedCounter.setPosition(-ButtonListeners.stageX(content.getParent()) + ButtonListeners.stageX(ticketSrc),
				-ButtonListeners.stageY(content.getParent()) + ButtonListeners.stageY(ticketSrc));
		ticketCounter.refreshCount();
	}

	@Override
	public final void buildUi(Group parent) {
		super.buildUi(parent);
		// A fresh array is made on each build, so buttons from an earlier build are not kept.
		rewardButtons = new Group[MAX_ITEMS];
		AreaMapController.getInstance();
		int sessionIndex = AreaMapController.currentSessionIndex();
		AreaData[] areas = AreaRegistry.getInstance().areas;
		AreaMapController.getInstance();
		AreaInfo[] items = areas[AreaMapController.currentAreaIndex()].getSessions()[sessionIndex];
		AreaMapController.getInstance();
		AreaBoard board = AreaMapController.currentArea();
		AreaMapController.getInstance();
		// rowSize counts the unlocked rows and units is the total row count of the current area.
		// Their ratio sets the fill width.
		int rowSize = AreaMapController.countUnlockedRows();
		AreaMapController.getInstance();
		int units = AreaMapController.getRowCount();
		// A set bit at an item's itemIndex marks that task as done, and such items are skipped
		// below.
		BitFlags flags = board.itemFlags;

		ScalableNonTransformableGroup worldProgress = new ScalableNonTransformableGroup();

		NinePatch barPatch = GameMain.loadAtlas("tasks_popup_atlas").createPatch("popup_bar");
		float barWidth = content.getWidth() * 0.75F;
		Actor worldBar = new NinePatchGroup(barPatch, barWidth, 80.0F);

		NinePatch progressPatch = GameMain.loadAtlas("tasks_popup_atlas").createPatch("popup_progress_bar");
		float progressWidth = worldBar.getWidth() - 70.0F;
		Actor progressBar = new NinePatchGroup(progressPatch, progressWidth, 0.0F);
		progressBar.setPosition(20.0F, worldBar.getHeight() / 2.0F - 5.0F, Align.left);

		// The fill is inset 2 units on each side of the progress bar. With 3 of 12 rows unlocked,
		// progress is 0.25 and the fill is a quarter of fillMaxWidth.
		float fillMaxWidth = progressBar.getWidth() - 4.0F;
		float progress = (float) rowSize / units;
		NinePatch fillPatch = GameMain.loadAtlas("tasks_popup_atlas").createPatch("popup_filling_progress_bar");
		Actor progressFill = new NinePatchGroup(fillPatch, fillMaxWidth * progress, 0.0F);
		float fillX = progressBar.getX() + 2.0F;
		float barY = progressBar.getY();
		progressFill.setPosition(fillX, progressBar.getHeight() / 2.0F + barY, Align.left);

		// With no rows unlocked, the zero-width fill is hidden instead of drawn.
		if (progress == 0.0F) {
			progressFill.setVisible(false);
		}

		AtlasImage chest;

		// When a chest is active, the current area's own icon from the meta atlas is used, scaled
		// down. Otherwise a generic chest icon is used.
		if (AreaMapController.isChestActive()) {
			AreaMapController.getInstance();
			String iconName = AreaMapController.currentAreaData().getIconName();
			chest = new AtlasImage("meta_atlas", iconName);
			chest.rescale(0.5466667F);
		} else {
			chest = new AtlasImage("tasks_popup_atlas", "popup_chest_icon");
		}

		// The chest's bottom center sits on the right end of the progress bar, 15 below the bar.
		chest.setPosition(progressBar.getRight(), progressBar.getY() - 15.0F, Align.bottom);
		float barX = progressBar.getX();
		// Both text labels are centered 4 left of the midpoint between the bar's left edge and the
		// chest's right edge.
		float labelX = (chest.getRight() + barX) / 2.0F - 4.0F;

		Actor progressText = LabelFactory.createLabel(
				GameMain.formatText("background_tasks_popup_world_progress", new Object[] { rowSize, units }),
				GameMain.getText("background_tasks_popup_world_progress"), Constants.ACCENT_COLOR, "PopupAbs");
		float textBaseY = progressBar.getY();
		progressText.setPosition(labelX, progressBar.getHeight() / 2.0F + textBaseY, Align.center);

		Actor progressTitle = LabelFactory.createLabel("background_tasks_popup_world_progress_title",
				Constants.BODY_COLOR, "PopupAbs");
		progressTitle.setPosition(labelX, progressBar.getTop() + 5.0F, Align.bottom);
		// For the "ru" language the title is shifted 26 further left.
		if (Localization.instance.getLanguage().equals("ru")) {
			progressTitle.setX(progressTitle.getX() - 26.0F);
		}

		worldProgress.addActor(worldBar);
		worldProgress.addActor(progressBar);
		worldProgress.addActor(progressFill);
		worldProgress.addActor(chest);
		worldProgress.addActor(progressTitle);
		worldProgress.addActor(progressText);

		worldProgress.setSize(worldBar.getWidth(), worldBar.getHeight());
		// The group is centered horizontally, with its top 120 below the parent's top edge.
		worldProgress.setPosition(parent.getWidth() / 2.0F, parent.getHeight() - 120.0F, Align.top);

		Actor divider = new AtlasImage("tasks_popup_atlas", "yellow_divider");
		divider.setPosition(worldProgress.getX(Align.center), worldProgress.getY() + 13.0F, Align.top);

		// The first task row's top edge is 13 above the divider's bottom, and later rows continue
		// downward from there.
		float itemY = divider.getY() + 13.0F;
		int top = 0;

		// Walks the session items in order. It stops once MAX_ITEMS unclaimed items have been
		// placed or the items run out. top counts the placed rows and indexes rewardButtons.
		for (int idx = 0; idx < items.length && top < MAX_ITEMS; idx++) {
			if (!flags.isSet(items[idx].itemIndex)) {
				ScalableNonTransformableGroup task = new ScalableNonTransformableGroup();
				AreaInfo info = items[idx];

				NinePatch taskPatch = GameMain.loadAtlas("tasks_popup_atlas").createPatch("popup_bar");
				float taskWidth = content.getWidth() * 0.75F;
				Actor bg = new NinePatchGroup(taskPatch, taskWidth, 0.0F);

				Actor icon = new AtlasImage("tasks_popup_atlas", info.iconName);
				icon.setPosition(50.0F, bg.getHeight() / 2.0F, Align.center);

				Label2 description = LabelFactory.createLabel(GameMain.getText(info.title),
						GameMain.getText("background_tasks_popup_item_description"), Constants.BODY_COLOR, "PopupAbs");
				description.setPosition(91.0F, bg.getHeight() / 2.0F, Align.left);
				description.setAlignment(Align.left);

				ScalableNonTransformableGroup btn = new ScalableNonTransformableGroup();
				NinePatch btnPatch = GameMain.loadAtlas("tasks_popup_atlas").createPatch("small_btn_popup");
				Actor btnBg = new NinePatchGroup(btnPatch, 110.0F, 0.0F);

				ScalableNonTransformableGroup btnContent = new ScalableNonTransformableGroup();
				Actor btnLabel = LabelFactory.createLabel("background_tasks_popup_item_btn", Constants.ACCENT_COLOR,
						"PopupAbs");
				// The button face is laid out as the label, then a ticket icon at its right, then
				// the required ticket count, all vertically centered on the icon. The content
				// group ends at the count and is centered inside a 110-wide button background.
				Actor ticketCount = LabelFactory.createLabel(String.valueOf(info.requiredTickets),
						GameMain.getText("background_tasks_popup_item_btn"), Constants.ACCENT_COLOR, "PopupAbs");
				Actor ticketIcon = new AtlasImage("tasks_popup_atlas", "golden_ticket_for_btn");
				ticketIcon.setX(btnLabel.getRight());
				btnLabel.setY(ticketIcon.getHeight() / 2.0F, Align.center);
				ticketCount.setPosition(ticketIcon.getRight(), ticketIcon.getHeight() / 2.0F, Align.left);

				btnContent.addActor(btnLabel);
				btnContent.addActor(ticketIcon);
				btnContent.addActor(ticketCount);
				btnContent.setSize(ticketCount.getRight(), ticketIcon.getHeight());
				btnContent.setPosition(btnBg.getWidth() / 2.0F, btnBg.getHeight() / 2.0F, Align.center);

				btn.addActor(btnBg);
				btn.addActor(btnContent);
				btn.setSize(btnBg.getWidth(), btnBg.getHeight());
				// The button's center sits 65 in from the row's right edge.
				btn.setPosition(bg.getWidth() - 65.0F, bg.getHeight() / 2.0F, Align.center);
				// The click runs an ActionRunnable with id 9 that carries this task's AreaInfo.
				ButtonListeners.onClick(btn, new ActionRunnable(9, this, info));

				rewardButtons[top] = btn;

				task.addActor(bg);
				task.addActor(description);
				task.addActor(icon);
				task.addActor(btn);

				task.setSize(bg.getWidth(), bg.getHeight());
				// Align value 10 combines top and left, so the row's top-left corner sits at
				// itemY. The next row starts 4 below this row's bottom.
				task.setPosition(worldProgress.getX(), itemY, 10);

				parent.addActor(task);
				itemY = task.getY() - 4.0F;

				top++;
			}
		}
		// The divider and the progress group are added after the rows, so they draw above them
		// where they overlap.
		parent.addActor(divider);
		parent.addActor(worldProgress);
	}

	@Override
	public final void onHide() {
	}
}
