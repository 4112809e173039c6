/*
 * BasePopup built once in the constructor. Its title is formatted from the profile's current
 * level, and its content is laid out downward from the content's top edge. The retry flag ties the
 * two ways out together: show sets it before closing, and LeaveAction, the last close step, reads
 * it to decide whether BaseScreen.showNext runs. onRelease moves the base argument into tickets
 * and zeroes it, and refresh resets the booster row each time the popup is reused.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.popup.PopupManager;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.text.Label2;
import widgets.BoostItemRow;

/**
 * The popup LevelScreen shows when a level is lost: the level number, a line saying the level
 * failed, the booster row for the next try and a retry button. Retry (TaskRunnable 0, then
 * {@link #show()}) closes the popup and plays the level again on the same screen, using the
 * boosters checked in the row; closing it any other way leaves the level for the menu.
 */
public final class LoseScreen extends BasePopup {

    /**
     * The boosters the next try starts with; checked ones are spent when it starts.
     */
    public BoostItemRow booster;

    /**
     * The game screen's result taken while the popup is up; handed back when it has closed
     * (TaskRunnable 3).
     */
    public int tickets;

    /**
     * Set once the popup has closed and left the stage (TaskRunnable 4).
     */
    public boolean dismissed;

    /**
     * Set by retry, so closing does not leave the level.
     */
    public boolean retry;

    public LoseScreen() {
        super(3);
        // The title is set only here; neither buildUi nor refresh in this class changes it.
        title = GameMain.formatText("start_popup_start_level", GameMain.getProfile().currentLevel);
        buildUi(content);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group uiHolder) {
        clearContent();
        Label2 description = LabelFactory.createLabel("lose_popup_description", Constants.TEXT_COLOR, "PopupAbs");
        description.setAlignment(Align.center);
        // Leaves 40 units of margin on each side: for content 600 wide, the width passed is 520.
        GameMain.fitLabel(description, uiHolder.getWidth() - 80f);
        description.setPosition(uiHolder.getWidth() / 2f, uiHolder.getHeight() - 200f, Align.center);
        uiHolder.addActor(description);

        Label2 boostTitle = LabelFactory.createLabel("boost_select_title", Constants.TEXT_COLOR, "PopupAbs");
        // setPosition with bottomLeft places only the corner, so the next line re-centres x by
        // half the label's width. y stays 305 below the top.
        boostTitle.setPosition(uiHolder.getWidth() / 2f, uiHolder.getHeight() - 305f, Align.bottomLeft);
        boostTitle.setX(uiHolder.getWidth() / 2f - boostTitle.getWidth() / 2f);
        uiHolder.addActor(boostTitle);

        booster = new BoostItemRow();
        // Centred like the title and placed 115 lower, with its bottom 420 below the top of the
        // content.
        booster.setPosition(uiHolder.getWidth() / 2f - booster.getWidth() / 2f, uiHolder.getHeight() - 420f);
        uiHolder.addActor(booster);

        Actor retryButton = createButton(GameMain.translate("lose_popup_retry_btn"), 260f, new TaskRunnable(this, 0));
        // Align.bottom puts the button's bottom centre at the content's middle x, 5 below its
        // bottom edge.
        retryButton.setPosition(uiHolder.getWidth() / 2f, -5f, Align.bottom);
        uiHolder.addActor(retryButton);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // The result is handed back by this popup's own dismiss steps, not by the base ones.
        tickets = argument;
        argument = 0;
    }

    /**
     * Retry: the popup closes and the level is played again from the start on the same screen,
     * with the boosters checked in the row spent on it.
     */
    public final void show() {
        // Set before the close, so LeaveAction, run later among the close steps, sees it and does
        // not leave for the menu.
        retry = true;
        PopupManager.getInstance().close(this);
        // The boosters are activated after the close request and before the board restarts, so the
        // new try starts with them.
        booster.activate();
        // With no game screen, only the popup closes and no new try starts.
        if (GameScreen.instance != null) {
            GameScreen.instance.onBoardReady();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Resets the booster row on each refresh, so checks from an earlier showing do not carry
        // over.
        booster.reset();
    }

    /**
     * The lost level is left for the menu unless the player retries.
     */
    @Override
    public final boolean onBack() {
        // This path does not set retry, so LeaveAction shows the menu once the close steps reach
        // it. Returning true reports the back press as handled.
        PopupManager.getInstance().close(this);
        return true;
    }

    /**
     * After the fade the popup's steps run (TaskRunnable 2, 3 and 4: it stops counting as active,
     * the game screen gets its result back, it counts as dismissed), then, without a retry, the
     * menu is shown.
     */
    @Override
    protected Action closeSteps() {
        // The order matters: LeaveAction runs last, after the result has been handed back and the
        // popup counts as dismissed.
        return Actions.sequence(Actions.run(new TaskRunnable(this, 2)),
                Actions.run(new TaskRunnable(this, 3)),
                Actions.run(new TaskRunnable(this, 4)),
                Actions.run(new LeaveAction(this)));
    }

    /**
     * After a lose popup closed without a retry: the level is left for the menu.
     */
    private static final class LeaveAction implements Runnable {
        public final LoseScreen screen;

        public LeaveAction(LoseScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            // closed is set only after the three TaskRunnable steps, and just before any screen
            // change.
            screen.closed = true;
            if (!screen.retry) {
                BaseScreen.showNext();
            }
        }
    }
}
